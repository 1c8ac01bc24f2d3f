/*
 * Ties one broker to one physical destination by passing both to the base model; this class adds
 * no state of its own.
 */
package com.ai.aif.msgframe.common;

import com.ai.aif.msgframe.common.model.BaseModelInfo;
import com.ai.aif.msgframe.common.model.impl.BrokerModel;
import com.ai.aif.msgframe.common.route.impl.DestinationInfo;

/**
 * One physical destination on one broker.
 */
public class ProducerModel extends BaseModelInfo {

    public ProducerModel(BrokerModel broker, DestinationInfo destinationInfo) {
        super(broker, destinationInfo);
    }
}
