package com.ai.aif.msgframe.common.hook;

/**
 * Runs around the consumption of a message; the classes are named by globalCfg/consInjection.
 */
public interface IConsumeMessageHook {

    void consumeMessageBefore(ConsumeMsgContext context) throws Exception;

    void consumeMessageAfter(ConsumeMsgContext context) throws Exception;
}
