/*
 * Exposes a layout direction, the current LayoutCoordinates and the attachment state.
 */
package app.layout.geometry;

import unit.Direction;

public interface LayoutHost {
    Direction getLayoutDirection();

    LayoutCoordinates getCoordinates();

    boolean isAttached();
}
