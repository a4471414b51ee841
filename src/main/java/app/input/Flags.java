/*
 * Exposes a feature switch that is fixed at true in the code.
 */
package app.input;

public final class Flags {
    private static final boolean enabled = true;

    public static final boolean isEnabled() {
        return enabled;
    }
}
