/*
 * Success or failure result, exposing lowercase text for each constant through getValue().
 */
package app.types;

public enum Outcome {
    SUCCESSFUL("successful"),
    FAILED("failed");

    private final String value;

    Outcome(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
