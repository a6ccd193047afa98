/* Stand-in for the UMF data bus, not the real one: a topic of the in-memory bus. */
package com.ge.dspnet.umf.stub;

import com.ge.dspnet.umf.core.api.ITopic;
import com.ge.dspnet.umf.core.api.ITopicReader;
import com.ge.dspnet.umf.core.api.ITopicReaderCallback;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each sample written to it to the callbacks of its readers; it evaluates no filter. */
public class Topic implements ITopic {
    private final TopicType type;
    private final int domainId;
    private final String name;
    private final String typeSupport;
    private final List<TopicReader> readers = new CopyOnWriteArrayList<>();

    Topic(TopicType type, int domainId, String name, String typeSupport) {
        this.type = type;
        this.domainId = domainId;
        this.name = name;
        this.typeSupport = typeSupport;
    }

    @Override
    public ITopicReader createTopicReader(ITopicReaderCallback callback, boolean option, String dataType,
            UUID readerId) {
        return createTopicReader(null, callback, option, dataType, null, null, readerId);
    }

    /** The option is the transport's; this bus has no use for it, nor for the data type and the id. */
    @Override
    public ITopicReader createTopicReader(Object instruction, ITopicReaderCallback callback, boolean option,
            String dataType, String filterExpression, String[] filterParameters, UUID readerId) {
        TopicReader reader;
        if (type == TopicType.METADATA) {
            reader = new TopicReader.Metadata(instruction, callback, filterExpression, filterParameters);
        } else if (type == TopicType.DATA_WITH_METADATA) {
            reader = new TopicReader.DataWithMetadata(instruction, callback, filterExpression, filterParameters);
        } else {
            reader = new TopicReader(instruction, callback, filterExpression, filterParameters);
        }
        readers.add(reader);
        return reader;
    }

    @Override
    public void deleteTopicReader(ITopicReader reader) {
        readers.remove(reader);
    }

    /** Writes a sample: metadataChanged on a metadata topic, dataAvailable on the others. */
    public void write(Object sample) {
        for (TopicReader reader : readers) {
            if (type == TopicType.METADATA) {
                reader.callback.metadataChanged(sample);
            } else {
                reader.callback.dataAvailable(sample);
            }
        }
    }

    @Override
    public String toString() {
        return "Topic " + name + " (" + type + ", domain " + domainId + ", type support " + typeSupport + ")";
    }
}
