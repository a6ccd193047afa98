/*
 * Runs a subscription from the command line: args[0] names a settings file and each later argument
 * is one event. It builds the settings and a subscription on a fresh EntityFactory, takes the data
 * topic from the subscription and the metadata topic from the factory, then writes each event to
 * one of them, so each callback the reader gets is printed right after the event that caused it.
 * Sample and Callback are reused by the tests.
 */
package com.ge.dspnet.umf.subscribe;

import com.ge.dspnet.umf.core.api.IMetaInformation;
import com.ge.dspnet.umf.core.api.ITopic;
import com.ge.dspnet.umf.core.api.ITopicReader;
import com.ge.dspnet.umf.core.api.ITopicReaderCallback;
import com.ge.dspnet.umf.stub.EntityFactory;
import com.ge.dspnet.umf.stub.Topic;
import com.ge.dspnet.umf.subscribe.api.ISubscribe;
import com.ge.dspnet.umf.subscribe.api.ISubscribeConfig;
import com.ge.dspnet.umf.subscribe.api.SubscribeFactory;

import java.util.UUID;
import java.util.function.Consumer;

/**
 * Example: SubscribeExample &lt;settings file&gt; &lt;event&gt;..., an event being meta:&lt;version&gt;,
 * data:&lt;version&gt;:&lt;text&gt; or delete. It subscribes through the stand-in bus, plays the bus's part by
 * writing each event to the data or the metadata topic, and prints what reaches the reader's callback.
 */
public class SubscribeExample {

    public static void main(String[] args) {
        ISubscribeConfig config = SubscribeFactory.createSubscribeConfig(ISubscribe.SERVICE_PID, args[0], null);
        EntityFactory factory = new EntityFactory();
        ISubscribe subscribe = SubscribeFactory.createSubscribe(factory, config);
        Topic data = (Topic) subscribe.getTopic();
        // The factory hands back the topic already registered under a name, whatever type is asked
        // for, so when the settings have metadata this is the metadata topic the subscription
        // created.
        Topic metadata = (Topic) factory.createTopic(ITopic.TopicType.METADATA, config.getTopicDomainId(),
                config.getTopicName() + "_metadata", null, null);
        System.out.println(config + "\n" + data + (config.topicHasMetadata() ? "\n" + metadata : ""));
        ITopicReader reader = subscribe.createTopicReader(new Callback(System.out::println), UUID.randomUUID());
        for (int i = 1; i < args.length; i++) {
            // The limit of 3 keeps colons inside the text: "data:1:a:b" gives version 1 and text
            // a:b. Anything other than delete or meta counts as data and needs all three parts,
            // and the version must be a whole number.
            String[] event = args[i].split(":", 3);
            System.out.println("> " + args[i]);
            if (event[0].equals("delete")) {
                subscribe.deleteTopicReader(reader);
            } else if (event[0].equals("meta")) {
                // A meta event's text is its version, so meta:2 prints as metadataChanged(2).
                metadata.write(new Sample(Integer.parseInt(event[1]), event[1]));
            } else {
                data.write(new Sample(Integer.parseInt(event[1]), event[2]));
            }
        }
    }

    /** A sample of the bus that tells its metadata version. */
    public static class Sample implements IMetaInformation {
        /**
         * The version is what the subscription matches against the current metadata version; the
         * text is what toString, and so every printed callback, shows.
         */
        private final int version;
        private final String text;

        public Sample(int version, String text) {
            this.version = version;
            this.text = text;
        }

        @Override
        public int getMetadataVersion() {
            return version;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /** Hands each call, as "call(sample)", to a consumer. */
    public static class Callback implements ITopicReaderCallback {
        /**
         * Each callback method hands one line to this consumer, so tests can collect calls into a
         * list while the example prints them.
         */
        private final Consumer<String> calls;

        public Callback(Consumer<String> calls) {
            this.calls = calls;
        }

        @Override
        public void dataAvailable(Object dataHolder) {
            calls.accept("dataAvailable(" + dataHolder + ")");
        }

        @Override
        public void mismatchDataAvailable(Object dataHolder) {
            calls.accept("mismatchDataAvailable(" + dataHolder + ")");
        }

        @Override
        public void metadataChanged(Object dataHolder) {
            calls.accept("metadataChanged(" + dataHolder + ")");
        }

        @Override
        public void requestedDeadlineMissed() {
            calls.accept("requestedDeadlineMissed()");
        }

        @Override
        public void requestedIncompatibleQos() {
            calls.accept("requestedIncompatibleQos()");
        }

        @Override
        public void pairedWritersQuit() {
            calls.accept("pairedWritersQuit()");
        }
    }
}
