/*
 * Holds the message handed to the consume hooks and a mutable success flag. The flag is false
 * until setSuccess is called, and the hook runner reads it after consumption.
 */
package com.ai.aif.msgframe.common.hook;

import com.ai.aif.msgframe.common.message.MsgFMessage;

public class ConsumeMsgContext {
    private final MsgFMessage message;
    private boolean success;

    public ConsumeMsgContext(MsgFMessage message) {
        this.message = message;
    }

    public MsgFMessage getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
