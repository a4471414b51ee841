/*
 * Declares the drawing calls a canvas accepts. CanvasDefaults fills omitted arguments from a bit
 * mask, and a non-null marker makes either helper throw UnsupportedOperationException before
 * anything is drawn.
 */
package drawing;

import graphics.ClipOp;
import graphics.Path;

public interface Canvas2 {
    void clipPath(Path path, int clipOp);

    void drawRect(float left, float top, float right, float bottom, int op);

    void translate(float dx, float dy);

    void transform(float[] values);

    void drawPoint(float x, float y, long position);

    void drawCircle(float radius, long center);

    void clipRect(float left, float top, float right, float bottom);

    public final class CanvasDefaults {
        public static void clipPath(Canvas2 canvas, Path path, int clipOp, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clipPath-mtrdD-E");
            }
            // Bit 2 swaps clipOp for ClipOp's default. No bit affects path, so it is passed as
            // given.
            canvas.clipPath(path, (mask & 2) != 0 ? ClipOp.Companion.getDefault() : clipOp);
        }

        public static void translate(Canvas2 canvas, float dx, float dy, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: translate");
            }
            // Bit 1 zeroes dx and bit 2 zeroes dy. For example, mask 3 with (5, 7) translates by
            // (0, 0), and mask 2 translates by (5, 0).
            canvas.translate((mask & 1) != 0 ? 0.0F : dx, (mask & 2) != 0 ? 0.0F : dy);
        }
    }
}
