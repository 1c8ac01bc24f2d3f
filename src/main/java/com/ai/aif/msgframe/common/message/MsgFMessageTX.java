package com.ai.aif.msgframe.common.message;

/**
 * A message sent inside a transaction.
 */
public class MsgFMessageTX extends MsgFMessage {
}
