package app.welbero;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Captures the generic list type for Gson.
public final class DeviceListTypeToken extends TypeToken<ArrayList<WelbeRo.DeviceOnLease>> {
    /**
     * Package-private, so only this package creates tokens.
     */
    DeviceListTypeToken() {}
}
