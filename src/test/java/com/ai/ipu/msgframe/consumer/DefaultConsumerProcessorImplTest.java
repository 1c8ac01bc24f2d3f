/*
 * Checks that process writes each message to standard error and that processNeedReturn returns
 * null.
 */
package com.ai.ipu.msgframe.consumer;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.message.MsgFTextMessage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class DefaultConsumerProcessorImplTest {

    @Test
    void logsTheMessageAndReturnsNothing() throws Exception {
        MsgFTextMessage text = new MsgFTextMessage();
        text.setMsgId("id-1");
        text.setFilterTag("vip");
        text.setText("hello");
        MsgFMessage other = new MsgFMessage();
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is swapped to capture the output, and the finally block restores it even when
        // process throws.
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            new DefaultConsumerProcessorImpl().process(text);
            new DefaultConsumerProcessorImpl().process(other);
        } finally {
            System.setErr(err);
        }
        String logged = log.toString("UTF-8");
        // A text message is logged as its id, tag and text padded into columns; a plain
        // MsgFMessage is logged through its toString.
        assertTrue(logged.contains("receive message：id-1   vip       hello"), logged);
        assertTrue(logged.contains("receive message：" + other), logged);
        assertNull(new DefaultConsumerProcessorImpl().processNeedReturn(text));
    }
}
