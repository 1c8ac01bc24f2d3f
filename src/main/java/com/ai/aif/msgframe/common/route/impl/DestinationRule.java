package com.ai.aif.msgframe.common.route.impl;

import com.ai.aif.msgframe.common.ProducerModel;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the producers without a tag and those whose tag is the message's filter tag.
 */
public class DestinationRule {

    public List<ProducerModel> doFilter(List<ProducerModel> producers, MsgFMessage message) {
        List<ProducerModel> result = new ArrayList<>();
        for (ProducerModel producer : producers) {
            if (StringUtils.isBlank(producer.getTag()) || producer.getTag().equals(message.getFilterTag())) {
                result.add(producer);
            }
        }
        return result;
    }
}
