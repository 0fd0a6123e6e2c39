// Stand-in for the GDT ad SDK's NativeAD: loadAD answers, on the main thread, with one plain ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

/**
 * loadAD ignores count and posts one ad for posId to the main looper, and no other callback is
 * ever made.
 */
public class NativeAD {

    private final String posId;
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(Collections.singletonList(new NativeADDataRef(posId)));
            }
        });
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> ads);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, AdError error);

        void onNoAD(AdError error);
    }
}
