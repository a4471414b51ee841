/*
 * Converts a list of social connections to a JSON string and back, passing null through unchanged
 * in both directions.
 */
package app.user2;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class SocialConnectionConverter {
    public final String toJson(ArrayList<User.SocialConnection> list) {
        return list != null ? new Gson().toJson(list) : null;
    }

    public final ArrayList<User.SocialConnection> fromJson(String val) {
        if(val!=null) {
            // The type token keeps the element type, so Gson builds SocialConnection objects
            // rather than generic maps.
            Type type = new SocialConnectionListType().getType();
            return (ArrayList<User.SocialConnection>)
                    (new Gson().fromJson(val, type));
        } else{
            return null;
        }
    }
}
