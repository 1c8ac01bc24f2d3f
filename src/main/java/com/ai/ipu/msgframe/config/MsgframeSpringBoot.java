/*
 * Exposes the inherited msgframe fields from the environment's existing property sources and adds
 * none of its own.
 */
package com.ai.ipu.msgframe.config;

import org.springframework.context.annotation.Configuration;

@Configuration
public class MsgframeSpringBoot extends MsgframeBase {
}
