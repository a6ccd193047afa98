/* Stand-in for the UMF core API, not the real one: only what the subscribe bundle calls. */
package com.ge.dspnet.umf.core.api;

public enum QualityOfServiceType {
    Simple, KEEP_LAST_RELIABLE_TRANSIENT_LOCAL;

    /** A blank name gives Simple; any other name must be a constant's. */
    public static QualityOfServiceType getQualityOfServiceType(String name) {
        return (name == null || name.trim().isEmpty()) ? Simple : valueOf(name.trim());
    }
}
