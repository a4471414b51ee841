/*
 * Converts a list of DradaVelEntity.Item to Gson JSON text and back, returning null for null input
 * either way.
 */
package app.dradavel;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class DevicesJsonConverter {
    public final String toJson(ArrayList<DradaVelEntity.Item> items) {
        if (items != null) {
            Gson gson = new Gson();
            return gson.toJson(items);
        }
        return null;
    }

    public final ArrayList<DradaVelEntity.Item> fromJson(String json) {
        if (json != null) {
            Gson gson = new Gson();
            // The token keeps the element type, so Gson builds Item objects instead of generic
            // maps.
            Type type = (new DevicesTypeToken()).getType();
            return (ArrayList)gson.fromJson(json, type);
        } else {
            return null;
        }
    }
}
