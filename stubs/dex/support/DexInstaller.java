// Stand-in for MultiDex's install: ART (API 21 and later) loads every dex of the APK itself, so
// there is nothing to do here.
package dex.support;

import android.content.Context;

public final class DexInstaller {
    private DexInstaller() {
    }

    public static void install(Context context) {
    }
}
