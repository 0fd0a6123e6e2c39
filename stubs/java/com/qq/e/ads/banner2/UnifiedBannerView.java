// Stand-in for the GDT ad SDK's UnifiedBannerView: loadAD shows a plain banner naming the position id, with a "×" that closes it.
package com.qq.e.ads.banner2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Builds its banner locally. loadAD posts to the main looper a title that reports clicks and a
 * close mark that empties the view. Exposure is reported at most once per load, and destroy
 * silences all later events.
 */
public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private UnifiedBannerADListener listener;
    private boolean exposed;

    public UnifiedBannerView(Context context, String appId, String posId, UnifiedBannerADListener listener, Map<String, ?> tags) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.parseColor("#E3F2FD"));
    }

    /** onADReceive on the main thread; onADExposure once the banner is on a window. */
    public void loadAD() {
        // Unlike the GDT SDK, this stub requests no ad from a network, so onNoAD is never called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                removeAllViews();
                exposed = false;
                TextView title = new TextView(getContext());
                title.setText("示例广告 " + posId);
                title.setTextColor(Color.parseColor("#0D47A1"));
                title.setGravity(Gravity.CENTER);
                title.setMinHeight(Math.round(50 * getResources().getDisplayMetrics().density));
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onADClicked();
                    }
                });
                addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView close = new TextView(getContext());
                close.setText("×");
                close.setTextColor(Color.parseColor("#0D47A1"));
                close.setPadding(16, 0, 16, 0);
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAllViews();
                        if (listener != null) listener.onADClosed();
                    }
                });
                addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
                listener.onADReceive();
                exposeIfShown();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (!exposed && listener != null && getChildCount() > 0 && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure();
        }
    }

    /** No more events after this. */
    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
