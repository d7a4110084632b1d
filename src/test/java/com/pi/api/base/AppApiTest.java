/*
 * Exercises the base.App bridge API from end to end. Each test opens a fresh launcher Page, calls
 * one or more methods, then checks the answers, the intents the activity started, window state, or
 * Robolectric's record of killed processes. Listener methods are checked by driving activity or
 * window events and reading the last message sent to the page.
 */
package com.pi.api.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Process;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebView;

import com.pi.Page;
import com.pi.game.BaseGameActivity;
import com.pi.pi_app.AppActivity;
import com.pi.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class AppApiTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with its own activity
     * and a call id counter at 0.
     */
    private final Page page = Page.open();

    /**
     * Returns the answer's "data" as a string. If no answer came, call returns null and this
     * throws, which fails the test.
     */
    private String data(String method, Object... args) throws Exception {
        return page.call("base.App", method, args).getString("data");
    }

    /**
     * Robolectric queues the intents the activity started; this takes the oldest one off the
     * queue, or null when the queue is empty.
     */
    private Intent nextStarted() {
        return shadowOf(page.activity).getNextStartedActivity();
    }

    private Intent nextChooserTarget() {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in its EXTRA_INTENT extra, so the share checks
        // read that inner intent.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The expected values come from the test build's config and manifest. A key missing from the
     * run config answers an empty string, not null, and two getDeviceID calls must agree.
     */
    @Test
    public void deviceAndAppFacts() throws Exception {
        assertEquals("com.pi.webview_app", data("getPackageName"));
        assertEquals("1", data("getVersionCode"));
        assertEquals("1.0.0", data("getVersionName"));
        assertEquals("1", data("getApiVersion"));
        assertEquals("dev", data("getRunconfigValue", "key0203"));
        assertEquals("", data("getRunconfigValue", "no_such_key"));
        assertEquals("Default", data("getFlavorName"));
        assertEquals("", data("getChannelInfo"));
        // getProcessId answers the decimal form of AppUtil's init time, not an operating-system
        // pid.
        assertEquals(String.valueOf(AppUtil.getInitTime()), data("getProcessId"));
        String deviceId = data("getDeviceID");
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, data("getDeviceID"));
        // getOAID must match whatever the "oaid_helper" preferences hold under "oaid".
        String oaid = RuntimeEnvironment.getApplication()
                .getSharedPreferences("oaid_helper", Context.MODE_PRIVATE).getString("oaid", null);
        assertEquals(oaid, data("getOAID"));
    }

    /**
     * w400dp by h700dp at xhdpi, whose density is 2.0, gives a screen of 800 by 1400 pixels. With
     * no cutout, the safe area covers it all: left 0, right 800, height 1400.
     */
    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void infoHasTheDisplayLanguageSafeAreaAndNotificationSwitch() throws Exception {
        NotificationManager notifications = page.activity.getSystemService(NotificationManager.class);
        // Notifications are switched off before the call, so notificationAuthorized must read that
        // state and not a default.
        shadowOf(notifications).setNotificationsEnabled(false);
        JSONObject info = page.call("base.App", "getInfo").getJSONObject("data");
        assertEquals(800, info.getInt("screenWidth"));
        assertEquals(1400, info.getInt("screenHeight"));
        assertEquals(2.0, info.getDouble("pixelRatio"), 0);
        assertEquals("en_US", info.getString("language"));
        assertEquals(0, info.getInt("safearea_left"));
        assertEquals(800, info.getInt("safearea_right"));
        assertEquals(1400, info.getInt("safearea_height"));
        assertFalse(info.getBoolean("notificationAuthorized"));
    }

    /**
     * The signature map is keyed by the full class name, then by method name, and lists simple
     * parameter type names in order. Six API classes are registered in total.
     */
    @Test
    public void methodSignListsTheRegisteredApis() throws Exception {
        JSONObject sign = new JSONObject(data("getMethodSign"));
        assertEquals("[\"PiCallback\",\"String\"]",
                sign.getJSONObject("com.pi.api.base.App").getJSONArray("closeWebView").toString());
        assertTrue(sign.getJSONObject("com.pi.api.device.Screen").has("setKeepOn"));
        assertEquals(6, sign.length());
    }

    @Test
    public void openWebViewOpensThePageAndCloseWebViewFinishesIt() throws Exception {
        // openWebView takes a JSON string with the url and answers a tag, which closeWebView later
        // uses to find the page.
        String tag = data("openWebView", new JSONObject().put("url", "file:///android_asset/app/main/index.html").toString());
        Intent intent = nextStarted();
        assertEquals(BaseGameActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed into a new BaseGameActivity so that its loaded URL and
        // user agent suffix can be checked.
        BaseGameActivity opened = Robolectric.buildActivity(BaseGameActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/app/main/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" PI_ANDROID PI_WEBVIEW "));

        // An argument that is not JSON answers code 2 and leaves the opened page running.
        assertEquals(2, page.call("base.App", "closeWebView", "not json").getInt("code"));
        assertFalse(opened.isFinishing());
        assertEquals(0, page.call("base.App", "closeWebView", new JSONObject().put("tag", tag).toString()).getInt("code"));
        assertTrue(opened.isFinishing());

        // Back on a page opened so closes only that page.
        BaseGameActivity other = Robolectric.buildActivity(BaseGameActivity.class, intent).setup().get();
        // Back on an opened page finishes it but does not end the process, unlike back on the main
        // page in exitApp's test.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void webOpenViewsTheUrl() {
        page.call("base.App", "webOpen", "https://example.org/");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.org/"), intent.getData());
    }

    @Test
    public void appLifeListenerHearsResumeAndPauseUntilUnregistered() throws Exception {
        // Life events are not answers to a call, so they are read with lastAnswer; each carries
        // "pause" or "resume" as its data.
        page.call("base.App", "registerAppLifeListener");
        page.controller.pause();
        assertEquals("pause", page.lastAnswer().getString("data"));
        page.controller.resume();
        assertEquals("resume", page.lastAnswer().getString("data"));
        page.call("base.App", "unRegisterAppLifeListener");
        // assertSame compares by reference: if the same string object is still the last evaluated
        // script, nothing new was sent to the page after unregistering.
        String before = shadowOf(page.webView).getLastEvaluatedJavascript();
        page.controller.pause();
        assertSame(before, shadowOf(page.webView).getLastEvaluatedJavascript());
    }

    /**
     * Sends the decor view insets whose IME part has the given bottom height. Insets.of takes
     * left, top, right, bottom in that order.
     */
    private void keyboard(int height) {
        page.activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, height)).build());
    }

    @Test
    public void softInputListenerHearsTheKeyboardHeightUntilUnregistered() throws Exception {
        page.call("base.App", "registerSoftInputChangedListener");
        keyboard(300);
        assertEquals(300, page.lastAnswer().getInt("data"));
        keyboard(0);
        assertEquals(0, page.lastAnswer().getInt("data"));
        page.call("base.App", "unregisterSoftInputChangedListener");
        String before = shadowOf(page.webView).getLastEvaluatedJavascript();
        keyboard(200);
        assertSame(before, shadowOf(page.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void sharingStartsChoosers() throws Exception {
        // share sends a single URI as the intent's data. shareImage takes a JSON array and puts
        // its URIs into EXTRA_STREAM in the given order, so index 1 is the second image.
        page.call("base.App", "share", "content://files/a.txt");
        Intent share = nextChooserTarget();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://files/a.txt"), share.getData());

        page.call("base.App", "shareImage", new JSONArray().put("content://files/1.png").put("content://files/2.png"));
        Intent images = nextChooserTarget();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, images.getAction());
        assertEquals(Uri.parse("content://files/2.png"),
                images.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(1));

        page.call("base.App", "shareText", "hello");
        assertEquals("hello", nextChooserTarget().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void hideFullScreenPopupWindowTakesTheCoverAway() {
        // The launcher shows a full-screen popup during start, so it is checked as showing before
        // the call and as gone after it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        page.call("base.App", "hideFullScreenPopupWindow");
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void openAppstoreAndInstallApkStartTheirActivities() {
        page.call("base.App", "openAppstore");
        // The store link is built from the package name.
        assertEquals(Uri.parse("market://details?id=com.pi.webview_app"), nextStarted().getData());

        // installApk resolves the name to an .apk file under the app's files/data/apk directory
        // and marks the intent with the package-archive MIME type.
        page.call("base.App", "installApk", "game");
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/files/data/apk/game.apk"));
    }

    @Test
    public void restartAppStartsTheLauncherAndEndsTheProcess() {
        page.call("base.App", "restartApp");
        assertEquals(AppActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitAppAndBackOnTheMainPageFinishAndEndTheProcess() {
        // exitApp sends no answer, so call returns null.
        assertNull(page.call("base.App", "exitApp"));
        assertTrue(page.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The kill record is cleared first, so that the next assertion counts only the back press
        // on a fresh main page.
        ShadowProcess.clearKilledProcesses();
        Page.open().activity.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
