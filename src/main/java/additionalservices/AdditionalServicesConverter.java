/*
 * Converts a list of AdditionalService.Service to and from a JSON string with Gson, passing null
 * through unchanged in both directions.
 */
package additionalservices;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class AdditionalServicesConverter {
    public final String toJson(List<AdditionalService.Service> services) {
        // A new Gson is built on each call. A null list gives null, not the string "null".
        return services != null ? (new Gson()).toJson(services) : null;
    }

    public final List<AdditionalService.Service> fromJson(String json) {
        if (json != null) {
            // The TypeToken subclass carries the generic element type, so Gson builds Service
            // objects instead of generic maps.
            Type type = (new AdditionalServicesListTypeToken()).getType();
            return (new Gson()).fromJson(json, type);
        } else {
            return null;
        }
    }
}
