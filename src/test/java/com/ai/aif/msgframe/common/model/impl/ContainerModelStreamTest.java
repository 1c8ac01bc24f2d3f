/*
 * Checks that a stream given through setConfigStream is used when no profile file, properties file
 * or config center supplies the config.
 */
package com.ai.aif.msgframe.common.model.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;

import org.junit.jupiter.api.Test;

class ContainerModelStreamTest {

    @Test
    void usesTheStreamHandedInWhenNoSourceAnswers() throws Exception {
        // no msgframe-config-none.xml and no none.properties on the classpath, no config center
        System.setProperty("profile.active", "none");
        System.setProperty("msgframe.properties.path", "none.properties");
        // Set before getInstance so the stream is in place when the model loads; remoteCluster
        // shows it was read.
        ContainerModel.setConfigStream(new FileInputStream("src/test/config-center/msgframe-config.xml"));
        SubjectModel orders = ContainerModel.getInstance().findDestination("orders");
        assertEquals("remoteCluster", orders.getClusters().get(0).getCfg().getName());
    }
}
