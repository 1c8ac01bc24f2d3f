package com.ai.aif.msgframe.common;

/**
 * Marker for the model of one producer.
 */
public interface IModelInfo {
}
