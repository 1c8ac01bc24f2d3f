/*
 * Checks that MsgframeUtil.getName throws IpuException before any context exists. It also throws
 * for a context whose class loader hides the application files, while the other configuration
 * defaults still load.
 */
package com.ai.ipu.msgframe.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ai.ipu.basic.util.IpuException;
import com.ai.ipu.msgframe.config.MsgframeYml;

import java.net.URL;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class MsgframeUtilNoNameTest {

    @Test
    void withoutAContextOrANameGetNameThrows() throws Exception {
        // No context has been started yet in this test, so there is no name to read.
        assertThrows(IpuException.class, MsgframeUtil::getName);
        // hides application.yml and application.properties from the context
        ClassLoader withoutApplicationFiles = new ClassLoader(getClass().getClassLoader()) {
            @Override
            public URL getResource(String name) {
                // Any resource whose name starts with "application." resolves to null; all other
                // lookups go to the parent loader.
                return name.startsWith("application.") ? null : super.getResource(name);
            }
        };
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            context.setClassLoader(withoutApplicationFiles);
            context.scan("com.ai.ipu.msgframe");
            context.refresh();
            // The batch size is still 8192 without either file, so that value comes from a default
            // rather than the application files.
            assertEquals("8192", context.getBean(MsgframeYml.class).getBatchSize());
            // With neither file visible, no name is configured, and getName throws.
            assertThrows(IpuException.class, MsgframeUtil::getName);
        }
    }
}
