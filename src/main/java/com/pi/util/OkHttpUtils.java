/*
 * Wraps one shared OkHttpClient for text GETs: getForString enqueues the request and reports
 * either the body or the failure to a callback.
 */
package com.pi.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    public interface HttpCallback {
        void onFail(Exception e);

        void onSuccess(String response);
    }

    /**
     * An eager singleton, so every caller shares one client and its connection pool.
     */
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();
    private final OkHttpClient mClient = new OkHttpClient();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    /** An asynchronous GET; an answer outside 2xx is a failure. */
    public void getForString(String url, final HttpCallback callback) {
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            // Both callback methods run on OkHttp's worker thread, not the UI thread, so callers
            // must switch threads before touching views.
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response on every path; for example, a 404 reaches
                // onFail as IOException("HTTP 404").
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        callback.onSuccess(r.body().string());
                    } else {
                        callback.onFail(new IOException("HTTP " + r.code()));
                    }
                }
            }
        });
    }
}
