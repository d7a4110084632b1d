// Stand-in for AndroidUtilCode's KeyboardUtils (not served): watches the activity's decor view and
// calls back with the soft keyboard's height each time it changes.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

public final class o0o8u3007 {
    private o0o8u3007() {
    }

    public interface u3007Ooo {
        void onSoftInputChanged(int height);
    }

    public static void O8〇oO8〇88(Activity activity, final u3007Ooo listener) {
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
