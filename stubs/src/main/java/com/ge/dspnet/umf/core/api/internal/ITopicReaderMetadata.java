/* Stand-in for the UMF core API, not the real one: only what the subscribe bundle calls. */
package com.ge.dspnet.umf.core.api.internal;

import com.ge.dspnet.umf.core.api.ITopicReader;

public interface ITopicReaderMetadata extends ITopicReader {
}
