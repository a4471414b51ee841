/*
 * Base class for pointer input handlers. It remembers the layout coordinates given through
 * setLastEvent, and getSize and isActive read them, reporting zero size and inactive until they
 * are set. Subclasses supply dispatch and reset, and may override shouldPropagate and isOverlay,
 * which default to false.
 */
package ui.pointer;

import app.layout.geometry.LayoutCoordinates;
import unit.IntSize;

public abstract class PointerInputNode {

    private LayoutCoordinates lastEvent;

    public final long getSize() {
        IntSize size = null;
        LayoutCoordinates event = this.lastEvent;
        if (event != null) {
            size = IntSize.box(event.getPackedSize());
        }
        return size == null ? IntSize.Companion.getZero() : size.unbox();
    }

    public boolean shouldPropagate() {
        return false;
    }

    public boolean isOverlay() {
        return false;
    }

    public final boolean isActive() {
        LayoutCoordinates event = this.lastEvent;
        // This is also false once the stored coordinates are detached.
        return event != null && event.isAttached();
    }

    public abstract void dispatch(PointerEvent event, PlanType pass, long bounds);

    public abstract void reset();

    public final void setLastEvent(LayoutCoordinates coordinates) {
        this.lastEvent = coordinates;
    }

    public final LayoutCoordinates getLastEvent() {
        return this.lastEvent;
    }
}
