/* Stand-in for the UMF core API, not the real one: only what the subscribe bundle calls. */
package com.ge.dspnet.umf.core.api;

import com.ge.dspnet.umf.core.shared.QualityOfService;

public interface IEntityFactory {

    ITopic createTopic(ITopic.TopicType type, int domainId, String name, QualityOfService qos, String typeSupport);

    IMetaInformation getMetaInformation(Object dataHolder);
}
