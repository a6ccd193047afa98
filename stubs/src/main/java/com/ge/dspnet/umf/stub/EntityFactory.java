/* Stand-in for the UMF data bus, not the real one: an in-memory bus inside this JVM. */
package com.ge.dspnet.umf.stub;

import aQute.bnd.annotation.component.Component;

import com.ge.dspnet.umf.core.api.CoreException;
import com.ge.dspnet.umf.core.api.IEntityFactory;
import com.ge.dspnet.umf.core.api.IMetaInformation;
import com.ge.dspnet.umf.core.api.ITopic;
import com.ge.dspnet.umf.core.shared.QualityOfService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps one topic per domain id and name, so that every caller of the same pair shares its readers. */
@Component(provide = IEntityFactory.class)
public class EntityFactory implements IEntityFactory {
    private final Map<String, Topic> topics = new ConcurrentHashMap<>();

    @Override
    public ITopic createTopic(ITopic.TopicType type, int domainId, String name, QualityOfService qos,
            String typeSupport) {
        return topics.computeIfAbsent(domainId + "/" + name, key -> new Topic(type, domainId, name, typeSupport));
    }

    /** A sample tells its own metadata version by implementing IMetaInformation. */
    @Override
    public IMetaInformation getMetaInformation(Object dataHolder) {
        if (dataHolder instanceof IMetaInformation) {
            return (IMetaInformation) dataHolder;
        }
        throw new CoreException("The sample carries no metadata version: " + dataHolder);
    }
}
