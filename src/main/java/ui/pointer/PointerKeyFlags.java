/*
 * Packs meta as 1 and alt as 2, so both set gives 3, and passes the mask to
 * MivaVikChartData.fromFlags.
 */
package ui.pointer;

public final class PointerKeyFlags {
    public static final int combineKeyFlags(boolean meta, boolean alt) {
        int bits = 0;

        if (meta) {
            bits |= 1;
        }

        if (alt) {
            bits |= 2;
        }

        return MivaVikChartData.fromFlags(bits);
    }

}
