// Stand-in for the Pangle ad SDK's TTNativeExpressAd: renders a plain banner view (title, "×" for dislike) and reports show and clicks.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTNativeExpressAd {

    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike dislike;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = new TTAdDislike(activity);
        dislike.setDislikeInteractionCallback(callback);
    }

    /** The view comes with onRenderSuccess; onAdShow follows when it is attached to a window. */
    public void render() {
        // Builds a local view on the main thread, never calls onRenderFail and reports the slot's
        // own express size, while the Pangle SDK renders a downloaded ad template.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                final View view = buildView();
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        listener.onAdShow(v, 0);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                listener.onRenderSuccess(view, adSlot.getExpressWidth(), adSlot.getExpressHeight());
            }
        });
    }

    private View buildView() {
        final FrameLayout view = new FrameLayout(context);
        float density = view.getResources().getDisplayMetrics().density;
        int height = adSlot.getExpressHeight() > 0 ? Math.round(adSlot.getExpressHeight() * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setBackgroundColor(Color.parseColor("#FFF3E0"));
        TextView title = new TextView(view.getContext());
        title.setText(new TTNativeAd(adSlot.getCodeId()).getTitle());
        title.setTextColor(Color.parseColor("#5D4037"));
        title.setGravity(Gravity.CENTER);
        view.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(view.getContext());
        close.setText("×");
        close.setTextColor(Color.parseColor("#5D4037"));
        close.setPadding(Math.round(8 * density), 0, Math.round(8 * density), 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislike != null) dislike.showDislikeDialog();
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(view, 0);
            }
        });
        return view;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
