/*
 * Filters producers by the canary name held in a system property, returning a new list and leaving
 * the input unchanged.
 */
package com.ai.aif.msgframe.common.route.impl;

import com.ai.aif.msgframe.common.ProducerModel;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the producers without a canary and those of this process's canary, msg.env.canary.
 */
public class CanaryRule {

    public List<ProducerModel> doFilter(List<ProducerModel> producers, MsgFMessage message) {
        // The property is read on every call, so a change takes effect for the next message; it is
        // null when unset.
        String canary = System.getProperty("msg.env.canary");
        List<ProducerModel> result = new ArrayList<>();
        for (ProducerModel producer : producers) {
            // With the property unset, only producers without a canary pass, since equals(null) is
            // false; a producer with canary blue passes only when the property is blue.
            if (StringUtils.isBlank(producer.getCanary()) || producer.getCanary().equals(canary)) {
                result.add(producer);
            }
        }
        return result;
    }
}
