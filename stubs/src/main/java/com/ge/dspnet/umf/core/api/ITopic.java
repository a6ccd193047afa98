/* Stand-in for the UMF core API, not the real one: only what the subscribe bundle calls. */
package com.ge.dspnet.umf.core.api;

import java.util.UUID;

public interface ITopic {

    enum TopicType {
        DATA, DATA_WITH_METADATA, METADATA
    }

    ITopicReader createTopicReader(ITopicReaderCallback callback, boolean option, String dataType, UUID readerId);

    ITopicReader createTopicReader(Object instruction, ITopicReaderCallback callback, boolean option, String dataType,
            String filterExpression, String[] filterParameters, UUID readerId);

    void deleteTopicReader(ITopicReader reader);
}
