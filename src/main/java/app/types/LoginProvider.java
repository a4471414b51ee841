/*
 * Social login providers; getValue() yields each one's lowercase identifier string.
 */
package app.types;

public enum LoginProvider {
    FACEBOOK("facebook"),
    GOOGLE("google");

    private final String value;

    LoginProvider(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
