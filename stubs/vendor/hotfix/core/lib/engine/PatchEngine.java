// Plain stand-in for the patch engine (Tinker's, not rebuilt): one per app; it is installed or
// not, keeps the upgrade retry setting, and cleaning removes the app's patch folder.
package vendor.hotfix.core.lib.engine;

import android.content.Context;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public final class PatchEngine {
    private static final String TAG = "PatchEngine";
    private static final Map<Context, PatchEngine> ENGINES = new WeakHashMap<>();

    private final Context mContext;
    private boolean mInstalled;
    private boolean mUpgradeRetry;

    private PatchEngine(Context context) {
        mContext = context;
    }

    public static synchronized PatchEngine from(Context context) {
        PatchEngine engine = ENGINES.get(context);
        if (engine == null) {
            engine = new PatchEngine(context);
            ENGINES.put(context, engine);
        }
        return engine;
    }

    public void install() {
        mInstalled = true;
        PatchLog.i(TAG, "installed, upgrade retry " + mUpgradeRetry);
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    public void setUpgradeRetry(boolean enable) {
        mUpgradeRetry = enable;
    }

    public boolean isUpgradeRetry() {
        return mUpgradeRetry;
    }

    public File getPatchDirectory() {
        return new File(mContext.getDataDir(), "tinker");
    }

    public void cleanPatch() {
        deleteAll(getPatchDirectory());
        PatchLog.w(TAG, "patch cleaned");
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
