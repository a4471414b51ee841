/*
 * Yes-or-no answer, each constant tied to its lowercase text via getValue().
 */
package app.types;

public enum Answer {
    YES("yes"),
    NO("no");

    private final String value;

    Answer(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
