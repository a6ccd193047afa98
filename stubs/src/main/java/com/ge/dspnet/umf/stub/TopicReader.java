/* Stand-in for the UMF data bus, not the real one: a reader of the in-memory bus. */
package com.ge.dspnet.umf.stub;

import com.ge.dspnet.umf.core.api.ITopicReader;
import com.ge.dspnet.umf.core.api.ITopicReaderCallback;
import com.ge.dspnet.umf.core.api.ITopicReaderDataWithMetadata;
import com.ge.dspnet.umf.core.api.internal.IAccessReaderMetadata;
import com.ge.dspnet.umf.core.api.internal.ITopicReaderMetadata;

/** Keeps the callback, the transport's instruction and the filter it was made with. */
public class TopicReader implements ITopicReader {
    final ITopicReaderCallback callback;
    private final Object instruction;
    private final String filterExpression;
    private final String[] filterParameters;

    TopicReader(Object instruction, ITopicReaderCallback callback, String filterExpression,
            String[] filterParameters) {
        this.instruction = instruction;
        this.callback = callback;
        this.filterExpression = filterExpression;
        this.filterParameters = filterParameters;
    }

    public Object getInstruction() {
        return instruction;
    }

    public String getFilterExpression() {
        return filterExpression;
    }

    public String[] getFilterParameters() {
        return filterParameters;
    }

    /** A reader of a metadata topic. */
    public static class Metadata extends TopicReader implements ITopicReaderMetadata {
        Metadata(Object instruction, ITopicReaderCallback callback, String filterExpression,
                String[] filterParameters) {
            super(instruction, callback, filterExpression, filterParameters);
        }
    }

    /** A reader of a data topic with metadata, linked to the reader of its metadata topic. */
    public static class DataWithMetadata extends TopicReader
            implements ITopicReaderDataWithMetadata, IAccessReaderMetadata {
        private ITopicReaderMetadata metadataReader;

        DataWithMetadata(Object instruction, ITopicReaderCallback callback, String filterExpression,
                String[] filterParameters) {
            super(instruction, callback, filterExpression, filterParameters);
        }

        @Override
        public void setTopicReaderMetadata(ITopicReaderMetadata reader) {
            metadataReader = reader;
        }

        @Override
        public ITopicReaderMetadata getTopicReaderMetadata() {
            return metadataReader;
        }
    }
}
