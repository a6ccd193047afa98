/* Stand-in for the UMF core API, not the real one: only what the subscribe bundle calls. */
package com.ge.dspnet.umf.core.api;

public enum EndpointDeploymentType {
    DEFAULT_TYPE, PEER_TO_PEER
}
