/*
 * Checks SubscribeFactory.createSubscribeConfig on settings read from a properties file and from a
 * Hashtable, every key prefixed with ISubscribe.SERVICE_PID and a dot. The settings helper always
 * supplies the three required topic keys, so each test states only what it varies. The tests pin
 * defaults, the messages of refused values, how lists are split, when metadata is on, and how
 * endpoint values reach both the data and the metadata quality of service. SubscribeServiceTest
 * and SubscribeTest reuse settings, config and endpoint.
 */
package com.ge.dspnet.umf.subscribe;

import static org.junit.Assert.*;

import com.ge.dspnet.umf.core.api.CoreException;
import com.ge.dspnet.umf.core.api.QualityOfServiceType;
import com.ge.dspnet.umf.core.shared.QualityOfService;
import com.ge.dspnet.umf.stub.EndpointConfig;
import com.ge.dspnet.umf.subscribe.api.ISubscribe;
import com.ge.dspnet.umf.subscribe.api.ISubscribeConfig;
import com.ge.dspnet.umf.subscribe.api.SubscribeFactory;
import com.ge.dspnet.umf.subscribe.impl.SubscribeConfigImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Settings from a file and from properties, and the rules they rest on. */
public class SubscribeConfigTest {
    /**
     * Expected messages for missing required keys are looked up here by key, so the check follows
     * the bundle's wording; the domain id and transport messages are spelled out literally
     * instead.
     */
    private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("UmfsubscribeResources");

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so the settings file
     * written in settingsFromFile does not outlive it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The required settings, under the service id, and the given ones, each key followed by its value. */
    static Hashtable<String, String> settings(String... keysAndValues) {
        Hashtable<String, String> settings = new Hashtable<>();
        String[] all = { "topic.name", "Temperature", "topic.dataType", "T", "topic.dataTypeSupport", "TS" };
        // Required pairs go in first and the caller's after them, so a caller key equal to a
        // required one replaces it: settings("topic.name", "X") gives a topic named X. An odd
        // count of arguments fails at pairs[i + 1], and Hashtable takes no null value.
        for (String[] pairs : new String[][] { all, keysAndValues }) {
            for (int i = 0; i < pairs.length; i += 2) {
                settings.put(ISubscribe.SERVICE_PID + "." + pairs[i], pairs[i + 1]);
            }
        }
        return settings;
    }

    static ISubscribeConfig config(String... keysAndValues) {
        // The third argument, the endpoint settings, is null here;
        // transportsAndEndpointValuesReachTheQos passes an EndpointConfig in its place.
        return SubscribeFactory.createSubscribeConfig(ISubscribe.SERVICE_PID, settings(keysAndValues), null);
    }

    /** Peer to peer endpoint settings with TCP server bind port 7400 and a QoS URL profile. */
    static Map<String, Object> endpoint() {
        // All values are strings, the port too; transportsAndEndpointValuesReachTheQos expects it
        // back as the int 7400.
        Map<String, Object> endpoint = new HashMap<>();
        endpoint.put("deploymentType", "PEER_TO_PEER");
        endpoint.put("tcpServerBindPort", "7400");
        endpoint.put("qosUrlProfile", "file:qos.xml");
        return endpoint;
    }

