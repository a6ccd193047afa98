/* Stand-in for the UMF core API, not the real one: only what the subscribe bundle calls. */
package com.ge.dspnet.umf.core.api;

public class CoreException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public CoreException(String message) {
        super(message);
    }
}
