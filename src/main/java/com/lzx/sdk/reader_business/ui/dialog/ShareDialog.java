/*
 * Builds the whole dialog in its constructor, wiring every direct child of the platforms row to
 * onClick, which closes the dialog and hands the child's tag, parsed as an int, to the listener.
 */
package com.lzx.sdk.reader_business.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lzx.sdk.R;

/**
 * Lets the user pick where to share; each platform view carries its code (201 WeChat, 202
 * timeline, 204 QQ, 205 QZone) as its tag.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private Listener listener;

    public ShareDialog(Context context) {
        super(context);
        setTitle("分享到");
        setContentView(R.layout.lzxsdk_dialog_share);
        ViewGroup platforms = findViewById(R.id.ds_ll_platforms);
        for (int i = 0; i < platforms.getChildCount(); i++) {
            platforms.getChildAt(i).setOnClickListener(this);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, and also when no listener is set.
        dismiss();
        if (listener != null) {
            // The tag has to be a String of digits, or the cast or parseInt throws; tag "204"
            // reports 204.
            listener.onChecked(Integer.parseInt((String) v.getTag()));
        }
    }

    public interface Listener {
        void onChecked(int type);
    }
}
