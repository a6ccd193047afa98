/* Stand-in for the UMF config service, not the real one: endpoint settings from Config Admin. */
package com.ge.dspnet.umf.stub;

import aQute.bnd.annotation.component.Activate;
import aQute.bnd.annotation.component.Component;
import aQute.bnd.annotation.component.ConfigurationPolicy;

import com.ge.dspnet.umf.config.api.IUmfconfig;
import com.ge.dspnet.umf.core.api.IEndpointConfig;

import java.util.Map;

/** Its endpoint settings are the configuration of PID com.ge.dspnet.umf.config, keys as EndpointConfig reads. */
@Component(name = "com.ge.dspnet.umf.config", provide = IUmfconfig.class,
        configurationPolicy = ConfigurationPolicy.optional)
public class Umfconfig implements IUmfconfig {
    private IEndpointConfig endpointConfig;

    @Activate
    public void activate(Map<String, Object> properties) {
        endpointConfig = new EndpointConfig(properties);
    }

    @Override
    public IEndpointConfig getEndpointConfig() {
        return endpointConfig;
    }
}
