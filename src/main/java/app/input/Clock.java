/*
 * Gives the current wall-clock time as epoch milliseconds from System.currentTimeMillis.
 */
package app.input;

public final class Clock {

    public static final long now() {
        return System.currentTimeMillis();
    }
}
