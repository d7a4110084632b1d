// Stand-in for AndroidUtilCode's ActivityUtils (not served): starts an intent from the app.
package com.blankj.utilcode.util;

import android.content.Intent;

public final class O8u3007oO8u300788 {
    private O8u3007oO8u300788() {
    }

    public static void 〇Ooo(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.getApp().startActivity(intent);
    }
}
