/* Stand-in for the UMF core API, not the real one: only what the subscribe bundle calls. */
package com.ge.dspnet.umf.core.api;

public interface IEndpointConfig {

    EndpointDeploymentType getDeploymentType();

    String[] getInitialPeers();

    boolean isReuseDataWriter();

    String getQosUrlProfile();

    String getQosLibraryName();

    String getQosProfileName();

    String[] getDiscoveryTransports();

    int getTcpServerBindPort();

    int getTlsServerBindPort();

    String getCaCerts();

    String getPeerCertChain();

    String getPeerPrivKey();
}
