/*
 * Holds the msgframe client settings that Spring injects from ${...} placeholders, using the
 * default after each colon when a key is absent. Every value is kept as a String, numbers
 * included, so whoever reads it must parse it. List-valued keys arrive as one comma-separated
 * string that a SpEL expression splits. Subclasses choose the property source through their
 * annotations, and callers read everything through the plain getters.
 */
package com.ai.ipu.msgframe.config;

import com.ai.ipu.basic.doc.NonJavaDoc;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;

@NonJavaDoc
public class MsgframeBase {
    //------------------底层池配置--------------------
    @Value("${ipu.msgframe.name:}")
    protected String name;

    /**
     * Kafka producer batch size in bytes, default 8192; like every number here it stays a String
     * until someone parses it.
     */
    @Value("${ipu.msgframe.kafka.batch.size:8192}")
    protected String batchSize;

    // the total bytes of memory the producer can use to buffer records waiting to be sent to the server
    @Value("${ipu.msgframe.kafka.buffer.memory:33554432}")
    protected String bufferMemory;

    // compress message
    @Value("${ipu.msgframe.kafka.compression.type:snappy}")
    protected String compressionType;

    // close idle connections after the number of milliseconds specified by this config
    @Value("${ipu.msgframe.kafka.connections.max.idle.ms:540000}")
    protected String connectionMaxIdleMs;

    /**
     * Milliseconds the Kafka producer waits for more records before it sends a batch, default 100,
     * trading latency for fuller batches.
     */
    @Value("${ipu.msgframe.kafka.linger.ms:100}")
    protected String lingerMs;

    //producer全局配置
    @Value("${ipu.msgframe.producerCfg.resendTimes:3}")
    protected String resendTimesGlobal;

    /**
     * The global resend delay defaults to 1000, beside resendTimesGlobal at 3. The
     * destination-level resendTimes and resenddelay below have no default value instead.
     */
    @Value("${ipu.msgframe.producerCfg.resenddelay:1000}")
    protected String resenddelayGlobal;

    @Value("${ipu.msgframe.producerCfg.replyTimeOut:1000}")
    protected String replyTimeOutGlobal;

    /**
     * Global rate-limit threshold, default 5000; the wait time below defaults to 1000.
     */
    @Value("${ipu.msgframe.producerCfg.rateLimitThresholdNum:5000}")
    protected String rateLimitThresholdNumGlobal;

    @Value("${ipu.msgframe.producerCfg.rateLimitWaitTime:1000}")
    protected String rateLimitWaitTimeGlobal;

    //Destination
    @Value("${ipu.msgframe.destinations.timeout:2000}")
    protected String timeout;

    /**
     * Nothing follows the colon, so when the key is unset this field is injected as an empty
     * String rather than null, and any parser must handle that.
     */
    @Value("${ipu.msgframe.destinations.resendTimes:}")
    protected String resendTimes;

    @Value("${ipu.msgframe.destinations.resenddelay:}")
    protected String resenddelay;

    /**
     * The SpEL split turns "q1,q2" into [q1, q2]. When the key is unset, splitting the empty
     * placeholder value gives a one-element list holding an empty string, not an empty list.
     */
    @Value("#{'${ipu.msgframe.destinations.queues:}'.split(',')}")
    protected List<String> queues;

    protected List<String> queueFromCenter;

    protected List<String> queueOrder;

    protected List<String> queueTopic;

    protected List<String> queueBelong;

    protected List<String> queueType;

    protected List<String> queueNumber;

    protected List<String> queueCompressSiz;

    protected List<String> queueMaxMsgSize;

    /**
     * Split the same way as queues, so an unset key here also gives a single empty entry.
     */
    @Value("#{'${ipu.msgframe.subscribes:}'.split(',')}")
    protected List<String> subscribes;

    /**
     * Like the queue detail lists, the per-subscription lists below are not injected and start as
     * null.
     */
    protected List<String> subscribeCenter;

    protected List<String> subscribeTopic;

    protected List<String> subscribeTag;

    protected List<String> subscribeTransaction;

    protected List<String> subscribeImplclass;

    protected List<String> subscribeConsumeType;

    protected List<String> subscribeProcessThreadNums;

