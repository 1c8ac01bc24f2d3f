package com.ai.aif.msgframe.common.exception;

/**
 * Thrown by a consume hook when the message was already recorded.
 */
public class DuplicateKeyException extends Exception {

    public DuplicateKeyException(String message) {
        super(message);
    }
}
