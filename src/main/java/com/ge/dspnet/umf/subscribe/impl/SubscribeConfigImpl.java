/*
 * Builds a subscriber's settings from a property dictionary, either given directly or read from a
 * config file, together with an optional endpoint config. The constructor runs loadConfigurations,
 * which checks and stores the domain id, topic name, QoS, data type and type support, an optional
 * content filter and an optional metadata type. It throws CoreException when a required value is
 * bad, so a bad config fails construction. There are two QoS objects: qos for data, and
 * metadataQos, which is built only when both metadata keys are non-blank. Both get their
 * transports from "dataTransports" and their ports and certificates from the endpoint config.
 * setEndpointConfig later rebuilds both when the deployment type changes.
 */
package com.ge.dspnet.umf.subscribe.impl;

import com.ge.dspnet.umf.core.api.CoreException;
import com.ge.dspnet.umf.core.api.EndpointDeploymentType;
import com.ge.dspnet.umf.core.api.IEndpointConfig;
import com.ge.dspnet.umf.core.api.QualityOfServiceType;
import com.ge.dspnet.umf.core.shared.AbstractServiceConfig;
import com.ge.dspnet.umf.core.shared.QualityOfService;
import com.ge.dspnet.umf.subscribe.api.ISubscribeConfig;

import java.util.Dictionary;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscribeConfigImpl extends AbstractServiceConfig implements
		ISubscribeConfig {
	private static Logger _logger = LoggerFactory
			.getLogger(SubscribeConfigImpl.class);
	private static final UmfsubscribeResources _resources = UmfsubscribeResources
			.getInstance();

	/**
	 * May be null, in which case QoS is built with the default deployment type, no initial peers,
	 * no writer reuse and empty profile strings.
	 */
	private IEndpointConfig endpointConfig;
	/**
	 * Kept non-negative by setTopicDomainId, which rejects values below 0.
	 */
	private int topicDomainId = 0;
	private String topicName;
	private QualityOfService qos;
	private String topicType;
	private String topicTypeSupport;
	private String topicFilterExpression;
	/**
	 * Null when no parameters are configured, never an empty array.
	 */
	private String[] topicFilterParameters;

	// metadata
	private QualityOfService metadataQos;
	private String metadataType;
	private String metadataTypeSupport;
	/**
	 * True only when both the metadata type and its support are non-blank after trimming; the
	 * metadata fields stay null otherwise.
	 */
	private boolean bTopicHasMetadata;

	public SubscribeConfigImpl(String serviceId, String configFileName,
			IEndpointConfig endpointConfig) {
		// Reads the dictionary from configFileName for this serviceId, then uses the dictionary
		// constructor.
		this(serviceId, loadConfigFile(serviceId, configFileName),
				endpointConfig);
	}

	public SubscribeConfigImpl(String serviceId,
			Dictionary<?, ?> defaultDictionary, IEndpointConfig endpointConfig) {
		super(serviceId, defaultDictionary);
		this.endpointConfig = endpointConfig;
		// Runs after endpointConfig is assigned because building the QoS reads it; any
		// CoreException thrown while loading leaves the object unconstructed.
		loadConfigurations();
	}

	protected void loadConfigurations() {
		// Instance configuration
		setTopicDomainId(loadDomainId("topic.domainId", 0));
		// Throws CoreException if "topic.name" is missing or empty.
		setTopicName(getStringValue("topic.name"));

		// DURABILITY KEEP LAST
		QualityOfServiceType qosType = QualityOfServiceType
				.getQualityOfServiceType(getStringValue("qualityOfServiceType"));
		String historyDepthProperty = getStringValue("qos.historyDepth");
		// A history depth only means something for KEEP_LAST_RELIABLE_TRANSIENT_LOCAL; with any
		// other profile a configured depth only produces a warning, and setQos ignores it.
		if (!qosType
				.equals(QualityOfServiceType.KEEP_LAST_RELIABLE_TRANSIENT_LOCAL)
				&& !isNullOrEmpty(historyDepthProperty)) {
			String msg = _resources.getString(
					"SubscribeConfigImpl.qos.historyDepth.profileInvalid",
					new Object[] { QualityOfServiceType.KEEP_LAST_RELIABLE_TRANSIENT_LOCAL.toString() });
			_logger.warn(msg);
		}
		
		EndpointDeploymentType deploymentType;
		String [] initialPeers;
		boolean reuseDataWriter;
		
		// Without an endpoint config, every endpoint-derived value falls back to a default here
		// and to empty strings in the setQos call below.
		if( endpointConfig == null ){
			deploymentType = EndpointDeploymentType.DEFAULT_TYPE;
			initialPeers = null;
			reuseDataWriter = false;
		}
		else {
			deploymentType = endpointConfig.getDeploymentType();
			initialPeers = endpointConfig.getInitialPeers();
			reuseDataWriter = endpointConfig.isReuseDataWriter();
		}

		// A blank depth becomes 1; otherwise it is parsed, so "5" under the keep-last profile
		// yields depth 5, and a non-numeric value such as "abc" makes Integer.parseInt throw
		// NumberFormatException.
		setQos(qosType, deploymentType, isNullOrEmpty(historyDepthProperty) ? 1
				: Integer.parseInt(historyDepthProperty), 
				initialPeers, reuseDataWriter,
				(endpointConfig == null)?"":endpointConfig.getQosUrlProfile(),
				(endpointConfig == null)?"":endpointConfig.getQosLibraryName(),
				(endpointConfig == null)?"":endpointConfig.getQosProfileName()
				);
		// Must follow setQos because setQos replaces qos with a new object that this call then
		// fills with transport and security settings.
		updateQosTransportConfig(qos, getStringValue("dataTransports"));

		// Topic data type configuration
		setTopicType(getStringValue("topic.dataType"));
		setTopicTypeSupport(getStringValue("topic.dataTypeSupport"));

		// Optional topic filter
		setTopicFilterExpression(loadTopicFilterExpression());
		// "a;b" becomes {"a","b"}; a blank property leaves the parameters null.
		setTopicFilterParameters(loadTopicFilterParameters());

		// Optional metadata type and support
		// Note that both type and support must be specified
		String type = getStringValue("topic.metadataType");
		String typeSupport = getStringValue("topic.metadataTypeSupport");
		// For example, type "X" with support "  " gives false, so no metadata QoS is built and the
		// metadata getters return null.
		bTopicHasMetadata = (type != null) && (type.trim().length() > 0)
				&& (typeSupport != null) && (typeSupport.trim().length() > 0);
		if (bTopicHasMetadata) {
			setMetadataQos(deploymentType, initialPeers, reuseDataWriter,
					(endpointConfig == null)?"":endpointConfig.getQosUrlProfile(),
					(endpointConfig == null)?"":endpointConfig.getQosLibraryName(),
					(endpointConfig == null)?"":endpointConfig.getQosProfileName());
			// The metadata QoS reads the same "dataTransports" property as the data QoS.
			updateQosTransportConfig(metadataQos, getStringValue("dataTransports"));
			setMetadataType(type);
			setMetadataTypeSupport(typeSupport);
		}

		// The guard avoids building the long description string when debug logging is off.
		if (_logger.isDebugEnabled()) {
			_logger.debug(this.toString());
		}
	}

	@Override
	public String toString() {
		// Parameters are joined with a trailing separator, so {"a","b"} prints as "a;b;", and no
		// parameters prints as null.
		String topicFilterParamStr = null;
		if (topicFilterParameters != null) {
			topicFilterParamStr = new String();
			for (String param : topicFilterParameters) {
				topicFilterParamStr += param + ";";
			}
		}

		StringBuilder string = new StringBuilder(
				"Publish Config: " + "\n\t umfId=" + super.umfId
						+ "\n\t serviceId=" + super.serviceId
						+ "\n\t topicDomainId=" + this.topicDomainId
						+ "\n\t topicName=" + this.topicName
						+ "\n\t reuseDataWriter=" + this.qos.isReuseDataWriter()
						+ "\n\t topicType=" + this.topicType
						+ "\n\t topicTypeSupport=" + this.topicTypeSupport
						+ "\n\t topicFilterExpression="
						+ this.topicFilterExpression
						+ "\n\t topicFilterParameters=" + topicFilterParamStr
						+ "\n\t topicHasMetadata=" + this.bTopicHasMetadata
						+ "\n\t metadataType=" + this.metadataType
						+ "\n\t metadataTypeSupport=" + this.metadataTypeSupport
						+ "\n\t readerTransport=" + this.qos.getTransferTransports());
		
		// Without a URL profile the built-in profile type, depth and deployment type are printed;
		// with one, the URL, profile name and library name are printed instead.
		if((qos == null) || ((qos.getUrlProfile() == null) || qos.getUrlProfile().isEmpty()) ) {
			String deploymentTypeName = (endpointConfig == null)?
					EndpointDeploymentType.DEFAULT_TYPE.toString():
					endpointConfig.getDeploymentType().toString();
			
			string.append( "\n\t qosType=" + qos.getQualityOfServiceType().name()
					+ "\n\t qosHistoryDepth=" + qos.getHistoryDepth()
					+ "\n\t endpointDeploymentType=" + deploymentTypeName
					);
		}
		else{
			string.append(
					"\n\t qos.urlProfile="+qos.getUrlProfile()
					+ "\n\t qos.profileName="+qos.getProfileName()
					+ "\n\t qos.libraryName="+qos.getLibraryName()
					);
		}
		
		return string.toString();
	}

	@Override
	public IEndpointConfig getEndpointConfig() {
		return endpointConfig;
	}

	protected void setEndpointConfig(IEndpointConfig endpointConfig) {
		// Null configs and null deployment types on either side are both treated as DEFAULT_TYPE,
		// so the comparison below never sees null.
		EndpointDeploymentType oldType = (this.endpointConfig == null) ? EndpointDeploymentType.DEFAULT_TYPE
				: this.endpointConfig.getDeploymentType();
		if (oldType == null) {
			oldType = EndpointDeploymentType.DEFAULT_TYPE;
		}
		EndpointDeploymentType newType = (endpointConfig == null) ? EndpointDeploymentType.DEFAULT_TYPE
				: endpointConfig.getDeploymentType();
		if (newType == null) {
			newType = EndpointDeploymentType.DEFAULT_TYPE;
		}
		// Assigned before the rebuild because updateQosTransportConfig reads this.endpointConfig
		// for ports and certificates.
		this.endpointConfig = endpointConfig;
		// QoS is rebuilt only when the deployment type changes; a new config with the same type
		// but different peers, ports or certificates leaves qos and metadataQos as they were.
		if (!oldType.equals(newType)) {
			// The current history depth is kept across the rebuild, falling back to 1 if no qos
			// exists yet.
			int depth = (qos == null) ? 1 : qos.getHistoryDepth();
			String[] initialPeers;
			boolean reuseDataWriter;
			if( endpointConfig == null) {
				initialPeers = null;
				reuseDataWriter = false;
			}
			else {
				initialPeers = endpointConfig.getInitialPeers();
				reuseDataWriter = endpointConfig.isReuseDataWriter();
			}
			// The QoS type is read again from the dictionary rather than taken from the existing
			// qos.
			setQos(QualityOfServiceType
					.getQualityOfServiceType(getStringValue("qualityOfServiceType")), 
					newType, 
					depth, 
					initialPeers,
					reuseDataWriter,
					(this.endpointConfig == null)?"":this.endpointConfig.getQosUrlProfile(),
					(this.endpointConfig == null)?"":this.endpointConfig.getQosLibraryName(),
					(this.endpointConfig == null)?"":this.endpointConfig.getQosProfileName()
					);
			updateQosTransportConfig(qos, getStringValue("dataTransports"));
			// The metadata QoS is rebuilt here whether or not the topic has metadata.
			setMetadataQos(newType, 
					initialPeers, 
					reuseDataWriter, 
					(this.endpointConfig == null)?"":this.endpointConfig.getQosUrlProfile(),
					(this.endpointConfig == null)?"":this.endpointConfig.getQosLibraryName(),
							(this.endpointConfig == null)?"":this.endpointConfig.getQosProfileName()
							);
			updateQosTransportConfig(metadataQos, getStringValue("dataTransports"));
		}
	}

	@Override
	public int getTopicDomainId() {
		return topicDomainId;
	}

	protected void setTopicDomainId(int id) throws CoreException {
		// Zero is accepted; a negative id is logged and raised as CoreException with the id in the
		// message.
		if (id < 0) {
			String errorMessage = _resources.getString(
					"SubscribeConfigImpl.domainIdInvalid", new Object[] { Integer.valueOf(id) });
			_logger.error(errorMessage);
			throw new CoreException(errorMessage);
		}

		topicDomainId = id;
	}

	@Override
	public String getTopicName() {
		return topicName;
	}

	protected void setTopicName(String topicName) throws CoreException {
		// Null and "" are rejected; a whitespace-only name is accepted because the length is not
		// trimmed.
		if (topicName == null || topicName.length() == 0) {
			String errorMessage = _resources
					.getString("SubscribeConfigImpl.topicNameIsNull");
			_logger.error(errorMessage);
			throw new CoreException(errorMessage);
		}
		this.topicName = topicName;
	}

	@Override
	public QualityOfService getQos() {
		return qos;
	}

	protected void setQos(QualityOfServiceType qosType, 
			EndpointDeploymentType deploymentType,
			int historyDepth, 
			String [] initialPeers, 
			boolean reuseDataWriter,
			String urlProfile,
			String libraryName,
			String profileName) {
		// Each call replaces qos with a fresh object, and a null type uses the QualityOfService
		// default constructor.
		qos = (qosType == null) ? new QualityOfService()
				: new QualityOfService(qosType);
		// Multicast discovery is switched on only for the PEER_TO_PEER deployment type.
		qos.setMulticastDiscoveryAndInitialPeers(EndpointDeploymentType.PEER_TO_PEER.equals(deploymentType), 
				initialPeers);
		// The depth is applied only under the keep-last profile, so other profiles keep whatever
		// depth QualityOfService sets itself.
		if (qos.getQualityOfServiceType().equals(
				QualityOfServiceType.KEEP_LAST_RELIABLE_TRANSIENT_LOCAL)) {
			qos.setHistoryDepth(historyDepth);
		}
		qos.setReuseDataWriter(reuseDataWriter);
		qos.setUrlProfile(urlProfile);
		qos.setLibraryName(libraryName);
		qos.setProfileName(profileName);
	}

	public QualityOfService getMetadataQos() {
		return metadataQos;
	}

	protected void setMetadataQos(EndpointDeploymentType deploymentType, 
			String [] initialPeers, 
			boolean reuseDataWriter,
			String urlProfile,
			String libraryName,
			String profileName) {
		// The metadata QoS always uses the keep-last reliable transient-local profile, and no
		// history depth is set on it.
		metadataQos = new QualityOfService(
				QualityOfServiceType.KEEP_LAST_RELIABLE_TRANSIENT_LOCAL);
		metadataQos.setMulticastDiscoveryAndInitialPeers(EndpointDeploymentType.PEER_TO_PEER.equals(deploymentType), 
				initialPeers);
		metadataQos.setReuseDataWriter(reuseDataWriter);
		metadataQos.setUrlProfile(urlProfile);
		metadataQos.setLibraryName(libraryName);
		metadataQos.setProfileName(profileName);
	}
	
	protected void updateQosTransportConfig( QualityOfService aQos, String readerTransportsProperty ) {
		// Invalid transport values are reported under the given message key for the
		// "dataTransports" property.
		aQos.setTransferTransports( AbstractServiceConfig
				.parseTransportTypesProperty(readerTransportsProperty, _resources,
						"SubscribeConfigImpl.qos.reader.transport.invalid",
						"dataTransports"));
		// With no endpoint config, the discovery transports, bind ports and certificates on aQos
		// are left unchanged.
		if (endpointConfig != null) {
			aQos.setDiscoveryTransports(endpointConfig.getDiscoveryTransports());
			aQos.setTcpBindServerPort(endpointConfig.getTcpServerBindPort());
			aQos.setTlsBindServerPort(endpointConfig.getTlsServerBindPort());
			aQos.setCaCerts(endpointConfig.getCaCerts());
			aQos.setPeerCertChain(endpointConfig.getPeerCertChain());
			aQos.setPrivateKey(endpointConfig.getPeerPrivKey());
		}
	}

	@Override
	public String getTopicDataType() {
		return topicType;
	}

	protected void setTopicType(String topicType) throws CoreException {
		if (topicType == null || topicType.length() == 0) {
			String errorMessage = _resources
					.getString("SubscribeConfigImpl.topicTypeIsNull");
			_logger.error(errorMessage);
			throw new CoreException(errorMessage);
		}
		this.topicType = topicType;
	}

	@Override
	public String getTopicDataTypeSupport() {
		return topicTypeSupport;
	}

	protected void setTopicTypeSupport(String topicTypeSupport)
			throws CoreException {
		if (topicTypeSupport == null || topicTypeSupport.length() == 0) {
			String errorMessage = _resources
					.getString("SubscribeConfigImpl.topicTypeSupportIsNull");
			_logger.error(errorMessage);
			throw new CoreException(errorMessage);
		}
		this.topicTypeSupport = topicTypeSupport;
	}

	@Override
	public String getTopicFilterExpression() {
		return topicFilterExpression;
	}

	protected void setTopicFilterExpression(String expression) {
		// Blank expressions are stored as null, so callers need to test only for null.
		if (expression == null || expression.trim().length() == 0) {
			topicFilterExpression = null;
		} else {
			topicFilterExpression = expression;
		}
	}

	@Override
	public String[] getTopicFilterParameters() {
		return topicFilterParameters;
	}

	protected void setTopicFilterParameters(String[] params) {
		if (params == null || params.length == 0) {
			topicFilterParameters = null;
		} else {
			// Copies the array so that later changes to the caller's array do not reach this
			// config.
			topicFilterParameters = new String[params.length];
			for (int i = 0; i < params.length; i++) {
				topicFilterParameters[i] = params[i];
			}
		}
	}

	@Override
	public boolean topicHasMetadata() {
		return bTopicHasMetadata;
	}

	@Override
	public String getTopicMetadataType() {
		return metadataType;
	}

	protected void setMetadataType(String metadataType) throws CoreException {
		this.metadataType = metadataType;
	}

	@Override
	public String getTopicMetadataTypeSupport() {
		return metadataTypeSupport;
	}

	protected void setMetadataTypeSupport(String metadataTypeSupport)
			throws CoreException {
		this.metadataTypeSupport = metadataTypeSupport;
	}

	private String loadTopicFilterExpression() {
		String expression = getStringValue("topic.filterExpression");

		if (expression == null || expression.trim().length() == 0) {
			return null;
		} else {
			return expression;
		}

	}

	private String[] loadTopicFilterParameters() {
		String parameters = getStringValue("topic.filterParameters");

		if (parameters == null || parameters.trim().length() == 0) {
			return null;
		} else {
			// String.split drops trailing empty entries but keeps inner ones and spaces, so
			// "a;;b;" gives {"a","","b"}.
			return parameters.split(";");
		}

	}
}
