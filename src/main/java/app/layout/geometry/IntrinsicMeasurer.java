/*
 * Computes an integer intrinsic width from the given IntrinsicMeasureScope.
 */
package app.layout.geometry;

public interface IntrinsicMeasurer {
    int measureWidth(IntrinsicMeasureScope intrinsicMeasureScope);
}
