/*
 * Models one configured cluster of a subject. It creates one broker per url in the cluster config,
 * in config order, and passes itself as parent so each broker can reach the subject's destination
 * settings.
 */
package com.ai.aif.msgframe.common.model.impl;

import com.ai.aif.msgframe.common.model.IMsgframeModel;
import com.asiainfo.msgframe.Clusters;

import java.util.ArrayList;
import java.util.List;

/**
 * One cluster of a subject, with a broker per url.
 */
public class ClusterModel implements IMsgframeModel {
    private final SubjectModel parentModel;
    private final Clusters.Cluster cfg;
    private final List<BrokerModel> brokers = new ArrayList<>();

    public ClusterModel(SubjectModel parentModel, Clusters.Cluster cfg) {
        this.parentModel = parentModel;
        this.cfg = cfg;
        // An empty url array gives a cluster with no brokers.
        for (Clusters.Cluster.Url url : cfg.getUrlArray()) {
            brokers.add(new BrokerModel(this, url));
        }
    }

    public Clusters.Cluster getCfg() {
        return cfg;
    }

    public SubjectModel getParentModel() {
        return parentModel;
    }

    public List<BrokerModel> getBrokers() {
        return brokers;
    }
}
