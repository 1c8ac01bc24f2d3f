/*
 * Runnable demonstration that combines the Spring context, MsgframeUtil and the RandomStrategy
 * routing exercised by the tests.
 */
package com.ai.ipu.msgframe.example;

import com.ai.aif.msgframe.common.ProducerModel;
import com.ai.aif.msgframe.common.message.MsgFTextMessage;
import com.ai.aif.msgframe.common.model.impl.ClusterModel;
import com.ai.aif.msgframe.common.model.impl.ContainerModel;
import com.ai.aif.msgframe.common.model.impl.SubjectModel;
import com.ai.aif.msgframe.common.route.impl.RandomStrategy;
import com.ai.ipu.msgframe.consumer.DefaultConsumerProcessorImpl;
import com.ai.ipu.msgframe.util.MsgframeUtil;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the Spring context and prints the name of application.yml, loads the msgframe
 * configuration, routes three messages of the destination "orders" and hands one to the default
 * consumer processor.
 */
public class MsgframeExample {

    public static void main(String[] args) throws Exception {
        // Scanning the package starts the beans that MsgframeUtil.getName relies on. The context
        // is never closed.
        new AnnotationConfigApplicationContext("com.ai.ipu.msgframe");
        System.out.println("msgframe name: " + MsgframeUtil.getName());
        SubjectModel orders = ContainerModel.getInstance().findDestination("orders");
        // The last cluster of orders is the one that the final message is pinned to.
        ClusterModel pinned = orders.getClusters().get(orders.getClusters().size() - 1);
        RandomStrategy strategy = new RandomStrategy();
        MsgFTextMessage message = null;
        for (int i = 0; i < 3; i++) {
            message = new MsgFTextMessage();
            message.setMsgId("msg-" + i);
            message.setText("hello " + i);
            // Only the third message, with i equal to 2, is pinned. The first two let the strategy
            // choose a cluster at random.
            ClusterModel cluster = i == 2 ? pinned : null;
            ProducerModel producer = strategy.routeProducer(orders, message, cluster);
            // Prints the message id, the configured name of the pinned cluster if there is one,
            // and the chosen producer's toString.
            System.out.println(message.getMsgId() + (cluster == null ? "" : " (pinned to " + cluster.getCfg().getName() + ")") + " -> " + producer);
        }
        // After the loop, message holds msg-2, so only that message reaches the consumer
        // processor.
        new DefaultConsumerProcessorImpl().process(message);
    }
}
