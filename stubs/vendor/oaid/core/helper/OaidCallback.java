// Stand-in for the OAID helper's callback (the phone's OAID service is a device's, not rebuilt).
package vendor.oaid.core.helper;

public interface OaidCallback {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Throwable error);
}
