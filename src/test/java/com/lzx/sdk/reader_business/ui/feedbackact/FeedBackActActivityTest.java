/*
 * Drives the feedback screen end to end against the stub server. It starts the screen from a plain
 * caller activity and fills in the two text fields. It then reads back the toast and the feedback
 * records that StubServer keeps. One test checks a good submission, and the other checks each
 * validation message and a server refusal.
 */
package com.lzx.sdk.reader_business.ui.feedbackact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lzx.sdk.R;
import com.lzx.sdk.Tests;
import com.lzx.sdk.reader_business.utils.PreferenceUtils;
import com.lzx.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActActivityTest {

    /**
     * Starts the stub server and signs in under the given signature. It has a blank caller launch
     * the screen through jumpToFeedBackAct, then builds the screen from the intent the caller
     * fired, so the screen sees the same extras a real launch would pass.
     */
    private Activity open(String signature) {
        Tests.server();
        Tests.signIn(signature);
        Activity caller = Robolectric.setupActivity(Activity.class);
        FeedBackActActivity.jumpToFeedBackAct(caller.getClass(), caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(FeedBackActActivity.class, intent).setup().visible().get();
    }

    /**
     * Returns the latest toast text whether it came from local validation or from the server's
     * answer. Asynchronous results may arrive later, so callers wait for them separately.
     */
    private static String send(Activity activity, String content, String contact) {
        ((EditText) activity.findViewById(R.id.af_et_cotnent)).setText(content);
        ((EditText) activity.findViewById(R.id.af_et_contact)).setText(contact);
        activity.findViewById(R.id.afb_tv_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackIsSentThankedAndClosed() {
        Activity activity = open("feedback-reader");
        send(activity, "夜间模式字太暗", "12345");
        // Submission is asynchronous, so the test polls until the screen closes itself and only
        // then reads the thank-you toast.
        Tests.await(activity::isFinishing);
        assertEquals("十分感谢您的支持", ShadowToast.getTextOfLatestToast());
        // The newest entry in StubServer.feedback is the request this test just posted.
        Map<String, String> sent = StubServer.feedback.get(StubServer.feedback.size() - 1);
        assertEquals("夜间模式字太暗", sent.get("content"));
        assertEquals("12345", sent.get("telNo"));
        // The uid sent comes from the signed-in user, which the stub server looks up by the same
        // signature.
        assertEquals(String.valueOf(StubServer.userBySign("feedback-reader").uid), sent.get("uid"));
    }

    @Test
    public void contentAndAnEmailOrQqAreRequiredAndARefusalShowsTheServerMessage() {
        Activity activity = open("feedback-stale");
        // The count is taken before any attempt, so the final check also shows that rejected
        // inputs posted nothing.
        int before = StubServer.feedback.size();
        assertEquals("请输入反馈内容", send(activity, "  ", "12345"));
        assertEquals("请输入联系方式", send(activity, "太暗", " "));
        // "12345" passes the contact check in the first test, but "01234" and, next,
        // "reader@example" are refused with the same message.
        assertEquals("请输入正确的联系方式", send(activity, "太暗", "01234"));
        assertEquals("请输入正确的联系方式", send(activity, "太暗", "reader@example"));
        // a uid kept from before the server forgot it
        PreferenceUtils.getInstance().putString("feedback-stale", "1");
        // This contact passes local validation, so the request reaches the server, which answers
        // with the user-not-found message shown in the toast.
        send(activity, "太暗", "reader@example.com");
        Tests.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // After the refusal the screen stays open and the server holds no new feedback record.
        assertEquals(before, StubServer.feedback.size());
    }
}
