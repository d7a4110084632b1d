/*
 * Adds a full-screen solid-colour cover over the page. It is shown as soon as the window exists
 * and stays until hideFullScreenPopupWindow is called; onDestroy dismisses it if it is still up.
 */
package com.pi.pi_app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pi.game.BaseGameActivity;

/**
 * The launcher: the first app's page, covered until the page calls hideFullScreenPopupWindow.
 */
public class AppActivity extends BaseGameActivity {
    private PopupWindow mFullScreenPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View cover = new View(this);
        cover.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        mFullScreenPopupWindow = new PopupWindow(cover, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Shown once the window is attached.
        final View decor = getWindow().getDecorView();
        // showAtLocation needs the decor view attached to a window, which it is not yet during
        // onCreate. The checks skip showing if the cover was already hidden or the activity is
        // finishing.
        decor.post(new Runnable() {
            @Override
            public void run() {
                if (mFullScreenPopupWindow != null && !isFinishing()) {
                    mFullScreenPopupWindow.showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });
    }

    /**
     * Repeat calls do nothing because the field is cleared after dismissing; clearing it also
     * stops the posted show from running later.
     */
    public void hideFullScreenPopupWindow() {
        if (mFullScreenPopupWindow != null) {
            mFullScreenPopupWindow.dismiss();
            mFullScreenPopupWindow = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the popup does not outlive its window.
        hideFullScreenPopupWindow();
        super.onDestroy();
    }
}
