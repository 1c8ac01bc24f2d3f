package com.ai.aif.amber.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Stand-in for the config-center client, which no registry serves: opens files of the folder named
 * by amber.config.dir. The files are handed over as they are stored, so the encoding is not used.
 */
public final class GetFilesPathValue {
    private static final GetFilesPathValue INSTANCE = new GetFilesPathValue();

    private GetFilesPathValue() {
    }

    public static GetFilesPathValue getInstance() {
        return INSTANCE;
    }

    public InputStream getInputStreamConfig(String path, String encoding) throws FileNotFoundException {
        return new FileInputStream(new File(System.getProperty("amber.config.dir"), path));
    }

    public InputStream getInputStreamConfig() throws FileNotFoundException {
        return getInputStreamConfig("msgframe-config.xml", "UTF-8");
    }
}
