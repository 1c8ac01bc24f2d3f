/*
 * Checks what a producer reports from the loaded config and how findProducer resolves a tag and an
 * index. Each check walks from the ContainerModel singleton down to the first broker of the first
 * cluster, so it reads whatever config that singleton holds.
 */
package com.ai.aif.msgframe.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.model.impl.BrokerModel;
import com.ai.aif.msgframe.common.model.impl.ContainerModel;

import org.junit.jupiter.api.Test;

class ProducerModelTest {

    private static BrokerModel firstBroker(String subject) throws MsgFrameClientException {
        return ContainerModel.getInstance().findDestination(subject).getClusters().get(0).getBrokers().get(0);
    }

    @Test
    void givesTheInfoOfItsConfig() throws Exception {
        // Index 1 is the second producer of orders. Its physical name orders_1 shows that its tag
        // and canary are blank.
        ProducerModel producer = firstBroker("orders").getProducers().get(1);
        assertEquals("clusterA", producer.getClusterName());
        assertEquals("orders", producer.getSubject());
        assertEquals("tcp://localhost:61616", producer.getUrl());
        assertEquals("admin", producer.getUser());
        assertEquals("secret", producer.getPassword());
        assertNull(producer.getCenter());
        assertEquals("orders_1", producer.getRealQueue());
        assertEquals(4096, producer.getCompressMsgBodyOverHowmuch());
        assertEquals(1024 * 1024, producer.getMaxMessageSize());

        ProducerModel vip = firstBroker("vip").getProducers().get(0);
        assertEquals("center2", vip.getCenter());
        // vip_vip_0 joins subject, tag and index 0, as DestinationInfo.toString builds them.
        assertEquals("vip_vip_0", vip.getRealQueue());
        assertEquals("gray_blue_0", firstBroker("gray").getProducers().get(0).getRealQueue());
    }

    @Test
    void findProducerMatchesTagAndIndex() throws Exception {
        ProducerModel producer = firstBroker("orders").getProducers().get(0);
        // The lookup covers the producers of the same broker, so producer 0 finds its sibling at
        // index 1; the null tag matches untagged producers.
        assertSame(firstBroker("orders").getProducers().get(1), producer.findProducer(null, 1));
        // Index 2 fails because each orders broker has only indexes 0 and 1.
        assertThrows(MsgFrameClientException.class, () -> producer.findProducer(null, 2));
        ProducerModel vip = firstBroker("vip").getProducers().get(0);
        assertSame(vip, vip.findProducer("vip", 0));
        // A non-blank tag must match exactly, so other finds nothing.
        assertThrows(MsgFrameClientException.class, () -> vip.findProducer("other", 0));
    }
}