    protected List<String> subscribePullNextDelayTimeMillis;

    protected List<String> subscribeMaxNums;

    protected List<String> subscribeMaxReconsumeTimes;

    //center
    @Value("#{'${ipu.msgframe.centers:}'.split(',')}")
    protected List<String> centers;

    /**
     * The center and cluster detail lists are not injected either; only the raw centers and
     * clusters lists come from properties.
     */
    protected List<String> centerName;

    protected List<String> centerCluster;

    //cluster
    @Value("#{'${ipu.msgframe.clusters:}'.split(',')}")
    protected List<String> clusters;

    protected List<String> clusterName;

    protected List<String> clusterPoolSize;

    protected List<String> clusterType;

    protected List<String> clusterUrl;

    protected List<String> clusterUser;

    protected List<String> clusterPassword;

    public String getName() {
        return name;
    }

    public String getBatchSize() {
        return batchSize;
    }

    public String getBufferMemory() {
        return bufferMemory;
    }

    public String getCompressionType() {
        return compressionType;
    }

    public String getConnectionMaxIdleMs() {
        return connectionMaxIdleMs;
    }

    public String getLingerMs() {
        return lingerMs;
    }

    public String getResendTimesGlobal() {
        return resendTimesGlobal;
    }

    public String getResenddelayGlobal() {
        return resenddelayGlobal;
    }

    public String getReplyTimeOutGlobal() {
        return replyTimeOutGlobal;
    }

    public String getRateLimitThresholdNumGlobal() {
        return rateLimitThresholdNumGlobal;
    }

    public String getRateLimitWaitTimeGlobal() {
        return rateLimitWaitTimeGlobal;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getResendTimes() {
        return resendTimes;
    }

    public String getResenddelay() {
        return resenddelay;
    }

    /**
     * Returns the field's own list, not a copy, so any change a caller makes is seen by every
     * other reader of this bean.
     */
    public List<String> getQueues() {
        return queues;
    }

    public List<String> getQueueFromCenter() {
        return queueFromCenter;
    }

    public List<String> getQueueOrder() {
        return queueOrder;
    }

    public List<String> getQueueTopic() {
        return queueTopic;
    }

    public List<String> getQueueBelong() {
        return queueBelong;
    }

    public List<String> getQueueType() {
        return queueType;
    }

    public List<String> getQueueNumber() {
        return queueNumber;
    }

    public List<String> getQueueCompressSiz() {
        return queueCompressSiz;
    }

    public List<String> getQueueMaxMsgSize() {
        return queueMaxMsgSize;
    }

    public List<String> getSubscribes() {
        return subscribes;
    }

    public List<String> getSubscribeCenter() {
        return subscribeCenter;
    }

    public List<String> getSubscribeTopic() {
        return subscribeTopic;
    }

    public List<String> getSubscribeTag() {
        return subscribeTag;
    }

    public List<String> getSubscribeTransaction() {
        return subscribeTransaction;
    }

    public List<String> getSubscribeImplclass() {
        return subscribeImplclass;
    }

    public List<String> getSubscribeConsumeType() {
        return subscribeConsumeType;
    }

    public List<String> getSubscribeProcessThreadNums() {
        return subscribeProcessThreadNums;
    }

    public List<String> getSubscribePullNextDelayTimeMillis() {
        return subscribePullNextDelayTimeMillis;
    }

    public List<String> getSubscribeMaxNums() {
        return subscribeMaxNums;
    }

    public List<String> getSubscribeMaxReconsumeTimes() {
        return subscribeMaxReconsumeTimes;
    }

    public List<String> getCenters() {
        return centers;
    }

    public List<String> getCenterName() {
        return centerName;
    }

    public List<String> getCenterCluster() {
        return centerCluster;
    }

    public List<String> getClusters() {
        return clusters;
    }

    public List<String> getClusterName() {
        return clusterName;
    }

    public List<String> getClusterPoolSize() {
        return clusterPoolSize;
    }

    public List<String> getClusterType() {
        return clusterType;
    }

    public List<String> getClusterUrl() {
        return clusterUrl;
    }

    public List<String> getClusterUser() {
        return clusterUser;
    }

    public List<String> getClusterPassword() {
        return clusterPassword;
    }
}
