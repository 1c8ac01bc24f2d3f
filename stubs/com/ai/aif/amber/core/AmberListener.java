package com.ai.aif.amber.core;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the config-center client, which no registry serves. Its config center is the folder
 * on this machine named by the system property amber.config.dir.
 */
public final class AmberListener {
    private static final AmberListener INSTANCE = new AmberListener();

    private AmberListener() {
    }

    public static AmberListener getInstance() {
        return INSTANCE;
    }

    /**
     * Fails when amber.config.dir is unset or is not a folder.
     */
    public void initRemote() throws FileNotFoundException {
        String dir = System.getProperty("amber.config.dir");
        if (dir == null || !new File(dir).isDirectory()) {
            throw new FileNotFoundException("找不到配置中心目录amber.config.dir：" + dir);
        }
    }
}
