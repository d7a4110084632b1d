/*
 * Dispatches page calls by reflection. call hops to the UI thread, and invoke then finds the class
 * in the PluginInit registry and picks a method by name and JSON argument count. It converts each
 * JSON argument to its parameter type and fills every PiCallback parameter with one callback bound
 * to the call's id. Whatever the API passes to that callback, or any exception thrown on the way,
 * goes through answer, which serialises it and evaluates piBridgeCallback in the page on the UI
 * thread. API objects are created once per bridge and cached, so instance methods keep their state
 * between calls from the same page.
 */
package com.pi.jsvm;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pi.api.platform.PluginInit;
import com.pi.util.FileUtils;
import com.pi.util.PiCallback;
import com.pi.util.PiResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JSVM of this WebView shell: the page calls PiBridge.call(api, method, argsJson, callbackId)
 * and is answered through piBridgeCallback(callbackId, {"code","msg","data"}).
 */
public class PiBridge implements IApiContext {
    public static final String NAME = "PiBridge";
    private static final String API_PACKAGE = "com.pi.api.";

    private final Activity mActivity;
    private final WebView mWebView;
    /**
     * Holds the non-static API objects, one per class for the bridge's lifetime; only touched on
     * the UI thread, since every invoke runs there.
     */
    private final Map<Class<?>, Object> mApis = new HashMap<>();
    /**
     * serializeNulls keeps "msg": null and null data in the answer instead of dropping the keys,
     * so the page always finds all three.
     */
    private final Gson mGson = new GsonBuilder().serializeNulls().create();

