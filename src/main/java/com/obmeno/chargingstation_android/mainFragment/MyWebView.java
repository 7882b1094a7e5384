package com.obmeno.chargingstation_android.mainFragment;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView for the server's pages (charts, answers, terms), with JavaScript on.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadWeb(String url) {
        getSettings().setJavaScriptEnabled(true);
        loadUrl(url);
    }
}
