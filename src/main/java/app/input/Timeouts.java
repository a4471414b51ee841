/*
 * Supplies a fixed timeout of 5000 milliseconds, that is, five seconds.
 */
package app.input;

public final class Timeouts {
    private static final int timeoutMillis = 5000;

    public static final int getTimeoutMillis() {
        return timeoutMillis;
    }
}
