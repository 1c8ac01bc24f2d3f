/*
 * Loads a classpath properties file into the system properties without overriding values already
 * set. INITIALIZED is exposed to callers; this class never changes it.
 */
package com.ai.aif.msgframe.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AmberUtil {
    private static final Logger log = LoggerFactory.getLogger(AmberUtil.class);
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);

    private AmberUtil() {
    }

    public static AtomicBoolean getInitialized() {
        return INITIALIZED;
    }

    /**
     * Copies msgframe.properties, or the resource named by msgframe.properties.path, into the
     * system properties that are not set yet.
     */
    public static void initEnvironmentConfig() throws IOException {
        // The path is a classpath resource name, resolved by the class loader, not a file system
        // path.
        String path = System.getProperty("msgframe.properties.path");
        if (StringUtils.isBlank(path)) {
            path = "msgframe.properties";
        }
        Properties pps = new Properties();
        try (InputStream is = AmberUtil.class.getClassLoader().getResourceAsStream(path)) {
            // A missing resource is logged and skipped rather than treated as an error; I/O errors
            // while reading still propagate.
            if (is == null) {
                log.info("未找到" + path + "，不加载环境配置");
                return;
            }
            pps.load(is);
        }
        for (String key : pps.stringPropertyNames()) {
            // Existing system properties win, so a value passed with -D overrides the file.
            if (System.getProperty(key) == null) {
                System.setProperty(key, pps.getProperty(key));
            }
        }
    }
}
