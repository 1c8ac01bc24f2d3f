/*
 * Starts a context over the msgframe package and checks the values read from application.yml,
 * application.properties and the defaults.
 */
package com.ai.ipu.msgframe.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ai.ipu.msgframe.config.MsgframeProperty;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class MsgframeUtilTest {

    @Test
    void readsTheNameOfApplicationYml() throws Exception {
        // Try-with-resources closes the context, so its beans do not outlive the test.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.ai.ipu.msgframe")) {
            assertEquals("example-app", MsgframeUtil.getName());
            MsgframeProperty property = context.getBean(MsgframeProperty.class);
            // from application.properties, and a default of MsgframeBase
            assertEquals("200", property.getLingerMs());
            assertEquals("8192", property.getBatchSize());
        }
    }
}
