package com.ai.aif.msgframe.common;

/**
 * Callback handed to an asynchronous send.
 */
public interface CompletionListener {
}
