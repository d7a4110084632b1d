// Plain stand-in for the hot-fix SDK's host Application (Tinker's, not rebuilt): when its base
// context is attached it makes the app's TinkerApplicationLike by name and hands it the base.
package vendor.hotfix.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class CoreApplication extends Application {
    private static final String APPLICATION_LIKE = "com.pi.webview_app.tinker.TinkerApplicationLike";

    public CoreApplication() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            Object like = Class.forName(APPLICATION_LIKE)
                    .getConstructor(Application.class, int.class, boolean.class, long.class, long.class, Intent.class)
                    .newInstance(this, 0, false, SystemClock.elapsedRealtime(), System.currentTimeMillis(), new Intent());
            like.getClass().getMethod("onBaseContextAttached", Context.class).invoke(like, base);
        } catch (Exception e) {
            throw new IllegalStateException("cannot start " + APPLICATION_LIKE, e);
        }
    }
}
