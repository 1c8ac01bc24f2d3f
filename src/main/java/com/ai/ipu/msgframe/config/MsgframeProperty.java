/*
 * Binds the inherited msgframe fields from classpath application.properties, read as UTF-8. A
 * missing file is ignored rather than failing context startup.
 */
package com.ai.ipu.msgframe.config;

import com.ai.ipu.basic.doc.NonJavaDoc;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@PropertySource(value = "classpath:application.properties", ignoreResourceNotFound = true, encoding = "UTF-8")
@Configuration
@NonJavaDoc
public class MsgframeProperty extends MsgframeBase {

}
