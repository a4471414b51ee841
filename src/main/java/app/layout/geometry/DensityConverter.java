/*
 * Integer conversions between dp, sp and pixel units, plus a value accessor.
 */
package app.layout.geometry;

public interface DensityConverter {
    int ceilToPx(int value);
    Object getValue();
    int dpToPx(int value);
    int pxToDp(int value);
    int spToPx(int value);
}
