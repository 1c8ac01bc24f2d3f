/*
 * These tests check RandomStrategy routing against the destinations that the ContainerModel
 * singleton loads: "orders" with clusterA and clusterB, "vip" and "gray". The tests check how the
 * destination rule and the canary rule narrow a producer list. They also check that
 * AbstractStrategy throws when its producer choice finds nothing. Every test reads the same
 * singleton configuration.
 */
package com.ai.aif.msgframe.common.route.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.aif.msgframe.common.ProducerModel;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.model.impl.BrokerModel;
import com.ai.aif.msgframe.common.model.impl.ClusterModel;
import com.ai.aif.msgframe.common.model.impl.ContainerModel;
import com.ai.aif.msgframe.common.model.impl.SubjectModel;

import java.util.List;

import org.junit.jupiter.api.Test;

class RandomStrategyTest {

    /**
     * The filter assertions only look at the producers of the subject's first cluster and its
     * first broker.
     */
    private static List<ProducerModel> producersOf(SubjectModel subject) {
        return subject.getClusters().get(0).getBrokers().get(0).getProducers();
    }

    @Test
    void routesToThePinnedClusterOrToOneOfTheSubject() throws Exception {
        SubjectModel orders = ContainerModel.getInstance().findDestination("orders");
        ClusterModel clusterB = orders.getClusters().get(1);
        RandomStrategy strategy = new RandomStrategy();
        // The choice is random, so the test repeats 20 times; one pass could land on the expected
        // cluster by chance.
        for (int i = 0; i < 20; i++) {
            // A non-null third argument overrides the random choice, so every pass gives clusterB.
            assertEquals("clusterB", strategy.routeProducer(orders, new MsgFMessage(), clusterB).getClusterName());
            // With null, the strategy may pick any cluster of the subject, so either name is
            // accepted.
            String any = strategy.routeProducer(orders, new MsgFMessage(), null).getClusterName();
            assertTrue(any.equals("clusterA") || any.equals("clusterB"), any);
        }
    }

    @Test
    void destinationRuleKeepsTheMessagesTag() throws Exception {
        SubjectModel vip = ContainerModel.getInstance().findDestination("vip");
        SubjectModel orders = ContainerModel.getInstance().findDestination("orders");
        MsgFMessage message = new MsgFMessage();
        message.setFilterTag("vip");
        // With tag "vip", one producer of vip passes the rule, and routing reaches its real queue
        // vip_vip_0.
        assertEquals(1, vip.getDestinationRule().doFilter(producersOf(vip), message).size());
        assertEquals("vip_vip_0", new RandomStrategy().routeProducer(vip, message, null).getRealQueue());
        message.setFilterTag("other");
        // With tag "other", vip's rule drops every producer, while the orders rule below still
        // keeps both. So only vip's rule depends on this tag.
        assertTrue(vip.getDestinationRule().doFilter(producersOf(vip), message).isEmpty());
        assertEquals(2, orders.getDestinationRule().doFilter(producersOf(orders), message).size());
    }

    @Test
    void canaryRuleKeepsThisProcesssCanary() throws Exception {
        SubjectModel gray = ContainerModel.getInstance().findDestination("gray");
        // The property is cleared first, so a value left by an earlier run does not decide the
        // outcome. Unset gives no gray producer; "blue" gives one.
        System.clearProperty("msg.env.canary");
        assertTrue(gray.getCanaryRule().doFilter(producersOf(gray), new MsgFMessage()).isEmpty());
        System.setProperty("msg.env.canary", "blue");
        assertEquals(1, gray.getCanaryRule().doFilter(producersOf(gray), new MsgFMessage()).size());
    }

    @Test
    void noSuitableProducerIsAnError() throws Exception {
        SubjectModel vip = ContainerModel.getInstance().findDestination("vip");
        // This strategy takes the first entry of each list and returns null for an empty producer
        // list. The test therefore exercises how AbstractStrategy reacts when no producer is
        // chosen.
        AbstractStrategy<Object> firstOrNone = new AbstractStrategy<Object>() {
            @Override
            protected ClusterModel routeCluster(List<ClusterModel> clusters, Object objExt) {
                return clusters.get(0);
            }

            @Override
            protected BrokerModel routeBroker(List<BrokerModel> brokers, Object objExt) {
                return brokers.get(0);
            }

            @Override
            protected ProducerModel routeProducer(List<ProducerModel> producerModels, Object objExt) {
                return producerModels.isEmpty() ? null : producerModels.get(0);
            }
        };
        MsgFMessage message = new MsgFMessage();
        message.setFilterTag("other");
        // The tag "other" leaves vip with no producers, so the routing call must throw
        // MsgFrameClientException.
        assertThrows(MsgFrameClientException.class, () -> firstOrNone.routeProducer(vip, message, null));
    }
}