    public PiBridge(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * @param api the class below com.pi.api, e.g. "base.App"
     * @param argsJson a JSON array of the arguments, the callback left out
     */
    @JavascriptInterface
    public void call(final String api, final String method, final String argsJson, final String callbackId) {
        // JavascriptInterface methods run on a WebView background thread; posting makes API
        // methods, the mApis cache and WebView access all run on the main thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invoke(api, method, argsJson, callbackId);
            }
        });
    }

    private void invoke(String api, String methodName, String argsJson, final String callbackId) {
        // One callback serves the whole call: every PiCallback parameter gets it, and every result
        // it receives is sent back under this callbackId.
        PiCallback<Object> callback = new PiCallback<Object>() {
            @Override
            public void on(PiResult<Object> result) {
                answer(callbackId, result);
            }
        };
        try {
            // For api "base.App" this looks up "com.pi.api.base.App"; only classes registered by
            // PluginInit.init can be reached.
            Class<?> clazz = PluginInit.getApiClass(API_PACKAGE + api);
            if (clazz == null) {
                throw new IllegalArgumentException("no such api: " + api);
            }
            // Null or empty argsJson means no arguments, which matches methods whose only
            // parameters are callbacks.
            JSONArray args = new JSONArray(argsJson == null || argsJson.isEmpty() ? "[]" : argsJson);
            // With args ["a.txt"], a public method (String, PiCallback) matches because callback
            // parameters are not counted.
            Method method = findMethod(clazz, methodName, args.length());
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            int next = 0;
            // next walks the JSON array only, so callback slots use up no arguments; for (String,
            // PiCallback, int) the args ["x", 3] fill slots 0 and 2.
            for (int i = 0; i < types.length; i++) {
                values[i] = types[i] == PiCallback.class ? callback : convert(types[i], args.get(next++));
            }
            // Static methods are invoked without creating the API object.
            Object target = Modifier.isStatic(method.getModifiers()) ? null : instance(clazz);
            method.invoke(target, values);
        } catch (InvocationTargetException e) {
            // Unwraps the method's own exception so the page sees its message rather than the
            // reflection wrapper's; every failure answers code -99 with null data.
            answer(callbackId, new PiResult<>(-99, e.getCause().getMessage(), null));
        } catch (Exception e) {
            answer(callbackId, new PiResult<>(-99, e.getMessage(), null));
        }
    }

    private static Method findMethod(Class<?> clazz, String name, int argCount) throws NoSuchMethodException {
        // Inherited public methods are searched too; when several share the name and the same
        // non-callback count, whichever getMethods yields first is used.
        for (Method method : clazz.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            int count = 0;
            for (Class<?> type : method.getParameterTypes()) {
                if (type != PiCallback.class) {
                    count++;
                }
            }
            if (count == argCount) {
                return method;
            }
        }
        throw new NoSuchMethodException("no such method: " + clazz.getSimpleName() + "." + name
                + " with " + argCount + " arguments");
    }

    private Object instance(Class<?> clazz) throws Exception {
        Object api = mApis.get(clazz);
        if (api == null) {
            try {
                // A constructor taking IApiContext receives this bridge, which gives the API the
                // calling activity. Otherwise the no-arg constructor is used, and a class with
                // neither fails the call with -99.
                api = clazz.getConstructor(IApiContext.class).newInstance(this);
            } catch (NoSuchMethodException e) {
                api = clazz.getConstructor().newInstance();
            }
            mApis.put(clazz, api);
        }
        return api;
    }

    private static Object convert(Class<?> type, Object value) {
        // JSON null becomes Java null; for a primitive parameter, Method.invoke then throws
        // IllegalArgumentException and the call answers -99.
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            // Any JSON value is accepted here: 5 becomes "5" and an object becomes its JSON text.
            return value.toString();
        } else if (type == int.class) {
            // Numbers are narrowed as Java does, so 2.7 gives 2; a value that is not a number
            // throws ClassCastException.
            return ((Number) value).intValue();
        } else if (type == long.class) {
            return ((Number) value).longValue();
        } else if (type == float.class) {
            return ((Number) value).floatValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        } else if (type == boolean.class) {
            // Only a JSON boolean works; the string "true" fails the cast.
            return (Boolean) value;
        } else if (type == byte[].class) {
            // Byte arrays and streams arrive as base64 strings and are decoded in memory.
            return Base64.decode((String) value, Base64.DEFAULT);
        } else if (type == InputStream.class) {
            return new ByteArrayInputStream(Base64.decode((String) value, Base64.DEFAULT));
        } else if (type == ArrayList.class) {
            // Erasure leaves only the raw ArrayList type, which is always taken as a list of Uris,
            // one per element's string form.
            JSONArray array = (JSONArray) value;
            ArrayList<Uri> uris = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                uris.add(Uri.parse(array.optString(i)));
            }
            return uris;
        }
        throw new IllegalArgumentException("unsupported parameter type: " + type.getName());
    }

    private void answer(String callbackId, PiResult<?> result) {
        JsonObject json = new JsonObject();
        // A null result counts as success: code 0 with null msg and data. For example, PiResult(0,
        // null, "resume") under id "7" yields
        // piBridgeCallback("7",{"code":0,"msg":null,"data":"resume"}).
        json.addProperty("code", result == null ? 0 : result.code);
        json.addProperty("msg", result == null ? null : result.msg);
        json.add("data", toJson(result == null ? null : result.data));
        // quote turns the id into a JS string literal with its quotes and backslashes escaped.
        final String js = "piBridgeCallback(" + JSONObject.quote(callbackId) + "," + mGson.toJson(json) + ")";
        // Callbacks can fire on any thread, for example from OkHttpUtils' worker, while
        // evaluateJavascript has to run on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(js, null);
            }
        });
    }

    private JsonElement toJson(Object data) {
        // Binary data goes to the page as single-line base64. A stream is read to its end and
        // closed, and a read error sends an empty string; other values become Gson's tree, with
        // null as JSON null.
        if (data instanceof byte[]) {
            return new JsonPrimitive(Base64.encodeToString((byte[]) data, Base64.NO_WRAP));
        } else if (data instanceof InputStream) {
            try (InputStream in = (InputStream) data) {
                return new JsonPrimitive(Base64.encodeToString(FileUtils.toBytes(in), Base64.NO_WRAP));
            } catch (IOException e) {
                return new JsonPrimitive("");
            }
        }
        return mGson.toJsonTree(data);
    }
}
