/*
 * Returns its int argument unchanged.
 */
package ui.pointer;

public final class Identity {
    public static int identity(int i) {
        return i;
    }
}
