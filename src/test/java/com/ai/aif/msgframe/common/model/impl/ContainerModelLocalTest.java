/*
 * Checks that the classpath config loads with msgframe.config.type set to local. It then walks the
 * resulting tree: cluster order, broker urls, producer counts and the queue-or-topic type.
 */
package com.ai.aif.msgframe.common.model.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.aif.msgframe.common.exception.MsgFrameClientException;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ContainerModelLocalTest {

    @Test
    void loadsTheClasspathConfig() throws Exception {
        System.setProperty("msgframe.config.type", "local");
        ContainerModel model = ContainerModel.getInstance();
        // The test sets only the config type, so this center value comes from loading.
        assertEquals("center1", System.getProperty("msg.env.center"));

        SubjectModel orders = model.findDestination("orders");
        List<String> clusters = orders.getClusters().stream().map(c -> c.getCfg().getName()).collect(Collectors.toList());
        // Clusters keep their config order.
        assertEquals(List.of("clusterA", "clusterB"), clusters);
        // The second broker of the second cluster, in config order.
        BrokerModel broker = orders.getClusters().get(1).getBrokers().get(1);
        assertEquals("tcp://localhost:61618", broker.getUrl());
        // Two producers per broker, one for each index below the destination's number setting.
        assertEquals(2, broker.getProducers().size());
        // orders is read from a queue element, so isQueueType is true; gray, checked below, is a
        // topic.
        assertTrue(broker.getProducers().get(0).isQueueType());

        // center2 names a cluster that does not exist: it is skipped
        SubjectModel vip = model.findDestination("vip");
        assertEquals(1, vip.getClusters().size());
        assertEquals("clusterC", vip.getClusters().get(0).getCfg().getName());

        SubjectModel gray = model.findDestination("gray");
        assertFalse(gray.getClusters().get(0).getBrokers().get(0).getProducers().get(0).isQueueType());
        // An unknown subject throws rather than returning null.
        assertThrows(MsgFrameClientException.class, () -> model.findDestination("unknown"));
    }
}
