/*
 * Drives SubscribeService as Declarative Services would: bind the entity factory and the UMF
 * config, activate with a ComponentContext, then deactivate. The context is a proxy whose
 * getProperties returns the required settings with domain id 2, while every other method returns
 * null.
 */
package com.ge.dspnet.umf.subscribe;

import static org.junit.Assert.*;

import com.ge.dspnet.umf.core.shared.QualityOfService;
import com.ge.dspnet.umf.stub.EntityFactory;
import com.ge.dspnet.umf.stub.Topic;
import com.ge.dspnet.umf.stub.Umfconfig;
import com.ge.dspnet.umf.subscribe.SubscribeExample.Callback;
import com.ge.dspnet.umf.subscribe.impl.SubscribeService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.osgi.service.component.ComponentContext;

/** The subscription as the Declarative Services runtime binds, activates and deactivates it. */
public class SubscribeServiceTest {

    private final ComponentContext context = (ComponentContext) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] { ComponentContext.class }, (proxy, method, args) -> method
                    .getName().equals("getProperties") ? SubscribeConfigTest.settings("topic.domainId", "2") : null);

    @Test
    public void configuredServiceReadsAndIsGoneAfterDeactivate() {
        EntityFactory factory = new EntityFactory();
        Umfconfig umfconfig = new Umfconfig();
        umfconfig.activate(Collections.singletonMap("tcpServerBindPort", (Object) "7400"));
        SubscribeService service = new SubscribeService();
        service.setEntityFactory(factory);
        service.setUmfconfig(umfconfig);
        service.activate(context);
        assertNull(service.getTopic());

        List<String> calls = new ArrayList<>();
        service.createTopicReader(new Callback(calls::add), UUID.randomUUID());
        // The port comes from the bound Umfconfig, whose map held only tcpServerBindPort.
        assertEquals(7400, service.getSubscribeConfig().getQos().getTcpBindServerPort());
        ((Topic) factory.createTopic(null, 2, "Temperature", null, null)).write("21");
        // The sample reaches the reader through the factory's topic for domain 2, the id the
        // context properties gave, which shows those properties were used.
        assertEquals(Collections.singletonList("dataAvailable(21)"), calls);

        service.deactivate(context);
        assertNull(service.getTopic());
        assertNull(service.getSubscribeConfig());
    }

    @Test
    public void endpointConfigBoundAfterActivateReachesTheQos() {
        Umfconfig umfconfig = new Umfconfig();
        umfconfig.activate(SubscribeConfigTest.endpoint());
        SubscribeService service = new SubscribeService();
        // Here activate comes before setUmfconfig and no entity factory is bound; the endpoint
        // values must still reach the quality of service.
        service.activate(context);
        service.setUmfconfig(umfconfig);
        QualityOfService qos = service.getSubscribeConfig().getQos();
        assertTrue(qos.isMulticastDiscovery());
        assertEquals(7400, qos.getTcpBindServerPort());
        assertEquals("file:qos.xml", qos.getUrlProfile());
    }
}
