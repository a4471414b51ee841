/*
 * Holds one KeyEventHandler from KeyHandlers.defaultHandler, built once at class load and shared
 * by every caller.
 */
package app.input;

public final class DefaultKeyHandler {
    private static final KeyEventHandler keyHandler = KeyHandlers.defaultHandler();

    public static final KeyEventHandler getKeyHandler() {
        return keyHandler;
    }
}
