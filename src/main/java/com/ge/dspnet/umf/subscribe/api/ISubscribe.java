package com.ge.dspnet.umf.subscribe.api;

import com.ge.dspnet.umf.core.api.CoreException;
import com.ge.dspnet.umf.core.api.IEntityFactory;
import com.ge.dspnet.umf.core.api.ITopic;
import com.ge.dspnet.umf.core.api.ITopicReader;
import com.ge.dspnet.umf.core.api.ITopicReaderCallback;

import java.util.UUID;

/**
 * Represents a data subscription with Internet of Things (IoT).
 * 
 * @see SubscribeFactory
 */
public interface ISubscribe {

    /** Service PID for ISubscribe services */
    public static final String SERVICE_PID = "com.ge.dspnet.umf.subscribe";

    /**
     * Gets the IEntityFactory for this ISubscribe.
     * 
     * @return the IEntityFactory associated with this subscribe
     */
    public IEntityFactory getFactory();

    /**
     * Gets configuration used for this ISubscribe.
     * 
     * @return configuration used for this ISubscribe
     */
    public ISubscribeConfig getSubscribeConfig();

    /**
     * Gets the topic for this ISubscribe.
     * 
     * @return the topic for this ISubscribe
     */
    public ITopic getTopic();

    /**
     * Creates an ITopicReader for the topic for this ISubscribe.
     * <p>
     * 
     * @param topicReaderCallback
     *            a callback for receiving data
     * @param topicReaderId
     *            a unique topic reader identifier
     * @return returns the created topic reader
     * @throws CoreException
     *             if an error occurs
     */
    public ITopicReader createTopicReader(ITopicReaderCallback topicReaderCallback, UUID topicReaderId)
            throws CoreException;

    /**
     * Creates an ITopicReader for the topic for this ISubscribe.
     * <p>
     * 
     * @param topicReaderCallback
     *            a callback for receiving data
     * @param filterExpression
     *            filter expression to filter results
     * @param filterParameters
     *            filter parameters to substitute for placeholders in filter expression
     * @param topicReaderId
     *            a unique topic reader identifier
     * @return returns the created topic reader
     * @throws CoreException
     *             if an error occurs
     */
    public ITopicReader createTopicReader(ITopicReaderCallback topicReaderCallback, String filterExpression,
            String[] filterParameters, UUID topicReaderId) throws CoreException;

    /**
     * 
     * Creates an ITopicReader for the topic for this ISubscribe.
     * <p>
     * 
     * @param instruction
     *            optional instruction to transport
     * @param topicReaderCallback
     *            a callback for receiving data
     * @param topicReaderId
     *            a unique topic reader identifier
     * @return returns the created topic reader
     * @throws CoreException
     *             if an error occurs
     */
    public ITopicReader createTopicReader(Object instruction, ITopicReaderCallback topicReaderCallback,
            UUID topicReaderId) throws CoreException;

    /**
     * Creates an ITopicReader for the topic for this ISubscribe.
     * <p>
     * 
     * @param instruction
     *            optional instruction to transport
     * @param topicReaderCallback
     *            a callback for receiving data
     * @param filterExpression
     *            filter expression to filter results
     * @param filterParameters
     *            filter parameters to substitute for placeholders in filter expression
     * @param topicReaderId
     *            a unique topic reader identifier
     * @return returns the created topic reader
     * @throws CoreException
     *             if an error occurs
     */
    public ITopicReader createTopicReader(Object instruction, ITopicReaderCallback topicReaderCallback,
            String filterExpression, String[] filterParameters, UUID topicReaderId) throws CoreException;

    /**
     * Delete an ITopicReader and its associated resources.
     * 
     * @param topicReader
     *            topic reader to delete
     * @throws CoreException
     *             if an error occurs
     */
    public void deleteTopicReader(ITopicReader topicReader) throws CoreException;
}