    private static void assertRefused(String message, Hashtable<String, String> settings) {
        // fail throws an AssertionError, which the CoreException catch does not take, so accepted
        // settings still fail the test.
        try {
            SubscribeFactory.createSubscribeConfig(ISubscribe.SERVICE_PID, settings, null);
            fail("accepted " + settings);
        } catch (CoreException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void settingsFromFile() throws Exception {
        File file = folder.newFile("subscribe.properties");
        Properties properties = new Properties();
        // The file gets the same prefixed keys as the Hashtable form; store and load keep "value >
        // %0" intact, spaces and percent sign included.
        properties.putAll(settings("topic.domainId", "3", "topic.filterExpression", "value > %0"));
        try (Writer writer = new FileWriter(file)) {
            properties.store(writer, null);
        }
        ISubscribeConfig config = SubscribeFactory.createSubscribeConfig(ISubscribe.SERVICE_PID, file.getPath(), null);
        assertEquals(3, config.getTopicDomainId());
        assertEquals("Temperature", config.getTopicName());
        assertEquals("T", config.getTopicDataType());
        assertEquals("TS", config.getTopicDataTypeSupport());
        assertEquals("value > %0", config.getTopicFilterExpression());
        assertTrue(config.toString().contains("topicName=Temperature"));
    }

    @Test
    public void settingsFromProperties() {
        ISubscribeConfig config = config();
        // With no domain id key the domain is 0, with no qualityOfServiceType the type is Simple,
        // and an absent filter expression stays null rather than empty.
        assertEquals(0, config.getTopicDomainId());
        assertEquals("Temperature", config.getTopicName());
        assertEquals(QualityOfServiceType.Simple, config.getQos().getQualityOfServiceType());
        assertNull(config.getTopicFilterExpression());
        assertFalse(config.topicHasMetadata());
    }

    @Test
    public void requiredAndInvalidValuesAreRefusedWithTheirMessage() {
        // Each case removes one required key from otherwise complete settings, so the refusal seen
        // can only come from that key.
        String[][] cases = { { "topic.name", "SubscribeConfigImpl.topicNameIsNull" },
                { "topic.dataType", "SubscribeConfigImpl.topicTypeIsNull" },
                { "topic.dataTypeSupport", "SubscribeConfigImpl.topicTypeSupportIsNull" } };
        for (String[] missing : cases) {
            Hashtable<String, String> settings = settings();
            settings.remove(ISubscribe.SERVICE_PID + "." + missing[0]);
            assertRefused(MESSAGES.getString(missing[1]), settings);
        }
        // "-1" parses as a number yet is refused for its sign. For the transports, UDP passes and
        // the unknown name is reported trimmed of its leading space, together with the property
        // name dataTransports.
        assertRefused("The topic domain id -1 is invalid: it must not be negative.", settings("topic.domainId", "-1"));
        assertRefused("Unknown transport carrier-pigeon in dataTransports; known are UDP, SHMEM, TCP and TLS.",
                settings("dataTransports", "UDP, carrier-pigeon"));
    }

    @Test
    public void filterParametersSplitOnSemicolons() {
        // A blank filter expression counts as absent. "a;;b;" gives a, an empty string and b:
        // inner empty parts are kept and the trailing one dropped, as String.split does; without
        // the key the parameters are null, not an empty array.
        ISubscribeConfig config = config("topic.filterExpression", " ", "topic.filterParameters", "a;;b;");
        assertNull(config.getTopicFilterExpression());
        assertArrayEquals(new String[] { "a", "", "b" }, config.getTopicFilterParameters());
        assertNull(config().getTopicFilterParameters());
    }

    @Test
    public void metadataOnlyWithTypeAndSupport() {
        // Metadata is on only when both metadata type and type support are non-blank; a blank
        // support counts as missing. Its quality of service is KEEP_LAST_RELIABLE_TRANSIENT_LOCAL
        // although qualityOfServiceType is unset.
        assertFalse(config("topic.metadataType", "M").topicHasMetadata());
        assertFalse(config("topic.metadataType", "M", "topic.metadataTypeSupport", " ").topicHasMetadata());
        ISubscribeConfig config = config("topic.metadataType", "M", "topic.metadataTypeSupport", "MS");
        assertTrue(config.topicHasMetadata());
        assertEquals("MS", config.getTopicMetadataTypeSupport());
        assertEquals(QualityOfServiceType.KEEP_LAST_RELIABLE_TRANSIENT_LOCAL,
                ((SubscribeConfigImpl) config).getMetadataQos().getQualityOfServiceType());
    }

    @Test
    public void historyDepthOnlyUnderKeepLast() {
        // A history depth of 5 is kept under KEEP_LAST_RELIABLE_TRANSIENT_LOCAL; under the default
        // Simple type it is ignored and the depth stays 1, the initial value in QualityOfService.
        assertEquals(5, config("qualityOfServiceType", "KEEP_LAST_RELIABLE_TRANSIENT_LOCAL", "qos.historyDepth", "5")
                .getQos().getHistoryDepth());
        assertEquals(1, config("qos.historyDepth", "5").getQos().getHistoryDepth());
    }

    @Test
    public void transportsAndEndpointValuesReachTheQos() {
        Map<String, Object> endpoint = endpoint();
        endpoint.put("initialPeers", "localhost, 127.0.0.1");
        endpoint.put("discoveryTransports", "UDP");
        Hashtable<String, String> settings = settings("dataTransports", "udp,TCP", "topic.metadataType", "M",
                "topic.metadataTypeSupport", "MS");
        SubscribeConfigImpl config = (SubscribeConfigImpl) SubscribeFactory
                .createSubscribeConfig(ISubscribe.SERVICE_PID, settings, new EndpointConfig(endpoint));
        // Both quality of service objects get the same endpoint values; the PEER_TO_PEER
        // deployment shows up as multicast discovery.
        for (QualityOfService qos : new QualityOfService[] { config.getQos(), config.getMetadataQos() }) {
            assertTrue(qos.isMulticastDiscovery());
            assertArrayEquals(new String[] { "localhost", "127.0.0.1" }, qos.getInitialPeers());
            assertEquals(Arrays.asList("UDP", "TCP"), qos.getTransferTransports());
            assertArrayEquals(new String[] { "UDP" }, qos.getDiscoveryTransports());
            assertEquals(7400, qos.getTcpBindServerPort());
        }
        // The URL profile is checked on the data quality of service only, and toString must show
        // it under qos.urlProfile.
        assertEquals("file:qos.xml", config.getQos().getUrlProfile());
        assertTrue(config.toString().contains("qos.urlProfile=file:qos.xml"));
    }
}
