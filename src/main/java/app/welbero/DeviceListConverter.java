/*
 * Converts a list of DeviceOnLease to JSON text and back with Gson, so the list fits in one
 * database column. A null input gives null in both directions.
 */
package app.welbero;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class DeviceListConverter {

    public final String toJson(ArrayList<WelbeRo.DeviceOnLease> devices) {
        if(devices != null) {
            return new Gson().toJson(devices);
        }
        return null;
    }
    public final ArrayList<WelbeRo.DeviceOnLease> fromJson(String devices) {
        if(devices != null) {
            // The TypeToken subclass keeps the generic element type, so Gson builds DeviceOnLease
            // objects instead of generic maps.
            Type type = (new DeviceListTypeToken()).getType();
            return new Gson().fromJson(devices, type);
        }
        return null;
    }
}
