/*
 * Binds the inherited msgframe fields from classpath application.yml, loaded through
 * YamlPropertySourceFactory and read as UTF-8. A missing file is skipped instead of aborting
 * context startup.
 */
package com.ai.ipu.msgframe.config;

import com.ai.ipu.basic.doc.NonJavaDoc;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@Configuration
@PropertySource(factory = YamlPropertySourceFactory.class,
  ignoreResourceNotFound = true,
  encoding = "UTF-8",
  value = "classpath:application.yml")
@NonJavaDoc
public class MsgframeYml extends MsgframeBase {

}
