/*
 * Base message with an id and a filter tag; DestinationRule matches the filter tag against
 * producer tags when routing.
 */
package com.ai.aif.msgframe.common.message;

public class MsgFMessage {
    private String msgId;
    private String filterTag;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFilterTag() {
        return filterTag;
    }

    public void setFilterTag(String filterTag) {
        this.filterTag = filterTag;
    }
}
