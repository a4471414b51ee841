package app.user2;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Carries the generic list type for Gson deserialization.
public final class SocialConnectionListType extends TypeToken<ArrayList<User.SocialConnection>> {
    /**
     * Package-private, so only code in app.user2 can create this token.
     */
    SocialConnectionListType() {}
}
