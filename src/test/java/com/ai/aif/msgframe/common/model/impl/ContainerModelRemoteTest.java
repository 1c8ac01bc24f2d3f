/*
 * Checks loading the config over HTTP from a local test server that serves the config-center
 * folder and accepts the token right. Each test writes a properties file holding the server's
 * address and a token, then points msgframe.properties.path at it for the remote loader to read.
 */
package com.ai.aif.msgframe.common.model.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ai.aif.msgframe.common.exception.MsgFrameClientException;
import com.sun.net.httpserver.HttpServer;
import configserver.RemoteConfigServer;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ContainerModelRemoteTest {
    private static HttpServer server;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 asks for a free port; pointAtServer reads the actual one back from
        // server.getAddress.
        server = RemoteConfigServer.start(0, "right", new File("src/test/config-center"));
        System.setProperty("msgframe.config.type", "remote");
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    /** Writes a properties file beside the test classes, where getRemoteConfig looks for it. */
    private static void pointAtServer(String token) throws Exception {
        String name = "remote-" + token + ".properties";
        // The file is written at the root of the test classes, so the class loader finds it by its
        // bare name.
        Files.writeString(Path.of(ContainerModelRemoteTest.class.getResource("/").toURI()).resolve(name),
                "msgframe.remote.http.ip=127.0.0.1\nmsgframe.remote.http.port=" + server.getAddress().getPort()
                        + "\nmsgframe.remote.http.token=" + token + "\n");
        // Set only after the file is written, so the file exists when the loader reads it.
        System.setProperty("msgframe.properties.path", name);
    }

    @Test
    void loadsTheConfigOfTheRemoteServer() throws Exception {
        pointAtServer("right");
        SubjectModel orders = ContainerModel.getInstance().findDestination("orders");
        assertEquals("remoteCluster", orders.getClusters().get(0).getCfg().getName());
        // Three producers here, against two per broker in the classpath config, show the remote
        // config was used.
        assertEquals(3, orders.getClusters().get(0).getBrokers().get(0).getProducers().size());
    }

    @Test
    void aWrongTokenLeavesNoDestinations() throws Exception {
        pointAtServer("wrong");
        // A fresh instance makes this model load with the wrong token, whatever the singleton
        // already holds.
        Constructor<ContainerModel> constructor = ContainerModel.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        ContainerModel model = constructor.newInstance();
        // A refused token leaves the model empty rather than failing construction.
        assertThrows(MsgFrameClientException.class, () -> model.findDestination("orders"));
    }
}
