/*
 * Process-wide registry of open JMS connections, grouped into lists under a key made of the
 * cluster name, an underscore and the url. Callers fill the shared map through getCONN_MAP.
 * stopConnection removes one key and closes every connection listed under it.
 */
package com.ai.aif.msgframe.common.resources;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.Connection;
import javax.jms.JMSException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Open ActiveMQ connections, keyed by cluster name + "_" + url.
 */
public final class ActiveMQResources {
    private static final Logger log = LoggerFactory.getLogger(ActiveMQResources.class);
    private static final ActiveMQResources INSTANCE = new ActiveMQResources();
    private static final Map<String, List<Connection>> CONN_MAP = new ConcurrentHashMap<>();

    private ActiveMQResources() {
    }

    public static ActiveMQResources getInstance() {
        return INSTANCE;
    }

    public static Map<String, List<Connection>> getCONN_MAP() {
        return CONN_MAP;
    }

    /**
     * Closes the connections of key and removes it.
     */
    public void stopConnection(String key) {
        // Removing before closing means a repeated call for the same key finds nothing and
        // returns; an unknown key does nothing.
        List<Connection> connections = CONN_MAP.remove(key);
        if (connections == null) {
            return;
        }
        for (Connection connection : connections) {
            try {
                // A failed close is logged and the loop goes on, so one bad connection does not
                // leave the rest open.
                connection.close();
            } catch (JMSException e) {
                log.error("关闭连接失败：" + key, e);
            }
        }
    }
}
