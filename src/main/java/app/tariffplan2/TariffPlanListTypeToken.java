/*
 * Gson type token that captures ArrayList of ProvidedItem, so the generic element type survives
 * erasure.
 */
package app.tariffplan2;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class TariffPlanListTypeToken extends TypeToken<ArrayList<TariffPlanEntity.ProvidedItem>> {
    TariffPlanListTypeToken() {}
}
