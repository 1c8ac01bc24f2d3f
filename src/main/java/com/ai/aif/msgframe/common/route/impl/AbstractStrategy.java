package com.ai.aif.msgframe.common.route.impl;

import com.ai.aif.msgframe.common.ProducerModel;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.model.impl.BrokerModel;
import com.ai.aif.msgframe.common.model.impl.ClusterModel;
import com.ai.aif.msgframe.common.model.impl.SubjectModel;
import com.ai.aif.msgframe.common.route.ILoadBalanceStrategy;

import java.util.List;

/**
 * Fixed routing pipeline. routeProducer is final, so subclasses only choose one element per level.
 * A cluster is picked first, then a broker from that cluster. The broker's producers are then
 * narrowed by the subject's destination rule and after that by its canary rule. Only what remains
 * reaches the producer hook. objExt is passed unchanged to all three hooks.
 */
public abstract class AbstractStrategy<T> implements ILoadBalanceStrategy<T> {

    /**
     * 消息路由
     *
     * @param subjectModel 路由规则
     * @param message      消息
     * @param objExt       路由规则需要的扩展参数
     * @return 路由结果
     * @throws MsgFrameClientException
     */
    @Override
    public final ProducerModel routeProducer(SubjectModel subjectModel, MsgFMessage message, T objExt) throws MsgFrameClientException {
        //集群路由
        ClusterModel clusterModel = routeCluster(subjectModel.getClusters(), objExt);
        //Broker路由
        BrokerModel brokerModel = routeBroker(clusterModel.getBrokers(), objExt);
        //目标过滤
        List<ProducerModel> producerModels = subjectModel.getDestinationRule().doFilter(brokerModel.getProducers(), message);
        //灰度过滤
        producerModels = subjectModel.getCanaryRule().doFilter(producerModels, message);
        //发送者路由
        ProducerModel producerModel = routeProducer(producerModels, objExt);
        if (null == producerModel) {
            throw new MsgFrameClientException("\u6ca1\u6709\u627e\u5230\u5408\u9002\u7684\u53d1\u9001\u8005");
        }
        return producerModel;
    }

    /**
     * 集群路由
     *
     * @param clusters 集群列表
     * @param objExt   路由规则需要的扩展参数
     * @return 路由结果
     */
    protected abstract ClusterModel routeCluster(List<ClusterModel> clusters, T objExt);

    /**
     * Broker路由
     *
     * @param brokers Broker列表
     * @param objExt  路由规则需要的扩展参数
     * @return 路由结果
     */
    protected abstract BrokerModel routeBroker(List<BrokerModel> brokers, T objExt);

    /**
     * 发送者路由
     *
     * @param producerModels 发送者列表
     * @param objExt         路由规则需要的扩展参数
     * @return 路由结果
     */
    protected abstract ProducerModel routeProducer(List<ProducerModel> producerModels, T objExt);

}
