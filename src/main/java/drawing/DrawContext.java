/*
 * Exposes a canvas, a paint, and a size that can be read and replaced.
 */
package drawing;

import graphics.Paint;

public interface DrawContext {
    Canvas2 getCanvas();

    Paint getPaint();

    long getSize();

    void setSize(long size);
}
