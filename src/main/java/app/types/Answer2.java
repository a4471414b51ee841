package app.types;

/**
 * Each constant holds the lowercase string that getValue returns.
 */
public enum Answer2 {
    YES("yes"),
    NO("no");

    private final String value;

    Answer2(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
