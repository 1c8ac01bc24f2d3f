/*
 * Consumer processor that only logs what it receives: text messages with their id, filter tag and
 * body, and any other message through toString. The reply-returning path gives back null.
 */
package com.ai.ipu.msgframe.consumer;

import com.ai.aif.msgframe.common.exception.ConsumerException;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.MsgFTextMessage;
import com.ai.aif.msgframe.consumer.facade.IConsumerProcessor;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultConsumerProcessorImpl implements IConsumerProcessor {
    private static final Logger log = LoggerFactory.getLogger(DefaultConsumerProcessorImpl.class);

    @Override
    public void process(MsgFMessage msg) throws ConsumerException {
        if (msg instanceof MsgFTextMessage) {
            log.info("receive message：" + msg.getMsgId() + "   " + msg.getFilterTag() + "       " + ((MsgFTextMessage) msg).getText());
        } else {
            // A null message fails the instanceof test and lands here, where the toString call
            // throws NullPointerException.
            log.info("receive message：" + msg.toString());
        }
    }

    @Override
    public Serializable processNeedReturn(MsgFMessage msg) {
        return null;
    }
}
