/*
 * Hosts one WebView page with the PiBridge JavaScript interface bound to it, loading the intent's
 * URL or the first app named in the assets config. An activity started with an "activityTag" extra
 * is kept in a static map so that finishActivityByTag can close it by tag; onDestroy drops the
 * entry. Back goes through the page history first, then closes the page and, unless
 * "finishOnlyPage" is set, the whole app.
 */
package com.pi.game;

import android.os.Bundle;

import com.pi.jsvm.PiBridge;
import com.pi.other.UpdateUtils;
import com.pi.util.AppUtil;
import com.pi.util.BaseActivity;
import com.pi.webview.AndroidWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a page with the bridge: the intent's "loadUrl", else the first app's page.
 */
public class BaseGameActivity extends BaseActivity {
    /**
     * Static so that callers with no activity at hand can find one by tag; a second activity with
     * the same tag replaces the first in the map.
     */
    private static final Map<String, BaseGameActivity> sActivitiesByTag = new HashMap<>();

    protected AndroidWebView mWebView;
    private String mTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new AndroidWebView(this);
        // Bound before loadUrl so the page's first scripts already see the bridge.
        mWebView.addJavascriptInterface(new PiBridge(this, mWebView), PiBridge.NAME);
        String agent = getIntent().getStringExtra("webViewAgent");
        if (agent != null) {
            mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + agent);
        }
        mTag = getIntent().getStringExtra("activityTag");
        if (mTag != null) {
            sActivitiesByTag.put(mTag, this);
        }
        setContentView(mWebView);
        mWebView.loadUrl(pageUrl());
    }

    private String pageUrl() {
        String url = getIntent().getStringExtra("loadUrl");
        if (url != null) {
            return url;
        }
        try {
            return "file:///android_asset/app/" + UpdateUtils.readAssetsCfg().getString("first_app") + "/index.html";
        } catch (JSONException e) {
            throw new IllegalStateException("no first app in assets/app/cfg.json", e);
        }
    }

    /**
     * Finishes the page opened under the tag.
     *
     * @param paramsJson {"tag": the tag openWebView answered}
     */
    public static void finishActivityByTag(String paramsJson) throws JSONException {
        // Removing the entry before finish makes the later removal in onDestroy a no-op. An
        // unknown tag does nothing, and a missing "tag" key throws JSONException.
        BaseGameActivity activity = sActivitiesByTag.remove(new JSONObject(paramsJson).getString("tag"));
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        finish();
        // The main page closes the app; a page opened by openWebView closes only itself.
        if (!getIntent().getBooleanExtra("finishOnlyPage", false)) {
            AppUtil.exitApp();
        }
    }

    @Override
    protected void onDestroy() {
        if (mTag != null) {
            sActivitiesByTag.remove(mTag);
        }
        mWebView.destroy();
        super.onDestroy();
    }
}
