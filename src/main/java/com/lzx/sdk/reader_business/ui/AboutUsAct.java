/*
 * Shows an about page in a WebView, picking the page by the host app's package name and appending
 * the SDK's version name. Back presses, from the title bar or from the system key, first step back
 * through the WebView's history and close the activity only when there is none.
 */
package com.lzx.sdk.reader_business.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.account.ReaderSdk;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;

public class AboutUsAct extends BaseLZXActivity {

    WebView webView;
    /**
     * No intent extras are read; the page depends only on the package name and the version.
     */
    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_about_us);
        webView = findViewById(R.id.web_about_us);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Setting a client, even one that only defers to the default, keeps link clicks inside
        // this WebView instead of handing them to another app.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        String url="";
        String version = ReaderSdk.getVersionName();
        // Packages other than the two listed fall back to the first page.
        switch (getPackageName()){
            case "com.lzx.seaweedread":
                url = "http://doc.vendor-one.example/app_about.html?version=v "+version;
                break;
            case "com.lzx.lr.read":
                url = "http://doc.vendor-two.example/second_about.html?version=v "+version;
                break;
            default:
                url = "http://doc.vendor-one.example/app_about.html?version=v "+version;
        }
        webView.loadUrl(url);

    }

    @Override
    protected void initView() {
        initTitleBar("关于我们",true);
        getTitleBar().getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }
}
