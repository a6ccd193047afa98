/* Stand-in for the UMF core API, not the real one: only what the subscribe bundle calls. */
package com.ge.dspnet.umf.core.shared;

import com.ge.dspnet.umf.core.api.CoreException;
import com.ge.dspnet.umf.core.api.IServiceConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

/** Settings of one service: each key is looked up as "serviceId.key". */
public abstract class AbstractServiceConfig implements IServiceConfig {
    private static final List<String> TRANSPORTS = Arrays.asList("UDP", "SHMEM", "TCP", "TLS");

    protected String umfId = UUID.randomUUID().toString();
    protected String serviceId;
    private final Dictionary<?, ?> dictionary;

    protected AbstractServiceConfig(String serviceId, Dictionary<?, ?> dictionary) {
        this.serviceId = serviceId;
        this.dictionary = dictionary;
    }

    /** Loads a file in the Java properties format. */
    protected static Dictionary<?, ?> loadConfigFile(String serviceId, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            throw new CoreException("Unable to load the settings of " + serviceId + " from " + fileName + ": " + e);
        }
        return properties;
    }

    protected String getStringValue(String key) {
        Object value = dictionary.get(serviceId + "." + key);
        return value == null ? null : value.toString();
    }

    protected int loadDomainId(String key, int defaultId) {
        String value = getStringValue(key);
        return isNullOrEmpty(value) ? defaultId : Integer.parseInt(value.trim());
    }

    protected static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Parses a comma separated list of transports (UDP, SHMEM, TCP, TLS, in any case); an unknown one is refused
     * with the message under messageKey, given the transport and the property name.
     */
    public static List<String> parseTransportTypesProperty(String value, AbstractResourceHelper resources,
            String messageKey, String propertyName) {
        List<String> transports = new ArrayList<>();
        if (isNullOrEmpty(value)) {
            return transports;
        }
        for (String name : value.split(",")) {
            String transport = name.trim().toUpperCase(Locale.ROOT);
            if (!TRANSPORTS.contains(transport)) {
                throw new CoreException(resources.getString(messageKey, new Object[] { name.trim(), propertyName }));
            }
            transports.add(transport);
        }
        return transports;
    }
}
