/*
 * Gson TypeToken that captures AuthenticationType, so the converter's fromJson knows its target
 * type.
 */
package app.authentication.di;

import com.google.gson.reflect.TypeToken;

public final class TokenTypeToken extends TypeToken<AuthenticationToken.AuthenticationType> {

    TokenTypeToken() {
    }
}
