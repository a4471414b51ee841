/*
 * Holds the ArrayList-of-Item generic type for Gson's fromJson.
 */
package app.dradavel;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class DevicesTypeToken extends TypeToken<ArrayList<DradaVelEntity.Item>> {
    DevicesTypeToken() {}
}
