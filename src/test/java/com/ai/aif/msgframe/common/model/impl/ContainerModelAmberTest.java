/*
 * Checks loading the config from a config-center folder when msgframe.config.type is amber. It
 * also checks that a missing folder or an unknown type leaves a model with no destinations. The
 * failure cases build fresh instances through the private constructor, so the singleton's loaded
 * config is not disturbed.
 */
package com.ai.aif.msgframe.common.model.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ai.aif.msgframe.common.exception.MsgFrameClientException;

import java.lang.reflect.Constructor;

import org.junit.jupiter.api.Test;

class ContainerModelAmberTest {

    @Test
    void loadsTheFileOfTheConfigCenter() throws Exception {
        System.setProperty("msgframe.config.type", "amber");
        System.setProperty("amber.config.dir", "src/test/config-center");
        SubjectModel orders = ContainerModel.getInstance().findDestination("orders");
        // remoteCluster shows the file came from the config-center folder rather than from the
        // classpath config, whose first cluster is clusterA.
        assertEquals("remoteCluster", orders.getClusters().get(0).getCfg().getName());
        // msgframe.config.path came from msgframe.properties
        assertEquals("msgframe-config.xml", System.getProperty("msgframe.config.path"));
    }

    @Test
    void noConfigCenterOrAnUnknownTypeLeavesNoDestinations() throws Exception {
        Constructor<ContainerModel> constructor = ContainerModel.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        System.setProperty("msgframe.config.type", "amber");
        System.setProperty("amber.config.dir", "src/test/no-such-folder");
        ContainerModel noCenter = constructor.newInstance();
        // A missing folder does not fail construction; it shows up only as a failed lookup.
        assertThrows(MsgFrameClientException.class, () -> noCenter.findDestination("orders"));
        // An unknown type is not rejected either; the model simply loads nothing.
        System.setProperty("msgframe.config.type", "unknown");
        ContainerModel unknownType = constructor.newInstance();
        assertThrows(MsgFrameClientException.class, () -> unknownType.findDestination("orders"));
    }
}
