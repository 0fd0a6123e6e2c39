/*
 * Robolectric test: builds an AdQueuePool on a real activity, asks it for one reward video, and
 * checks that the callback receives a non-null ad.
 */
package com.lzx.advert_module.advert.service;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdQueuePoolTest {

    @Test
    public void aRequestedRewardVideoReachesItsCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda pass the result out, since a local it captures must
        // be effectively final.
        TTRewardVideoAd[] loaded = new TTRewardVideoAd[1];
        new AdQueuePool(activity).fetchVideoAd(1, ad -> loaded[0] = ad);
        // Runs the tasks queued on the main looper, so a callback posted there has fired before
        // the assertion.
        ShadowLooper.idleMainLooper();
        assertNotNull(loaded[0]);
    }
}
