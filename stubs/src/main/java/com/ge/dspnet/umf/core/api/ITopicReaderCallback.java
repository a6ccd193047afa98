/* Stand-in for the UMF core API, not the real one: only what the subscribe bundle calls. */
package com.ge.dspnet.umf.core.api;

public interface ITopicReaderCallback {

    void dataAvailable(Object dataHolder);

    void mismatchDataAvailable(Object dataHolder);

    void metadataChanged(Object dataHolder);

    void requestedDeadlineMissed();

    void requestedIncompatibleQos();

    void pairedWritersQuit();
}
