// Stand-in for the OAID SDK's callback under its obfuscated name: the same callback as OaidCallback.
package u3007oO.u3007Ooo.O8u3007oO8u300788.O8u3007oO8u300788;

import vendor.oaid.core.helper.OaidCallback;

public interface u3007Ooo extends OaidCallback {
}
