/*
 * A Gson TypeToken subclass that records List of AdditionalService.Service as a runtime type,
 * which AdditionalServicesConverter passes to fromJson.
 */
package additionalservices;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class AdditionalServicesListTypeToken extends TypeToken<List<? extends AdditionalService.Service>> {
    AdditionalServicesListTypeToken() {
    }
}
