/*
 * Checks that a config which fails validation, chosen by the invalid profile, loads no
 * destinations, so looking up orders throws a client exception.
 */
package com.ai.aif.msgframe.common.model.impl;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ai.aif.msgframe.common.exception.MsgFrameClientException;

import org.junit.jupiter.api.Test;

class ContainerModelInvalidConfigTest {

    @Test
    void aConfigThatFailsValidationLeavesNoDestinations() {
        System.setProperty("profile.active", "invalid");
        assertThrows(MsgFrameClientException.class, () -> ContainerModel.getInstance().findDestination("orders"));
    }
}
