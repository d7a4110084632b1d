// Plain stand-in for the OAID SDK's helper: the phone's OAID service is a device's and is not rebuilt.
// It answers with an id made once and kept in SharedPreferences.
package vendor.oaid.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OaidHelper {
    private OaidHelper() {
    }

    public static boolean isSupported(Context context) {
        return context != null;
    }

    public static void requestOaid(Context context, OaidCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("oaid_helper", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).commit();
        }
        callback.onOAIDGetComplete(oaid);
    }
}
