/*
 * Checks reloading the config of the shared container from a stream, from a classpath file name,
 * and by adding a template. A stream update replaces the destination set and empties the old
 * brokers' producer lists. It closes the connections of brokers missing from the new config and
 * keeps the rest. An invalid stream update leaves the current config in place. Each test first
 * reloads msgframe-config.xml so every test starts from the same state.
 */
package com.ai.aif.msgframe.common.model.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.resources.ActiveMQResources;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.jms.Connection;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ContainerModelUpdateTest {
    /**
     * The singleton is shared with the other tests, hence the reset before each test.
     */
    private final ContainerModel model = ContainerModel.getInstance();

    @BeforeEach
    void loadTheFirstConfig() {
        model.updateConfig("msgframe-config.xml");
    }

    private static InputStream resource(String name) {
        return ContainerModelUpdateTest.class.getClassLoader().getResourceAsStream(name);
    }

    /**
     * A proxy connection whose close records its key, so closing can be seen without a broker;
     * every other method returns null.
     */
    private static Connection connection(String key, List<String> closed) {
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] {Connection.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("close")) {
                        closed.add(key);
                    }
                    return null;
                });
    }

    @Test
    void updatingFromAStreamReplacesTheDestinationsAndClosesSpareConnections() throws Exception {
        List<String> closed = new ArrayList<>();
        // Keys follow cluster name, underscore, url. clusterA's url remains in the update config,
        // while clusterB's does not.
        String kept = "clusterA_tcp://localhost:61616";
        String spare = "clusterB_tcp://localhost:61617";
        ActiveMQResources.getCONN_MAP().put(kept, List.of(connection(kept, closed)));
        ActiveMQResources.getCONN_MAP().put(spare, List.of(connection(spare, closed)));
        // Held so the test can see what happens to a broker of the replaced config.
        BrokerModel oldBroker = model.findDestination("orders").getClusters().get(0).getBrokers().get(0);

        model.updateConfig(resource("msgframe-config-update.xml"));
        assertThrows(MsgFrameClientException.class, () -> model.findDestination("vip"));
        model.findDestination("payments");
        // The replaced broker's producers are cleared, so code still holding it can no longer find
        // a producer.
        assertTrue(oldBroker.getProducers().isEmpty());
        // Only the connection of the broker that is no longer configured is closed.
        assertEquals(List.of(spare), closed);
        // That key also leaves the map, while the kept key stays.
        assertEquals(Set.of(kept), ActiveMQResources.getCONN_MAP().keySet());

        // An invalid stream is ignored without an exception; payments from the previous update is
        // still found.
        model.updateConfig(resource("msgframe-config-invalid.xml"));
        model.findDestination("payments");
    }

    @Test
    void updatingFromAFileReadsThatFile() throws Exception {
        model.updateConfig("msgframe-config-update.xml");
        model.findDestination("payments");
        // A missing file name leaves no destinations, unlike the invalid stream above.
        model.updateConfig("no-such-config.xml");
        assertThrows(MsgFrameClientException.class, () -> model.findDestination("orders"));
    }

    @Test
    void aTemplateAddsItsDestinations() throws Exception {
        // initTemplate takes the config text itself and adds its destinations to those already
        // loaded.
        model.initTemplate(new String(resource("msgframe-config-update.xml").readAllBytes(), StandardCharsets.UTF_8));
        model.findDestination("vip");
        model.findDestination("payments");
        // orders is replaced: one producer a broker instead of two
        assertEquals(1, model.findDestination("orders").getClusters().get(0).getBrokers().get(0).getProducers().size());
        String invalid = new String(resource("msgframe-config-invalid.xml").readAllBytes(), StandardCharsets.UTF_8);
        // An invalid template raises a client exception, unlike an invalid stream update.
        assertThrows(MsgFrameClientException.class, () -> model.initTemplate(invalid));
    }
}
