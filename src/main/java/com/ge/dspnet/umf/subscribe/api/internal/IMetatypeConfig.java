/*
 * Declares, through bnd metatype annotations, the attributes a subscribe service configuration
 * accepts, with their defaults, limits and required flags. Each method stands for one attribute.
 * Its id joins ISubscribe.SERVICE_PID and an ISubscribeConfig property key with a dot.
 */
package com.ge.dspnet.umf.subscribe.api.internal;

import aQute.bnd.annotation.metatype.Meta;

import com.ge.dspnet.umf.core.api.QualityOfServiceType;
import com.ge.dspnet.umf.subscribe.api.ISubscribe;
import com.ge.dspnet.umf.subscribe.api.ISubscribeConfig;

/**
 * factory = true makes this a factory configuration, so several separate subscribe configurations
 * can exist at once; names starting with % are localization keys.
 */
@Meta.OCD(name = "%component.name", factory = true)
public interface IMetatypeConfig {

    /**
     * Optional and never below 0. When unset it takes 0, under the id
     * com.ge.dspnet.umf.subscribe.topic.domainId.
     */
    @Meta.AD(required = false, deflt = "0", min = "0", id = ISubscribe.SERVICE_PID + "." + ISubscribeConfig.PROPKEY_TOPIC_DOMAIN_ID, name = "%topicDomainId.name", description = "%topicDomainId.description")
    public int topicDomainId();

    /**
     * The topic name and the data type below are the only attributes marked required.
     */
    @Meta.AD(required = true, deflt = "", id = ISubscribe.SERVICE_PID + "." + ISubscribeConfig.PROPKEY_TOPIC_NAME, name = "%topicName.name", description = "%topicName.description")
    public String topicName();

    @Meta.AD(required = true, deflt = "", id = ISubscribe.SERVICE_PID + "." + ISubscribeConfig.PROPKEY_TOPIC_DATA_TYPE, name = "%topicDataType.name", description = "%topicDataType.description")
    public String topicDataType();

    @Meta.AD(required = false, deflt = "", id = ISubscribe.SERVICE_PID + "." + ISubscribeConfig.PROPKEY_TOPIC_DATA_TYPE_SUPPORT, name = "%topicDataTypeSupport.name", description = "%topicDataTypeSupport.description")
    public String topicDataTypeSupport();

    @Meta.AD(required = false, deflt = "", id = ISubscribe.SERVICE_PID + "." + ISubscribeConfig.PROPKEY_TOPIC_FILTER_EXPRESSION, name = "%topicFilterExpression.name", description = "%topicFilterExpression.description")
    public String topicFilterExpression();

    /**
     * A single string here, while ISubscribeConfig.getTopicFilterParameters returns an array.
     */
    @Meta.AD(required = false, deflt = "", id = ISubscribe.SERVICE_PID + "." + ISubscribeConfig.PROPKEY_TOPIC_FILTER_PARAMETERS, name = "%topicFilterParameters.name", description = "%topicFilterParameters.description")
    public String topicFilterParameters();

    @Meta.AD(required = false, deflt = "", id = ISubscribe.SERVICE_PID + "." + ISubscribeConfig.PROPKEY_TOPIC_METADATA_TYPE, name = "%topicMetadataType.name", description = "%topicMetadataType.description")
    public String topicMetadataType();

    @Meta.AD(required = false, deflt = "", id = ISubscribe.SERVICE_PID + "." + ISubscribeConfig.PROPKEY_TOPIC_METADATA_TYPE_SUPPORT, name = "%topicMetadataTypeSupport.name", description = "%topicMetadataTypeSupport.description")
    public String topicMetadataTypeSupport();

    /**
     * The default text Simple has to name a QualityOfServiceType constant for the value to convert
     * to that enum.
     */
    @Meta.AD(required = false, deflt = "Simple", id = ISubscribe.SERVICE_PID + "." + ISubscribeConfig.PROPKEY_QOS_TYPE, name = "%qosType.name", description = "%qosType.description")
    public QualityOfServiceType qosType();

    /**
     * The key has no topic. or qos. prefix, so the full id is
     * com.ge.dspnet.umf.subscribe.dataTransports.
     */
    @Meta.AD(required = false, deflt = "", id = ISubscribe.SERVICE_PID + "." + ISubscribeConfig.PROPKEY_QOS_TRANSPORTS, name = "%dataTransports.name", description = "%dataTransports.description")
    public String dataTransports();

}
