/*
 * Models one queue or topic from the config. The constructor finds the clusters that serve it and
 * builds the cluster, broker and producer tree beneath it. The subject also owns a tag rule and a
 * canary rule for filtering producers. shutDownBrokerPools empties the producer list of each
 * broker in that tree.
 */
package com.ai.aif.msgframe.common.model.impl;

import com.ai.aif.msgframe.common.model.IMsgframeModel;
import com.ai.aif.msgframe.common.route.impl.CanaryRule;
import com.ai.aif.msgframe.common.route.impl.DestinationRule;
import com.asiainfo.msgframe.Clusters;
import com.asiainfo.msgframe.Destination;

import java.util.ArrayList;
import java.util.List;

/**
 * One queue or topic of the config, with the clusters of the center it belongs to.
 */
public class SubjectModel implements IMsgframeModel {
    private final Destination cfg;
    private final List<ClusterModel> clusters = new ArrayList<>();
    /**
     * Both rules have no fields, so this one instance per subject serves every call.
     */
    private final DestinationRule destinationRule = new DestinationRule();
    private final CanaryRule canaryRule = new CanaryRule();

    public SubjectModel(ContainerModel container, Destination cfg) {
        this.cfg = cfg;
        // Clusters are matched by findClusters against the config that ContainerModel holds
        // statically.
        for (Clusters.Cluster cluster : ContainerModel.findClusters(ContainerModel.getCfg(), cfg)) {
            clusters.add(new ClusterModel(this, cluster));
        }
    }

    public Destination getCfg() {
        return cfg;
    }

    public Destination getDestination() {
        return cfg;
    }

    public List<ClusterModel> getClusters() {
        return clusters;
    }

    public DestinationRule getDestinationRule() {
        return destinationRule;
    }

    public CanaryRule getCanaryRule() {
        return canaryRule;
    }

    /**
     * 停止各Broker的连接池
     */
    public void shutDownBrokerPools() {
        // Only the producer lists are cleared; the cluster and broker objects stay in place.
        for (ClusterModel cluster : clusters) {
            for (BrokerModel broker : cluster.getBrokers()) {
                broker.shutDownPool();
            }
        }
    }
}
