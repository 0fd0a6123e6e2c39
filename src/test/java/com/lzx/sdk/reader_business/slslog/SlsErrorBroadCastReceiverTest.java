/*
 * Checks how SLS push errors turn into broadcasts. Pushing a log with no credentials produces an
 * error broadcast addressed to SlsErrorBroadCastReceiver, whose runs are counted through its
 * "onStsTokenInvalid:" log line. After it runs, no token has been issued and the credential
 * provider is still null. The second test calls handlerAliLogException directly: a generic 500
 * error sends nothing, while the expired-token code is broadcast as the invalid-token code.
 */
package com.lzx.sdk.reader_business.slslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aliyun.sls.watchdog.api.SlsConfig;
import com.aliyun.sls.watchdog.api.SlsErrorBroadCastMsg;
import com.aliyun.sls.watchdog.api.SlsSkill;
import com.aliyun.sls.watchdog.sdk.logup.LogException;
import com.aliyun.sls.watchdog.sdk.model.Log;
import com.lzx.sdk.Tests;
import com.lzx.stubserver.StubServer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SlsErrorBroadCastReceiverTest {

    /**
     * Keeps only the broadcast intents recorded by the shadow application that carry the SLS error
     * action.
     */
    private static List<Intent> errorBroadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> SlsErrorBroadCastMsg.MSG_ACTION.equals(i.getAction())).collect(Collectors.toList());
    }

    /**
     * Counts log lines whose message is exactly "onStsTokenInvalid:". The test compares counts
     * before and after, since earlier log lines may already be present.
     */
    private static long receiverRuns() {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.equals("onStsTokenInvalid:")).count();
    }

    @Test
    public void missingCredentialsReachTheReceiverWhichFetchesNoTokenPastTheRefusedKey() {
        Tests.server();
        long runs = receiverRuns();
        // Clearing recorded broadcasts makes get(0) below the broadcast caused by this push.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        SlsSkill.pushLogs(new Log());
        // The pause gives the push time to fail and the receiver time to run.
        Tests.settle(1000);
        Intent error = errorBroadcasts().get(0);
        assertEquals(SlsErrorBroadCastReceiver.class.getName(), error.getComponent().getClassName());
        // The receiver ran exactly once for this push.
        assertEquals(runs + 1, receiverRuns());
        // The receiver ran, yet the stub server issued no token.
        assertTrue(StubServer.stsTokens.isEmpty());
        assertNull(SlsConfig.getCredentialProvider());
    }

    @Test
    public void anExpiredTokenIsReportedAsInvalidAndOtherErrorsAreNot() {
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        SlsErrorBroadCastMsg.handlerAliLogException(new LogException("500", "server error"));
        assertTrue(errorBroadcasts().isEmpty());
        // An expired token is broadcast under CODE_STSTOKEN_INVALID, so one code covers both cases
        // for the receiver.
        SlsErrorBroadCastMsg.handlerAliLogException(new LogException(SlsErrorBroadCastMsg.CODE_STSTOKEN_EXPIRE, "expired"));
        assertEquals(SlsErrorBroadCastMsg.CODE_STSTOKEN_INVALID, errorBroadcasts().get(0).getStringExtra(SlsErrorBroadCastMsg.EXTRA_CODE));
    }
}
