/*
 * Converts a notice's button list to and from JSON text with Gson so it fits in one text column.
 * Null maps to null in both directions, and each call builds a new Gson instance.
 */
package app.notice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class NoticeButtonsConverter {

    public final String toJson(ArrayList<Notice.Button> buttons) {
        if (buttons != null) {
            return new Gson().toJson(buttons);
        }
        return null;
    }

    public final ArrayList<Notice.Button> fromJson(String json) {
        if (json != null) {
            Type type = new ButtonsTypeToken().getType();
            return new Gson().fromJson(json, type);
        }
        return null;
    }

    // Keeps the generic list type for Gson at runtime.
    public static final class ButtonsTypeToken extends TypeToken<ArrayList<Notice.Button>> {
        ButtonsTypeToken() {
        }
    }
}
