/*
 * Picks the producer for one message from a subject's producers; T types an extra argument whose
 * meaning each strategy defines.
 */
package com.ai.aif.msgframe.common.route;

import com.ai.aif.msgframe.common.ProducerModel;
import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.model.impl.SubjectModel;

public interface ILoadBalanceStrategy<T> {

    ProducerModel routeProducer(SubjectModel subjectModel, MsgFMessage message, T objExt) throws MsgFrameClientException;
}
