/*
 * Clamps a packed x/y offset into a Bounds rectangle and returns a new packed offset built by
 * OffsetFactory.create.
 */
package app.input;

import geometry.Bounds;
import geometry.OffsetFactory;
import geometry.OffsetValues;

public final class OffsetClamp {

    public static final long coerceOffset(long old, Bounds newBounds) {
        return clampOffset(old, newBounds);
    }

    /**
     * Each axis is clamped on its own, testing the low edge first: x -5 and y 150 within left 0,
     * right 100, top 0 and bottom 120 become x 0 and y 120.
     */
    private static final long clampOffset(long old, Bounds newBounds) {
        return OffsetFactory.create(OffsetValues.getX(old) < newBounds.getLeft() ? newBounds.getLeft() : (OffsetValues.getX(old)) > newBounds.getRight() ? newBounds.getRight() : OffsetValues.getX(old), OffsetValues.getY(old) < newBounds.getTop() ? newBounds.getTop() : OffsetValues.getY(old) > newBounds.getBottom() ? newBounds.getBottom() : OffsetValues.getY(old));
    }
}
