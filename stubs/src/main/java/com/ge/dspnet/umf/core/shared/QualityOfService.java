/* Stand-in for the UMF core API, not the real one: only what the subscribe bundle calls. */
package com.ge.dspnet.umf.core.shared;

import com.ge.dspnet.umf.core.api.QualityOfServiceType;

import java.util.List;

/** The quality of service settings of a topic, as its endpoint is to use them. */
public class QualityOfService {
    private final QualityOfServiceType qualityOfServiceType;
    private int historyDepth = 1;
    private boolean multicastDiscovery;
    private String[] initialPeers;
    private boolean reuseDataWriter;
    private String urlProfile;
    private String libraryName;
    private String profileName;
    private List<String> transferTransports;
    private String[] discoveryTransports;
    private int tcpBindServerPort;
    private int tlsBindServerPort;
    private String caCerts;
    private String peerCertChain;
    private String privateKey;

    public QualityOfService() {
        this(QualityOfServiceType.Simple);
    }

    public QualityOfService(QualityOfServiceType qualityOfServiceType) {
        this.qualityOfServiceType = qualityOfServiceType;
    }

    public QualityOfServiceType getQualityOfServiceType() {
        return qualityOfServiceType;
    }

    public int getHistoryDepth() {
        return historyDepth;
    }

    public void setHistoryDepth(int historyDepth) {
        this.historyDepth = historyDepth;
    }

    /** Peer to peer deployments discover by multicast and start from the given peers. */
    public void setMulticastDiscoveryAndInitialPeers(boolean multicastDiscovery, String[] initialPeers) {
        this.multicastDiscovery = multicastDiscovery;
        this.initialPeers = initialPeers;
    }

    public boolean isMulticastDiscovery() {
        return multicastDiscovery;
    }

    public String[] getInitialPeers() {
        return initialPeers;
    }

    public boolean isReuseDataWriter() {
        return reuseDataWriter;
    }

    public void setReuseDataWriter(boolean reuseDataWriter) {
        this.reuseDataWriter = reuseDataWriter;
    }

    public String getUrlProfile() {
        return urlProfile;
    }

    public void setUrlProfile(String urlProfile) {
        this.urlProfile = urlProfile;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public List<String> getTransferTransports() {
        return transferTransports;
    }

    public void setTransferTransports(List<String> transferTransports) {
        this.transferTransports = transferTransports;
    }

    public String[] getDiscoveryTransports() {
        return discoveryTransports;
    }

    public void setDiscoveryTransports(String[] discoveryTransports) {
        this.discoveryTransports = discoveryTransports;
    }

    public int getTcpBindServerPort() {
        return tcpBindServerPort;
    }

    public void setTcpBindServerPort(int tcpBindServerPort) {
        this.tcpBindServerPort = tcpBindServerPort;
    }

    public void setTlsBindServerPort(int tlsBindServerPort) {
        this.tlsBindServerPort = tlsBindServerPort;
    }

    public void setCaCerts(String caCerts) {
        this.caCerts = caCerts;
    }

    public void setPeerCertChain(String peerCertChain) {
        this.peerCertChain = peerCertChain;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
