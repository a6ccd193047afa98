/* Stand-in for the UMF config API, not the real one: endpoint settings read from properties. */
package com.ge.dspnet.umf.stub;

import com.ge.dspnet.umf.core.api.EndpointDeploymentType;
import com.ge.dspnet.umf.core.api.IEndpointConfig;

import java.util.Map;

/**
 * Each value is under its getter's name without get or is (deploymentType, initialPeers, tcpServerBindPort, ...);
 * lists are comma separated, and an absent value gives DEFAULT_TYPE, null, false or 0.
 */
public class EndpointConfig implements IEndpointConfig {
    private final Map<String, ?> properties;

    public EndpointConfig(Map<String, ?> properties) {
        this.properties = properties;
    }

    private String value(String key) {
        Object value = properties.get(key);
        return (value == null || value.toString().trim().isEmpty()) ? null : value.toString().trim();
    }

    private String[] list(String key) {
        String value = value(key);
        return value == null ? null : value.split("\\s*,\\s*");
    }

    private int number(String key) {
        String value = value(key);
        return value == null ? 0 : Integer.parseInt(value);
    }

    @Override
    public EndpointDeploymentType getDeploymentType() {
        String value = value("deploymentType");
        return value == null ? EndpointDeploymentType.DEFAULT_TYPE : EndpointDeploymentType.valueOf(value);
    }

    @Override
    public String[] getInitialPeers() {
        return list("initialPeers");
    }

    @Override
    public boolean isReuseDataWriter() {
        return Boolean.parseBoolean(value("reuseDataWriter"));
    }

    @Override
    public String getQosUrlProfile() {
        return value("qosUrlProfile");
    }

    @Override
    public String getQosLibraryName() {
        return value("qosLibraryName");
    }

    @Override
    public String getQosProfileName() {
        return value("qosProfileName");
    }

    @Override
    public String[] getDiscoveryTransports() {
        return list("discoveryTransports");
    }

    @Override
    public int getTcpServerBindPort() {
        return number("tcpServerBindPort");
    }

    @Override
    public int getTlsServerBindPort() {
        return number("tlsServerBindPort");
    }

    @Override
    public String getCaCerts() {
        return value("caCerts");
    }

    @Override
    public String getPeerCertChain() {
        return value("peerCertChain");
    }

    @Override
    public String getPeerPrivKey() {
        return value("peerPrivKey");
    }
}
