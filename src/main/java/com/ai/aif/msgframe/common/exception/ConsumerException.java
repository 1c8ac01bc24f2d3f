/*
 * Checked exception that a consumer processor throws when handling a message fails.
 */
package com.ai.aif.msgframe.common.exception;

public class ConsumerException extends Exception {
}
