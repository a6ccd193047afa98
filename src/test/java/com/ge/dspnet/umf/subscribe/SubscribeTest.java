/*
 * Exercises SubscribeImpl on the EntityFactory of com.ge.dspnet.umf.stub. JUnit builds a new
 * instance per test, so each test has its own factory, whose topics the subscription and the test
 * share by name, and its own call list filled by a Callback. subscribe(true) configures metadata
 * and subscribe(false) a filter from the settings; topic fetches a factory topic by name so the
 * test can write to it as the bus would.
 */
package com.ge.dspnet.umf.subscribe;

import static com.ge.dspnet.umf.subscribe.SubscribeConfigTest.config;
import static org.junit.Assert.*;

import com.ge.dspnet.umf.core.api.CoreException;
import com.ge.dspnet.umf.core.api.ITopic;
import com.ge.dspnet.umf.core.api.ITopicReaderCallback;
import com.ge.dspnet.umf.stub.EntityFactory;
import com.ge.dspnet.umf.stub.Topic;
import com.ge.dspnet.umf.stub.TopicReader;
import com.ge.dspnet.umf.subscribe.SubscribeExample.Callback;
import com.ge.dspnet.umf.subscribe.SubscribeExample.Sample;
import com.ge.dspnet.umf.subscribe.api.ISubscribe;
import com.ge.dspnet.umf.subscribe.api.SubscribeFactory;
import com.ge.dspnet.umf.subscribe.impl.SubscribeImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/** A subscription creates its topics, reads data with or without metadata, and stops reading. */
public class SubscribeTest {
    private final EntityFactory factory = new EntityFactory();
    private final List<String> calls = new ArrayList<>();
    private final ITopicReaderCallback callback = new Callback(calls::add);

    private ISubscribe subscribe(boolean metadata) {
        return SubscribeFactory.createSubscribe(factory, metadata
                ? config("topic.metadataType", "M", "topic.metadataTypeSupport", "MS", "topic.filterExpression", "x")
                : config("topic.filterExpression", "value > %0", "topic.filterParameters", "20"));
    }

    /** The topic of that name as the bus has it; the type given is used only when there is none yet. */
    private Topic topic(String name) {
        return (Topic) factory.createTopic(ITopic.TopicType.DATA, 0, name, null, null);
    }

    @Test
    public void createsTheDataTopicAndTheMetadataTopic() {
        ISubscribe plain = subscribe(false);
        assertTrue(plain.getTopic().toString().contains("(DATA,"));
        assertSame(plain.getTopic(), topic("Temperature"));
        try {
            ((SubscribeImpl) plain).initSubscriber(factory, plain.getSubscribeConfig());
            fail("initialised twice");
        } catch (CoreException e) {
            assertEquals("The subscription is already set up: its topic exists.", e.getMessage());
        }
        // A second factory is needed because Temperature already exists as a DATA topic in the
        // first, and an existing topic keeps its type.
        EntityFactory other = new EntityFactory();
        ISubscribe withMetadata = SubscribeFactory.createSubscribe(other,
                config("topic.metadataType", "M", "topic.metadataTypeSupport", "MS"));
        assertTrue(withMetadata.getTopic().toString().contains("(DATA_WITH_METADATA,"));
        // Asking for DATA with type support x still yields the METADATA topic with support MS,
        // which the subscription created first.
        assertTrue(other.createTopic(ITopic.TopicType.DATA, 0, "Temperature_metadata", null, "x").toString()
                .contains("(METADATA, domain 0, type support MS)"));
    }

    @Test
    public void readsWhatIsWrittenWithTheFilterOfTheCallOrOfTheSettings() {
        ISubscribe subscribe = subscribe(false);
        // Without filter arguments the reader takes the expression and parameters from the
        // settings; the longer overload carries its own.
        TopicReader fromSettings = (TopicReader) subscribe.createTopicReader(callback, UUID.randomUUID());
        assertEquals("value > %0", fromSettings.getFilterExpression());
        assertArrayEquals(new String[] { "20" }, fromSettings.getFilterParameters());
        Object instruction = new Object();
        TopicReader fromCall = (TopicReader) subscribe.createTopicReader(instruction, callback, "value < %0",
                new String[] { "5" }, UUID.randomUUID());
        assertSame(instruction, fromCall.getInstruction());
        assertEquals("value < %0", fromCall.getFilterExpression());
        assertArrayEquals(new String[] { "5" }, fromCall.getFilterParameters());
        // One write reaches both readers although 21 fails value < 5, so the filter is only
        // recorded on each reader, not applied here.
        topic("Temperature").write("21");
        assertEquals(Arrays.asList("dataAvailable(21)", "dataAvailable(21)"), calls);
        try {
            subscribe.createTopicReader(null, UUID.randomUUID());
            fail("read without a callback");
        } catch (CoreException e) {
            assertEquals("ITopicReaderCallback null.", e.getMessage());
        }
    }

    @Test
    public void holdsDataUntilItsMetadataArrives() {
        // Trace: a (version 2) is held, as no metadata has come; metadata 1 is reported and a
        // still waits; b matches 1 and passes; metadata 2 releases a; c, version 1 behind the
        // current 2, goes to mismatchDataAvailable.
        subscribe(true).createTopicReader(callback, UUID.randomUUID());
        Topic data = topic("Temperature");
        Topic metadata = topic("Temperature_metadata");
        data.write(new Sample(2, "a"));
        metadata.write(new Sample(1, "1"));
        data.write(new Sample(1, "b"));
        metadata.write(new Sample(2, "2"));
        data.write(new Sample(1, "c"));
        assertEquals(Arrays.asList("metadataChanged(1)", "dataAvailable(b)", "metadataChanged(2)", "dataAvailable(a)",
                "mismatchDataAvailable(c)"), calls);
    }

    @Test
    public void dropsTheOldestOfMoreThan25HeldSamples() {
        subscribe(true).createTopicReader(callback, UUID.randomUUID());
        // 26 samples of version 5 wait for metadata; when it comes, calls holds metadataChanged(5)
        // and then s1 to s25, 26 in all, since s0, the oldest, was dropped to keep 25.
        for (int i = 0; i < 26; i++) {
            topic("Temperature").write(new Sample(5, "s" + i));
        }
        topic("Temperature_metadata").write(new Sample(5, "5"));
        assertEquals(26, calls.size());
        assertEquals("dataAvailable(s1)", calls.get(1));
        assertEquals("dataAvailable(s25)", calls.get(25));
    }

    @Test
    public void deletedReaderGetsNothingMore() {
        ISubscribe subscribe = subscribe(true);
        // With metadata the reader is a DataWithMetadata that carries its metadata reader;
        // deleting it must silence both, so neither write below produces a call.
        TopicReader.DataWithMetadata reader = (TopicReader.DataWithMetadata) subscribe.createTopicReader(callback,
                UUID.randomUUID());
        assertNotNull(reader.getTopicReaderMetadata());
        subscribe.deleteTopicReader(reader);
        topic("Temperature_metadata").write(new Sample(1, "1"));
        topic("Temperature").write(new Sample(1, "a"));
        assertTrue(calls.isEmpty());
    }
}
