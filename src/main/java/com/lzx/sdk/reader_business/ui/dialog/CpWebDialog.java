/*
 * Dialog that loads one address in a WebView with JavaScript enabled and shows a second address as
 * plain text; a close text dismisses it, and destory frees the WebView after the base cleanup.
 */
package com.lzx.sdk.reader_business.ui.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;

/**
 * Shows the copyright holder's web page for a novel, with its source address above it.
 */
public class CpWebDialog extends BaseDialog {

    private WebView webView;
    private TextView tvSource;

    public CpWebDialog(Context context) {
        super(context);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_cp_web;
    }

    @Override
    public void bindView() {
        webView = findViewById(R.id.dcw_webView);
        tvSource = findViewById(R.id.dcw_tv_source);
    }

    @Override
    public void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.dcw_tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Only url is loaded; sourceUrl is only displayed.
     */
    public void showCp(String url, String sourceUrl) {
        show();
        tvSource.setText(sourceUrl);
        webView.loadUrl(url);
    }

    @Override
    public void destory() {
        super.destory();
        // The null check covers a dialog whose bindView never ran, so webView was never set.
        if (webView != null) {
            webView.destroy();
        }
    }
}
