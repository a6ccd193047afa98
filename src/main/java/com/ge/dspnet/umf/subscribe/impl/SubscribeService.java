/*
 * Runs the subscriber as an OSGi Declarative Services component that starts only when
 * configuration is present. activate builds the subscribe config from the component properties and
 * whatever endpoint config the umfconfig reference holds at that time. The topic is created lazily
 * on the first call to the two-argument createTopicReader, using the injected entity factory.
 * Changes to the umfconfig reference are pushed into an existing SubscribeConfigImpl, and
 * deactivate clears the inherited state.
 */
package com.ge.dspnet.umf.subscribe.impl;

import aQute.bnd.annotation.component.Activate;
import aQute.bnd.annotation.component.Component;
import aQute.bnd.annotation.component.ConfigurationPolicy;
import aQute.bnd.annotation.component.Deactivate;
import aQute.bnd.annotation.component.Reference;

import com.ge.dspnet.umf.config.api.IUmfconfig;
import com.ge.dspnet.umf.core.api.CoreException;
import com.ge.dspnet.umf.core.api.IEndpointConfig;
import com.ge.dspnet.umf.core.api.IEntityFactory;
import com.ge.dspnet.umf.core.api.ITopicReader;
import com.ge.dspnet.umf.core.api.ITopicReaderCallback;
import com.ge.dspnet.umf.subscribe.api.ISubscribe;
import com.ge.dspnet.umf.subscribe.api.SubscribeFactory;
import com.ge.dspnet.umf.subscribe.api.internal.IMetatypeConfig;

import java.util.Dictionary;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.osgi.service.component.ComponentContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Component(
		name="com.ge.dspnet.umf.subscribe",
		provide={ISubscribe.class},
		configurationPolicy=ConfigurationPolicy.require,
		designateFactory=IMetatypeConfig.class )
public class SubscribeService extends SubscribeImpl implements ISubscribe
{
	private static Logger _logger = LoggerFactory.getLogger( SubscribeService.class );
	
	// Set by the reference methods and read only when the topic is first created.
	private IEntityFactory factory;
	private IUmfconfig umfconfig;
	
	@Activate
	public void activate( ComponentContext ctx )
	{
		Dictionary<?,?> dictionary = ctx.getProperties();
		// With no properties, no config is set, and the later initSubscriber call fails with
		// "ISubscribeConfig null."
		if( dictionary != null )
		{
			if( _logger.isDebugEnabled() ) {
				_logger.debug("com.ge.dspnet.umf.subscribe activate():\n\t" + dictionary + "\n\tthis.umfconfig=" + (umfconfig == null ? null : umfconfig.getEndpointConfig())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}

			// Create config; endpoint config is null if umfconfig is not set yet
			super.setSubscribeConfig(SubscribeFactory.createSubscribeConfig(
					"com.ge.dspnet.umf.subscribe", 
					dictionary,
					umfconfig == null ? null : umfconfig.getEndpointConfig()
					));
		}
	}

	@Override
	public ITopicReader createTopicReader( ITopicReaderCallback cb,
										   UUID streamId )
			throws CoreException
	{		
		// Create the topic on first use
		synchronized( this ) {
			if( super.getTopic() == null ) {
				super.initSubscriber(factory, super.getSubscribeConfig());
			}
		}
		
		// Only this overload creates the topic on demand; the other overloads throw "Null topic"
		// until it has run once.
		ITopicReader topicReader = super.createTopicReader( cb, streamId );
		
		// Pause briefly after creating the reader
		try {
			// An interrupt ends the pause early, and the reader is still returned with the
			// interrupt status set again.
			TimeUnit.MILLISECONDS.sleep(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		return topicReader;
	}

	@Deactivate
	public void deactivate( ComponentContext ctx )
	{
		// Clears the inherited topics, factory and config; the factory and umfconfig fields of
		// this class are left to the unset methods.
		super.destroy();
	}
	
	@Reference
	public void setEntityFactory( IEntityFactory factory )
	{
		this.factory = factory;
	}
	public void unsetEntityFactory( IEntityFactory factory )
	{
		this.factory = null;
	}

	@Reference
	public void setUmfconfig( IUmfconfig umfConfig )
	{
		umfconfig = umfConfig;
		// If the reference arrives before activate, no config exists yet, and activate reads
		// umfconfig itself; afterwards, QoS is rebuilt only if the deployment type changed.
		if( super.getSubscribeConfig() != null ){
			IEndpointConfig endpointConfig = umfConfig == null ? null : umfConfig.getEndpointConfig();
			((SubscribeConfigImpl)super.getSubscribeConfig()).setEndpointConfig( endpointConfig );
		}
	}
	public void unsetUmfconfig( IUmfconfig umfConfig )
	{
		umfconfig = null;
		if( super.getSubscribeConfig() != null ){
			((SubscribeConfigImpl)super.getSubscribeConfig()).setEndpointConfig( null );
		}
	}
}
