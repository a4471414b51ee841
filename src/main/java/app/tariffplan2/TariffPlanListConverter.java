package app.tariffplan2;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Null passes through both ways: a null item list is stored as NULL and reads back as null, while
 * an empty list is stored as "[]".
 */
final public class TariffPlanListConverter {

    public final String toJson(ArrayList<TariffPlanEntity.ProvidedItem> memberInJsonArray) {
        if(memberInJsonArray != null) {
            return (new Gson().toJson(memberInJsonArray));
        } else {
            return null;
        }
    }

    public final ArrayList<TariffPlanEntity.ProvidedItem> fromJson(String memberInString) {
        if(memberInString != null) {
            // The token keeps the ProvidedItem element type that erasure would drop.
            Type type = new TariffPlanListTypeToken().getType();
            return new Gson().fromJson(memberInString, type);
        } else {
            return null;
        }
    }
}
