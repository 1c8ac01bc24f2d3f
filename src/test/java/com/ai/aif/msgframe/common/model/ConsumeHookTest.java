/*
 * Checks how a producer model's hook runner drives the consume hooks named in the update config.
 * Each hook picks its behaviour from the message's filter tag and records its calls in a shared
 * list that is cleared before every test. The before-hooks run in order: a primary-key violation
 * stops the chain with its SQLException, while other failures are passed over. The after-hooks
 * leave out the record hook's call when consumption failed, and a DuplicateKeyException stops the
 * chain and is rethrown.
 */
package com.ai.aif.msgframe.common.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.aif.msgframe.common.exception.DuplicateKeyException;
import com.ai.aif.msgframe.common.hook.ConsumeMsgContext;
import com.ai.aif.msgframe.common.hook.IConsumeMessageHook;
import com.ai.aif.msgframe.common.message.MsgFMessage;
import com.ai.aif.msgframe.common.model.impl.ContainerModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The hooks are named in msgframe-config-update.xml, with a class that does not exist between them.
 */
class ConsumeHookTest {
    /**
     * Static, because the hooks are named in config rather than handed in, so their instances can
     * reach the list only through a shared field.
     */
    static final List<String> calls = new ArrayList<>();

    public static class FirstHook implements IConsumeMessageHook {
        @Override
        public void consumeMessageBefore(ConsumeMsgContext context) throws Exception {
            calls.add("first.before");
            // A duplicate-entry message for key PRIMARY is the failure the runner treats as a
            // primary-key violation and rethrows.
            if ("pk".equals(context.getMessage().getFilterTag())) {
                throw new SQLException("Duplicate entry '1' for key 'PRIMARY'");
            }
            // Every other tag fails with a lock timeout, which the runner passes over so the next
            // hook still runs.
            throw new SQLException("Lock wait timeout exceeded");
        }

        @Override
        public void consumeMessageAfter(ConsumeMsgContext context) throws Exception {
            calls.add("first.after");
            // Only the dup tag raises DuplicateKeyException, which stops the after chain and
            // reaches the caller.
            if ("dup".equals(context.getMessage().getFilterTag())) {
                throw new DuplicateKeyException("already recorded");
            }
            // Any other tag throws an unchecked exception that does not stop the chain.
            throw new IllegalStateException("after failed");
        }
    }

    /**
     * Only counts its calls; with success false its after call is not made, while the first hook's
     * still is.
     */
    public static class RecordConsumeMessageHook implements IConsumeMessageHook {
        @Override
        public void consumeMessageBefore(ConsumeMsgContext context) {
            calls.add("record.before");
        }

        @Override
        public void consumeMessageAfter(ConsumeMsgContext context) {
            calls.add("record.after");
        }
    }

    @BeforeAll
    static void useTheHooksConfig() {
        // Selects the update profile, whose config names these hooks.
        System.setProperty("profile.active", "update");
    }

    @BeforeEach
    void clearCalls() {
        calls.clear();
    }

    private static BaseModelInfo producer() throws Exception {
        // Uses the first producer of orders; the hooks come from the global config, not from the
        // destination.
        return ContainerModel.getInstance().findDestination("orders").getClusters().get(0).getBrokers().get(0).getProducers().get(0);
    }

    /**
     * The filter tag chooses how each hook fails, and the flag stands for the result of
     * consumption.
     */
    private static ConsumeMsgContext context(String tag, boolean success) {
        MsgFMessage message = new MsgFMessage();
        message.setFilterTag(tag);
        ConsumeMsgContext context = new ConsumeMsgContext(message);
        context.setSuccess(success);
        return context;
    }

    @Test
    void beforeRunsTheHooksInOrderAndStopsOnAPrimaryKeyViolation() throws Exception {
        BaseModelInfo producer = producer();
        assertTrue(producer.hasConsumeMessageHook());
        // The class that does not exist, named between the two hooks, is skipped, so both real
        // hooks still run in order.
        producer.executeHookBefore(context("other", true));
        assertEquals(List.of("first.before", "record.before"), calls);
        calls.clear();
        // With pk the duplicate-entry SQLException escapes and record.before never runs.
        assertThrows(SQLException.class, () -> producer.executeHookBefore(context("pk", true)));
        assertEquals(List.of("first.before"), calls);
    }

    @Test
    void afterSkipsTheRecordHookOnFailureAndRethrowsADuplicateKey() throws Exception {
        BaseModelInfo producer = producer();
        producer.executeHookAfter(context("other", true));
        assertEquals(List.of("first.after", "record.after"), calls);
        calls.clear();
        // With success false the record hook's after call is left out.
        producer.executeHookAfter(context("other", false));
        assertEquals(List.of("first.after"), calls);
        calls.clear();
        // The DuplicateKeyException escapes from the first hook, and record.after does not run.
        assertThrows(DuplicateKeyException.class, () -> producer.executeHookAfter(context("dup", true)));
        assertEquals(List.of("first.after"), calls);
    }
}
