/*
 * Message that carries a text body on top of the id and filter tag.
 */
package com.ai.aif.msgframe.common.message;

public class MsgFTextMessage extends MsgFMessage {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
