/*
 * Checks that the default sendMessageInTransaction throws the fixed not-supported message, here
 * called with two nulls.
 */
package com.ai.aif.msgframe.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class IMsgForTxProducerInnerTest {

    @Test
    void sendMessageInTransactionIsNotSupportedByDefault() {
        // InvocationHandler.invokeDefault runs the interface's own default body, so the test needs
        // no implementing class.
        IMsgForTxProducerInner producer = (IMsgForTxProducerInner) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IMsgForTxProducerInner.class}, InvocationHandler::invokeDefault);
        Exception e = assertThrows(Exception.class, () -> producer.sendMessageInTransaction(null, null));
        assertEquals("ActiveMQ、RabbitMQ、Kafka、RocketMQ5、Pulsar、TubeMQ不支持此方法", e.getMessage());
    }
}
