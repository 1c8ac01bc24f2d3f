/*
 * Picks each routing level uniformly at random, in the base class's order of cluster, then broker,
 * then producer. A non-null ClusterModel argument pins the cluster instead of drawing one.
 */
package com.ai.aif.msgframe.common.route.impl;

import com.ai.aif.msgframe.common.ProducerModel;
import com.ai.aif.msgframe.common.model.impl.BrokerModel;
import com.ai.aif.msgframe.common.model.impl.ClusterModel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RandomStrategy extends AbstractStrategy<ClusterModel> {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    protected ClusterModel routeCluster(List<ClusterModel> clusters, ClusterModel objExt) {
        if (objExt != null) {
            return clusters.get(clusters.indexOf(objExt));
        } else {
            // Math.random() lies in [0,1), so with 3 clusters the product lies in [0,3) and the
            // cast truncates it to 0, 1 or 2. An empty list gives get(0), which throws
            // IndexOutOfBoundsException.
            return clusters.get((int) (Math.random() * clusters.size()));
        }
    }

    @Override
    protected ProducerModel routeProducer(List<ProducerModel> producerModels, ClusterModel objExt) {
        return producerModels.get((int) (Math.random() * producerModels.size()));
    }

    @Override
    protected BrokerModel routeBroker(List<BrokerModel> brokerModels, ClusterModel objExt) {
        return brokerModels.get((int) (Math.random() * brokerModels.size()));
    }

}
