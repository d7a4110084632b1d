/*
 * Reports through PiCallback whether the device has a vibrator, and starts or stops vibration via
 * VibrateUtils, printing any exception instead of propagating it.
 */
package com.pi.api.device;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

import com.blankj.utilcode.util.VibrateUtils;
import com.pi.jsvm.IApiContext;
import com.pi.util.PiCallback;
import com.pi.util.PiResult;

public class Vibrate {
    private final IApiContext mApiContext;
    /**
     * Fetched once at construction from the activity's vibrator service and used only by can.
     */
    private final Vibrator mVibrator;

    public Vibrate(IApiContext context) {
        mApiContext = context;
        Activity activity = mApiContext.getActivity();
        mVibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
    }

    public void can(PiCallback<Boolean> callback) {
        if (callback != null) {
            try {
                boolean has = mVibrator.hasVibrator();
                callback.on(new PiResult<Boolean>(0, has));
            } catch (Exception e) {
                e.printStackTrace();
                // A failure is reported as -99 carrying the exception message.
                callback.on(new PiResult<Boolean>(-99, e.getMessage()));
            }
        }
    }

    /**
     * time is passed on as the vibration length in milliseconds.
     */
    public void play(int time) {
        try {
            VibrateUtils.vibrate(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        try {
            VibrateUtils.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
