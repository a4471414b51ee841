package app.types;

/**
 * Each constant holds the lowercase string that getValue returns.
 */
public enum Outcome2 {
    SUCCESSFUL("successful"),
    FAILED("failed");

    private final String value;

    Outcome2(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
