package com.ge.dspnet.umf.subscribe.impl;

import com.ge.dspnet.umf.core.api.CoreException;
import com.ge.dspnet.umf.core.api.IEntityFactory;
import com.ge.dspnet.umf.core.api.IMetaInformation;
import com.ge.dspnet.umf.core.api.ITopicReaderCallback;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheReaderCallback implements ITopicReaderCallback {
    private final static UmfsubscribeResources _resource = UmfsubscribeResources.getInstance();
    private static Logger _logger = LoggerFactory.getLogger(CacheReaderCallback.class);

    /* Data whose metadata version is newer than the current metadata version is cached here until the matching
     * metadata arrives through metadataChanged(); the oldest entry is dropped once the cache is full.
     */
    private List<Object> _outOfSequenceQueue;
    private int _maxCacheData;
    private int _metadataVersion;
    private IEntityFactory _factory;
    private ITopicReaderCallback _userCallback;

    public CacheReaderCallback(final IEntityFactory factory, final ITopicReaderCallback userCallback,
            final int maxCacheData) throws CoreException {
        if (factory == null) {
            throw new CoreException("IEntityFactory null.");
        }
        if (userCallback == null) {
            throw new CoreException("userCallback null.");
        }
        // A non-positive limit falls back to the default of 25 entries.
        this._maxCacheData = (maxCacheData > 0) ? maxCacheData : SubscribeImpl.DEFAULT_MAX_CACHE_DATA;
        this._factory = factory;
        this._userCallback = userCallback;
        this._outOfSequenceQueue = new ArrayList<>(_maxCacheData);
        // Starting at -1 means data arriving before the first metadataChanged() is cached, as long
        // as its version is 0 or more.
        this._metadataVersion = -1;
    }

    @Override
    public synchronized void dataAvailable(Object dataHolder) {
        final IMetaInformation metaInfo = _factory.getMetaInformation(dataHolder);
        if (metaInfo.getMetadataVersion() > _metadataVersion) {
            // out of sequence message, cache it
            if (_logger.isDebugEnabled()) {
                _logger.debug("Queuing the data message until receive metadata of version: " + this._metadataVersion);
            }
            // Notify when the data message dropped when exceed maximum
            if (_outOfSequenceQueue.size() >= _maxCacheData) {
                // The oldest entry is dropped first. With a limit of 25, the 26th cached message
                // evicts the first one.
                _outOfSequenceQueue.remove(0);
                _logger.info(_resource.getString("CacheReaderCallback.dropped.max.message",
                        new Object[] { _maxCacheData }));
            }
            _outOfSequenceQueue.add(dataHolder);
        } else if (metaInfo.getMetadataVersion() < _metadataVersion) {
            mismatchDataAvailable(dataHolder);
        } else { // metaData versions are the same, pass data to user
            _userCallback.dataAvailable(dataHolder);
        }

    }

    @Override
    public synchronized void mismatchDataAvailable(Object dataHolder) {
        _userCallback.mismatchDataAvailable(dataHolder);
    }

    @Override
    public synchronized void metadataChanged(Object dataHolder) {

        // The user receives the new metadata before any cached data is replayed against it.
        _userCallback.metadataChanged(dataHolder);

        IMetaInformation metaInfo = _factory.getMetaInformation(dataHolder);

        this._metadataVersion = metaInfo.getMetadataVersion();

        // Send any old cached data message with current metadata version to API user
        if (_outOfSequenceQueue.size() > 0) {
            // Work on a copy and clear the original, because dataAvailable() may re-queue messages
            // that are still newer. Iterating the live list would then fail.
            List<Object> oldOutOfSequenceQueue = new ArrayList<>(_outOfSequenceQueue);
            _outOfSequenceQueue.clear();
            for (Object msg : oldOutOfSequenceQueue) {
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Sending the old data message for new metadata version: " + this._metadataVersion);
                }
                // This re-enters under the same monitor. Messages older than the new version go to
                // mismatchDataAvailable().
                dataAvailable(msg);
            }
        }
    }

    @Override
    public void requestedDeadlineMissed() {
        _userCallback.requestedDeadlineMissed();
    }

    @Override
    public void requestedIncompatibleQos() {
        _userCallback.requestedIncompatibleQos();
    }

    @Override
    public void pairedWritersQuit() {
        _userCallback.pairedWritersQuit();
    }
}
