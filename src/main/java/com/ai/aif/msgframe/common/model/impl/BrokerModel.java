/*
 * Models one broker address inside a cluster. On construction it builds its producers from the
 * owning subject's destination config: one per index from 0 to number-1, each sharing that
 * config's tag and canary. findProducer searches that list by tag and index. shutDownPool empties
 * the list, and after that every lookup on this broker fails.
 */
package com.ai.aif.msgframe.common.model.impl;

import com.ai.aif.msgframe.common.ProducerModel;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.model.IMsgframeModel;
import com.ai.aif.msgframe.common.route.impl.DestinationInfo;
import com.ai.aif.msgframe.common.util.StringUtils;
import com.asiainfo.msgframe.Clusters;
import com.asiainfo.msgframe.Destination;

import java.util.ArrayList;
import java.util.List;

/**
 * One broker url of a cluster; its pool holds a producer per physical destination.
 */
public class BrokerModel implements IMsgframeModel {
    private final ClusterModel parentModel;
    private final Clusters.Cluster.Url url;
    private final List<ProducerModel> producers = new ArrayList<>();

    public BrokerModel(ClusterModel parentModel, Clusters.Cluster.Url url) {
        this.parentModel = parentModel;
        this.url = url;
        // The subject is reached through the cluster, so ClusterModel must have set its parent
        // before it builds brokers.
        SubjectModel subject = parentModel.getParentModel();
        Destination destination = subject.getCfg();
        // With number 3 this yields producers at indexes 0, 1 and 2; a number of 0 or less leaves
        // the list empty.
        for (int i = 0; i < destination.getNumber(); i++) {
            producers.add(new ProducerModel(this, new DestinationInfo(subject, destination.getTag(), destination.getCanary(), i)));
        }
    }

    public ClusterModel getParentModel() {
        return parentModel;
    }

    public String getUrl() {
        return url.getStringValue();
    }

    public String getUser() {
        return url.getUser();
    }

    public String getPassword() {
        return url.getPassword();
    }

    public List<ProducerModel> getProducers() {
        return producers;
    }

    /**
     * A blank tag matches the producers without a tag.
     */
    public ProducerModel findProducer(String tag, int index) throws MsgFrameClientException {
        for (ProducerModel producer : producers) {
            // Blank covers null and whitespace, so findProducer(null, 1) and findProducer(" ", 1)
            // both pick the untagged producer at index 1. A non-blank tag needs an exact,
            // case-sensitive match.
            boolean sameTag = StringUtils.isBlank(tag) ? StringUtils.isBlank(producer.getTag()) : tag.equals(producer.getTag());
            if (sameTag && producer.getIndex() == index) {
                return producer;
            }
        }
        // Reached when nothing matches, including every call made after shutDownPool has cleared
        // the list.
        throw new MsgFrameClientException("找不到发送者，标签" + tag + " 序号" + index + " url：" + getUrl());
    }

    /**
     * 停止连接池，清空发送者
     */
    public void shutDownPool() {
        // The list is filled only in the constructor, so once cleared this broker never gets
        // producers back.
        producers.clear();
    }
}
