// Stand-in for the Pangle ad SDK's TTNativeAd: a plain ad (title and description name the code id) that reports its show and clicks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lzx.sdk.reader_business.http.contact.ZXApi;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {

    private final String codeId;
    private boolean shown;

    TTNativeAd(String codeId) {
        this.codeId = codeId;
    }

    public String getTitle() {
        // Fixed text built from the code id in this stub; the Pangle SDK returns the title of the
        // ad it loaded.
        return "示例广告 " + codeId;
    }

    public String getDescription() {
        return "广告位 " + codeId + " 的示例广告";
    }

    /** One image on the stand-in server. */
    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(ZXApi.getIP() + "/static/ad.png"));
    }

    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        registerViewForInteraction(container, Collections.singletonList(clickView), Collections.<View>emptyList(), null, listener);
    }

    /** Clicks on the views are reported; the show is reported once per ad, after the call. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView,
                                           final AdInteractionListener listener) {
        for (View view : clickViews) {
            if (view == null) continue;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTNativeAd.this);
                }
            });
        }
        for (View view : creativeViews) {
            if (view == null) continue;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTNativeAd.this);
                }
            });
        }
        // Posted once after the first registration, whether or not the view is on screen; the
        // Pangle SDK reports the show when the ad is displayed.
        if (!shown) {
            shown = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(TTNativeAd.this);
                }
            });
        }
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
