// Stand-in for AndroidX ContextCompat's permission check (AndroidX is not served).
package u3007O8.u3007oO.u3007o0u3007o0;

import android.content.Context;
import android.os.Process;

public final class O8u3007oO8u300788 {
    private O8u3007oO8u300788() {
    }

    public static int O8〇oO8〇88(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
