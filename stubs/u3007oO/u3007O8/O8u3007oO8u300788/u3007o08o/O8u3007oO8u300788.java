// Stand-in for Gson's TypeToken under its obfuscated name: captures the type argument T of the
// anonymous subclass; com.pi.util.JsonUtils hands it on to Gson.
package u3007oO.u3007O8.O8u3007oO8u300788.u3007o08o;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class O8u3007oO8u300788<T> {
    private final Type mType;

    protected O8u3007oO8u300788() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return mType;
    }
}
