/*
 * Lets one PiCallback hear this activity's resume and pause. Each is sent after the framework's
 * own handling, as a code-0 result whose data is "resume" or "pause".
 */
package com.pi.util;

import android.app.Activity;

/**
 * An activity whose resume and pause the page can listen to.
 */
public class BaseActivity extends Activity {
    private PiCallback<String> mAppLifeListener;

    /**
     * Only one listener is kept: a new one replaces the old, and null stops the reports.
     */
    public void setAppLifeListener(PiCallback<String> listener) {
        mAppLifeListener = listener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAppLifeListener != null) {
            mAppLifeListener.on(new PiResult<>(0, null, "resume"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAppLifeListener != null) {
            mAppLifeListener.on(new PiResult<>(0, null, "pause"));
        }
    }
}
