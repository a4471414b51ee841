/*
 * Density-aware scope whose measure call turns a long constraints value into a MeasuredItem.
 */
package app.layout.geometry;

public interface MeasureScope extends DensityConverter {

    MeasuredItem measure(long constraints);
}
