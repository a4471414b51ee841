/*
 * Caches one text-pointer CursorIcon made by CursorIcons.fromType, created once at class load.
 */
package app.input;

import pointer.CursorIcon;
import pointer.CursorIcons;

public final class PointerIcons {
    private static final CursorIcon textPointer = CursorIcons.fromType(1008);

    public static final CursorIcon getTextPointer() {
        return textPointer;
    }
}
