package com.ai.aif.msgframe.common.model;

/**
 * Marker for the levels of the msgframe configuration model.
 */
public interface IMsgframeModel {
}
