/*
 * Allow-or-deny choice; getValue() returns the lowercase text each constant carries.
 */
package app.types;

public enum AccessDecision {
    ALLOW("allow"),
    DENY("deny");

    private final String value;

    AccessDecision(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
