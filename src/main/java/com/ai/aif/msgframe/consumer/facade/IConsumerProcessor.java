/*
 * Handles one consumed message, either with no result or by returning a serializable reply.
 */
package com.ai.aif.msgframe.consumer.facade;

import com.ai.aif.msgframe.common.exception.ConsumerException;
import com.ai.aif.msgframe.common.message.MsgFMessage;

import java.io.Serializable;

public interface IConsumerProcessor {

    void process(MsgFMessage msg) throws ConsumerException;

    Serializable processNeedReturn(MsgFMessage msg);
}
