/*
 * Maps an Android KeyEvent to the KeyAction it should trigger.
 */
package app.input;

import android.view.KeyEvent;

public interface KeyEventHandler {
    KeyAction handleKeyEvent(KeyEvent event);
}
