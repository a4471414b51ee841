/*
 * Turns an AuthenticationType into Gson JSON text and back, for storage in the token table's type
 * column. A null input gives null in both directions. fromJson takes its target type from
 * TokenTypeToken, and each call builds a new Gson.
 */
package app.authentication.di;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class AuthenticationTokenConverter {
    public final String toJson(AuthenticationToken.AuthenticationType string) {
        if (string != null) {
            return new Gson().toJson(string);
        } else {
            return null;
        }
    }

    public final AuthenticationToken.AuthenticationType fromJson(String json) {
        if (json != null) {
            Type type = new TokenTypeToken().getType();
            return new Gson().fromJson(json, type);
        } else {
            return null;
        }
    }
}
