/* Stand-in for the UMF config API, not the real one: only what the subscribe bundle calls. */
package com.ge.dspnet.umf.config.api;

import com.ge.dspnet.umf.core.api.IEndpointConfig;

public interface IUmfconfig {

    IEndpointConfig getEndpointConfig();
}
