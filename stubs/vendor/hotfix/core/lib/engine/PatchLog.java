// Stand-in for the patch engine's log (Tinker's, not rebuilt): lines go to the LogImp handed in.
package vendor.hotfix.core.lib.engine;

public final class PatchLog {
    public interface LogImp {
        void i(String tag, String msg);

        void w(String tag, String msg);
    }

    private static LogImp sImp;

    private PatchLog() {
    }

    public static void setLogImp(LogImp imp) {
        sImp = imp;
    }

    static void i(String tag, String msg) {
        if (sImp != null) {
            sImp.i(tag, msg);
        }
    }

    static void w(String tag, String msg) {
        if (sImp != null) {
            sImp.w(tag, msg);
        }
    }
}
