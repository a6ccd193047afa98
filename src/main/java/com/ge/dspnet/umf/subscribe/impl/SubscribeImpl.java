/*
 * Owns the data topic of one subscription and, when the config has metadata, a second topic named
 * with the suffix "_metadata"; it then creates and deletes readers on them. initSubscriber must
 * run before any reader is created, and a second call is rejected until destroy clears the topics.
 * With metadata, each reader pair shares a CacheReaderCallback that combines data and metadata
 * before the user callback. The metadata reader is created first and attached to the data reader.
 * On delete, the metadata reader is removed first.
 */
package com.ge.dspnet.umf.subscribe.impl;

import com.ge.dspnet.umf.core.api.CoreException;
import com.ge.dspnet.umf.core.api.IEntityFactory;
import com.ge.dspnet.umf.core.api.ITopic;
import com.ge.dspnet.umf.core.api.ITopicReader;
import com.ge.dspnet.umf.core.api.ITopicReaderCallback;
import com.ge.dspnet.umf.core.api.ITopicReaderDataWithMetadata;
import com.ge.dspnet.umf.core.api.internal.IAccessReaderMetadata;
import com.ge.dspnet.umf.core.api.internal.ITopicReaderMetadata;
import com.ge.dspnet.umf.subscribe.api.ISubscribe;
import com.ge.dspnet.umf.subscribe.api.ISubscribeConfig;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscribeImpl implements ISubscribe
{
	/**
	 * Passed to CacheReaderCallback as its size limit when the topic has metadata.
	 */
	static final int DEFAULT_MAX_CACHE_DATA = 25;

	private static final UmfsubscribeResources _resource = UmfsubscribeResources.getInstance();
	private static Logger _logger = LoggerFactory.getLogger( SubscribeImpl.class );
	
	private IEntityFactory entityFactory;
	private ITopic dataTopic;
	private ITopic metadataTopic;	
	private ISubscribeConfig subscribeConfig;
	
	/**
	 * Leaves every field null, so readers cannot be created until initSubscriber is called.
	 */
	public SubscribeImpl() {}

	public SubscribeImpl( IEntityFactory factory, ISubscribeConfig subscribeConfig )
	{
		initSubscriber( factory, subscribeConfig );
	}

	public void initSubscriber( IEntityFactory factory, ISubscribeConfig config )
	{
		// A non-null data topic means this object is already initialised; destroy clears it, and
		// only then does a new call get past this check.
		if( dataTopic != null ) {
			String error = _resource.getString( "SubscribeImpl.factory.setup.error" ); //$NON-NLS-1$
			_logger.error( error );
			throw new CoreException( error );
		}
		if( factory == null ) {
			throw new CoreException( "IEntityFactory null." ); //$NON-NLS-1$
		}
			
		entityFactory = factory;
		setSubscribeConfig( config );		

		// The data topic type is DATA_WITH_METADATA when the config reports metadata, and plain
		// DATA otherwise.
		dataTopic = entityFactory.createTopic(
				subscribeConfig.topicHasMetadata() ? ITopic.TopicType.DATA_WITH_METADATA : ITopic.TopicType.DATA,
				subscribeConfig.getTopicDomainId(), 
				subscribeConfig.getTopicName(), 
				subscribeConfig.getQos(), 
				subscribeConfig.getTopicDataTypeSupport() );
		
		if( dataTopic == null ) {
			_logger.error( "Unable to create topic." ); //$NON-NLS-1$
			throw new CoreException( "Unable to create topic." ); //$NON-NLS-1$
		}

		if( subscribeConfig.topicHasMetadata() )
		{
			// The cast requires the config to be a SubscribeConfigImpl; any other ISubscribeConfig
			// with metadata raises ClassCastException here.
			metadataTopic = entityFactory.createTopic( ITopic.TopicType.METADATA, 
					subscribeConfig.getTopicDomainId(), 
					subscribeConfig.getTopicName() + "_metadata",
					((SubscribeConfigImpl)subscribeConfig).getMetadataQos(),
					subscribeConfig.getTopicMetadataTypeSupport() ); 
			
			if( metadataTopic == null ) {
				// Clearing dataTopic lets a later initSubscriber call pass the already-initialised
				// check.
				dataTopic = null;
				_logger.error( "Unable to create metadata topic." ); //$NON-NLS-1$
				throw new CoreException( "Unable to create metadata topic." ); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Only clears references; no reader or topic is deleted through the factory here.
	 */
	public void destroy()
	{
		if( _logger.isDebugEnabled() ) {
			_logger.debug( "Subscribe destroy." ); //$NON-NLS-1$
		}
		
		metadataTopic = null;
		dataTopic = null;
		
		entityFactory = null;
		subscribeConfig = null;		
	}

	protected void setSubscribeConfig( ISubscribeConfig subscribeConfig ) throws CoreException
	{
		if( subscribeConfig == null  ) {
			throw new CoreException( "ISubscribeConfig null." ); //$NON-NLS-1$
		}

		this.subscribeConfig = subscribeConfig;
	}
	
	@Override
	public String toString()
	{
		return "\nSubscribe: " + this.subscribeConfig;
	}	

	@Override
	public IEntityFactory getFactory()
	{
		return entityFactory;
	}

	@Override
	public ISubscribeConfig getSubscribeConfig()
	{
		return this.subscribeConfig;
	}	
		
	@Override
	public ITopic getTopic() 
	{
		return this.dataTopic;
	}

	@Override
	public ITopicReader createTopicReader( ITopicReaderCallback cb,
										   UUID streamId )
			throws CoreException
	{
		// Null filter arguments make the five-argument version fall back to the filter in the
		// config.
		return createTopicReader( cb, null, null, streamId );
	}

	@Override
	public ITopicReader createTopicReader( Object customCb,
										   ITopicReaderCallback cb,
										   UUID streamId )
	{
		return createTopicReader( customCb, cb, null, null, streamId );
	}

	@Override
	public ITopicReader createTopicReader( Object customCb, 
			                              ITopicReaderCallback cb,                                 
			                              String filterExpression,
			                              String[] filterParameters, 
			                              UUID streamId )
			throws CoreException
	{
		if( dataTopic == null ) {
			throw new CoreException( "Null topic, initSubscriber never called." ); //$NON-NLS-1$
		}
		
		if( cb == null ) {
			throw new CoreException( "ITopicReaderCallback null." ); //$NON-NLS-1$
		}

		ITopicReaderMetadata metaTopicReader = null;
		
		final ITopicReaderCallback theCallback;
		// With metadata, wrap the callback in a cache so data and metadata
		// can be combined before calling cb
		if( metadataTopic != null ) {
		    theCallback = new CacheReaderCallback( entityFactory, cb, DEFAULT_MAX_CACHE_DATA );
		} else {
		    theCallback = cb;
		}
		
		// Need to create metadata topicReader first, since the data topicReader needs that info
		if( metadataTopic != null ) {
			// The metadata reader uses the same cached callback as the data reader so both streams
			// reach one cache.
			metaTopicReader = (ITopicReaderMetadata)metadataTopic.createTopicReader( theCallback, false,
					subscribeConfig.getTopicMetadataType(), streamId );
		}
		
		ITopicReader topicReader = dataTopic.createTopicReader( customCb, theCallback, 
				false,
				subscribeConfig.getTopicDataType(),
				filterExpression == null ? subscribeConfig.getTopicFilterExpression() : filterExpression,
				filterExpression == null ? subscribeConfig.getTopicFilterParameters() : filterParameters,
				streamId );
		
		if( topicReader == null ) {
			// Removes the metadata reader that was already created, so a failed data reader leaves
			// no reader behind.
			if( metaTopicReader != null ) {
				metadataTopic.deleteTopicReader( metaTopicReader );
			}
			_logger.error( "Unable to create topic reader." ); //$NON-NLS-1$
			throw new CoreException( "Unable to create topic reader." ); //$NON-NLS-1$
		}		
		
		if( metadataTopic != null ) {
			((IAccessReaderMetadata)topicReader).setTopicReaderMetadata( metaTopicReader );
		}

		// With metadata, the reader is returned only after it is linked to its metadata reader.
		return topicReader;
	}

	@Override
	public ITopicReader createTopicReader( ITopicReaderCallback cb,
			                               String filterExpression,
			                               String[] filterParameters, 
			                               UUID streamId )
	throws CoreException
	{
		return createTopicReader( null, cb, filterExpression, filterParameters, streamId );
	}

	@Override
	public void deleteTopicReader( ITopicReader topicReader ) throws CoreException
	{
		// Null readers and an uninitialised subscriber are ignored rather than raising an error.
		if( topicReader == null || (dataTopic == null) ) {
			return;
		}
		
		// Delete metadata reader first, if it exists
		if( topicReader instanceof ITopicReaderDataWithMetadata ) {
			ITopicReaderMetadata metaTopicReader = ((IAccessReaderMetadata)topicReader).getTopicReaderMetadata();
			
			if( metaTopicReader != null && (metadataTopic != null) ) {
				metadataTopic.deleteTopicReader( metaTopicReader );
			}
		}
		
		// The data reader is deleted last, after any metadata reader linked to it.
		dataTopic.deleteTopicReader( topicReader );
	}

}
