/*
 * Configures the WebView that bridge pages run in: JavaScript is needed for the PiBridge calls,
 * and DOM storage for the page's web storage.
 */
package com.pi.webview;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView that shows the page, with JavaScript and DOM storage on.
 */
public class AndroidWebView extends WebView {
    public AndroidWebView(Activity activity) {
        super(activity);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
