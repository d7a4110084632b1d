// Stand-in for the OAID SDK under its obfuscated name: hands the request on to OaidHelper.
package u3007oO.u3007Ooo.O8u3007oO8u300788.O8u3007oO8u300788;

import android.content.Context;

import vendor.oaid.core.helper.OaidHelper;

public final class O8u3007oO8u300788 {
    private O8u3007oO8u300788() {
    }

    public static boolean O8〇oO8〇88(Context context) {
        return context != null;
    }

    public static void O8〇oO8〇88(Context context, u3007Ooo callback) {
        OaidHelper.requestOaid(context, callback);
    }
}
