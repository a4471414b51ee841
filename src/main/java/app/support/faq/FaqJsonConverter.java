/*
 * Converts a FAQ's wasHelpfulStatus to and from a JSON string with Gson, letting null pass through
 * as null in both directions. Parsing uses FaqTypeToken to supply the target type.
 */
package app.support.faq;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class FaqJsonConverter {
   

    public final String toJson(CustomerSupportFaq.WasHelpfulStatus value) {
        if (value != null) {
            return new Gson().toJson(value);
        }
        return null;
    }

    public final CustomerSupportFaq.WasHelpfulStatus fromJson(String value) {
        if (value != null) {
            TypeToken token = new FaqTypeToken();
            Type type = token.getType();
            return new Gson()
                    .fromJson(value, type);
        }
        return null;
    }
}
