/*
 * Stands in for the launcher's web page under Robolectric. It builds and starts AppActivity, takes
 * its WebView and the bridge object registered on it, sends calls through that bridge, and reads
 * each answer back out of the last JavaScript the WebView was told to evaluate. Every call gets a
 * new numeric id, so its answer can be told apart from a listener message.
 */
package com.pi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pi.jsvm.PiBridge;
import com.pi.pi_app.AppActivity;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The launcher's page as the tests drive it: calls through its bridge and reads the answers. */
public final class Page {
    public final ActivityController<AppActivity> controller;
    public final AppActivity activity;
    public final WebView webView;
    public final PiBridge bridge;
    /**
     * Starts at 0, so the first call's id is "1". Each Page has its own counter.
     */
    private int mNextId;

    private Page() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        // The WebView is the first child of the content view. The bridge is looked up in the
        // shadow under PiBridge.NAME, so both lookups need setup() to have run first.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        bridge = (PiBridge) shadowOf(webView).getJavascriptInterface(PiBridge.NAME);
        // Runs whatever the activity posted to the main thread while it was starting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Page open() {
        return new Page();
    }

    /** Calls as the page does; the answer sent back for this call, or null when none came. */
    public JSONObject call(String api, String method, Object... args) {
        String id = String.valueOf(++mNextId);
        bridge.call(api, method, new JSONArray(Arrays.asList(args)).toString(), id);
        // Answers may be posted to the main looper, and idling runs them before the last evaluated
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer(id);
    }

    /** The last answer sent to the page. */
    public JSONObject lastAnswer() {
        return answer(null);
    }

    /** The last answer, when it was sent for the call with this id (any call when null). */
    private JSONObject answer(String id) {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The id is quoted as a JSON string and followed by a comma, so id "1" gives the prefix
        // piBridgeCallback("1", and an answer for id "12" does not match it.
        String prefix = "piBridgeCallback(" + (id == null ? "" : JSONObject.quote(id) + ",");
        if (js == null || !js.startsWith(prefix)) {
            return null;
        }
        try {
            // For piBridgeCallback("3",{"code":0}), the text from just after the comma before the
            // brace up to the last character, which drops the closing parenthesis, is {"code":0}.
            return new JSONObject(js.substring(js.indexOf(",{") + 1, js.length() - 1));
        } catch (JSONException e) {
            throw new AssertionError(js, e);
        }
    }
}
