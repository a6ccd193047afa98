package com.ge.dspnet.umf.subscribe.api;

import com.ge.dspnet.umf.core.api.CoreException;
import com.ge.dspnet.umf.core.api.IEndpointConfig;
import com.ge.dspnet.umf.core.api.IEntityFactory;
import com.ge.dspnet.umf.subscribe.impl.SubscribeConfigImpl;
import com.ge.dspnet.umf.subscribe.impl.SubscribeImpl;

import java.util.Dictionary;

/**
 * The SubscribeFactory class is a utility class for creating instances of ISubscribe and associated ISubscribeConfig.
 * 
 * @see ISubscribe
 */
public class SubscribeFactory {

    /**
     * Creates an ISubscribe instance.
     * 
     * @param factory
     *            IEntityFactory for the ISubscribe
     * @param subscribeConfig
     *            Subscribe configuration
     * 
     * @return ISubscribe
     * 
     * @throws CoreException
     *             if error occurs
     * 
     */
    public static ISubscribe createSubscribe(IEntityFactory factory, ISubscribeConfig subscribeConfig)
            throws CoreException {

        // Every call builds a new SubscribeImpl; nothing here caches or shares instances between
        // callers.
        return new SubscribeImpl(factory, subscribeConfig);

    }

    /**
     * Creates an ISubscribeConfig instance from a configuration file.
     * 
     * @param serviceId
     *            The service id
     * @param configFileName
     *            The configuration file name
     * @param endpointConfig
     *            The endpoint configuration to be used
     * 
     * @return ISubscribeConfig
     * 
     * @throws CoreException
     *             if error occurs
     * 
     */
    public static ISubscribeConfig createSubscribeConfig(String serviceId, String configFileName,
            IEndpointConfig endpointConfig) throws CoreException {

        // The settings are read from the named configuration file, and the given endpoint
        // configuration is attached to the result.
        return new SubscribeConfigImpl(serviceId, configFileName, endpointConfig);

    }

    /**
     * Creates an ISubscribeConfig instance from configuration properties.
     * 
     * @param serviceId
     *            The service id
     * @param dictionary
     *            Properties to use as the configuration
     * @param endpointConfig
     *            The endpoint configuration to be used
     * 
     * @return ISubscribeConfig
     * 
     * @throws CoreException
     *             if error occurs
     * 
     */
    public static ISubscribeConfig createSubscribeConfig(String serviceId, Dictionary<?, ?> dictionary,
            IEndpointConfig endpointConfig) throws CoreException {

        // This works like the file-based variant, except that the properties come from the
        // dictionary. This suits callers that already hold configuration properties in memory.
        return new SubscribeConfigImpl(serviceId, dictionary, endpointConfig);

    }

}
