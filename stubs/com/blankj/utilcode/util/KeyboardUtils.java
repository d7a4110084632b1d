// Stand-in for AndroidUtilCode's KeyboardUtils: watches the activity's decor view and
// calls back with the soft keyboard's height each time it changes.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    public static void registerSoftInputChangedListener(Activity activity, final OnSoftInputChangedListener listener) {
        final int[] last = {0};
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                int height = insets.getInsets(WindowInsets.Type.ime()).bottom;
                if (height != last[0]) {
                    last[0] = height;
                    listener.onSoftInputChanged(height);
                }
                return v.onApplyWindowInsets(insets);
            }
        });
    }
}
