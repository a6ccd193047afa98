package com.ge.dspnet.umf.subscribe.api;

import com.ge.dspnet.umf.core.api.IEndpointConfig;
import com.ge.dspnet.umf.core.api.IServiceConfig;
import com.ge.dspnet.umf.core.shared.QualityOfService;

/**
 * Exposes subscribe configuration.
 * 
 * @see ISubscribe
 */
public interface ISubscribeConfig extends IServiceConfig {

    /** Property key for the quality of service type */
    public static final String PROPKEY_QOS_TYPE = "qualityOfServiceType";

    /** Property key for the quality of service history depth */
    public static final String PROPKEY_QOS_HISTORY_DEPTH = "qos.historyDepth";

    /** Property key for the quality of service transports */
    public static final String PROPKEY_QOS_TRANSPORTS = "dataTransports";

    /** Property key for the topic domain ID */
    public static final String PROPKEY_TOPIC_DOMAIN_ID = "topic.domainId";
    /** Property key for the topic name */
    public static final String PROPKEY_TOPIC_NAME = "topic.name";

    /** Property key for the topic data type */
    public static final String PROPKEY_TOPIC_DATA_TYPE = "topic.dataType";

    /** Property key for the topic data type support */
    public static final String PROPKEY_TOPIC_DATA_TYPE_SUPPORT = "topic.dataTypeSupport";

    /** Property key for the topic filter expression */
    public static final String PROPKEY_TOPIC_FILTER_EXPRESSION = "topic.filterExpression";

    /** Property key for the topic filter parameters */
    public static final String PROPKEY_TOPIC_FILTER_PARAMETERS = "topic.filterParameters";

    /** Property key for the topic metadata type */
    public static final String PROPKEY_TOPIC_METADATA_TYPE = "topic.metadataType";

    /** Property key for the topic metadata type support */
    public static final String PROPKEY_TOPIC_METADATA_TYPE_SUPPORT = "topic.metadataTypeSupport";

    /**
     * Gets the topic domain ID for prospective ISubscribe as a non-negative integer.
     * <p>
     * A topic domain defines an isolated logical network within which topics are declared. Optional. Default is 0.
     * 
     * @return the topic domain ID for prospective ISubscribe
     */
    int getTopicDomainId();

    /**
     * Gets the topic name for prospective ISubscribe.
     * <p>
     * Identifies a topic, which defines a distinct cohort for parties interested in an exchange of data (including
     * publishers, subscribers and the data itself). Required.
     * 
     * @return the topic name for prospective ISubscribe
     */
    String getTopicName();

    /**
     * Gets the Quality of Service (QoS) for prospective ISubscribe.
     * 
     * @return the Quality of Service (QoS) for prospective ISubscribe
     */
    QualityOfService getQos();

    /**
     * Gets the data type for prospective ISubscribe.
     * <p>
     * Must map to a data type class. Required.
     * 
     * @return the data type for prospective ISubscribe
     */
    String getTopicDataType();

    /**
     * Gets the data type support for the prospective ISubscribe.
     * 
     * @return the data type support for the prospective ISubscribe
     */
    String getTopicDataTypeSupport();

    /**
     * Gets the data filter expression for prospective ISubscribe.
     * <p>
     * Filter expression defining filtering of subscribed data. Optional.
     * 
     * @return the data filter expression for prospective ISubscribe
     */
    String getTopicFilterExpression();

    /**
     * Gets the parameters for the data filter expression for prospective ISubscribe.
     * <p>
     * Parameters to substitute for placeholders in the filter expression. Optional.
     * 
     * @return the data filter parameters for prospective ISubscribe
     */
    String[] getTopicFilterParameters();

    /**
     * Determines if the topic for the prospective ISubscribe has metadata.
     * 
     * @return true if the topic for the prospective ISubscribe has metadata
     */
    boolean topicHasMetadata();

    /**
     * Gets the metadata type for prospective ISubscribe.
     * <p>
     * Must map to a metadata type class.
     * 
     * @return the metadata type for prospective ISubscribe
     */
    String getTopicMetadataType();

    /**
     * Gets the metadata type support for the prospective ISubscribe.
     * 
     * @return the metadata type support for the prospective ISubscribe
     */
    String getTopicMetadataTypeSupport();

    /**
     * Gets the endpoint configuration for prospective ISubscribe.
     * 
     * @return the endpoint configuration for prospective ISubscribe
     */
    IEndpointConfig getEndpointConfig();
}
