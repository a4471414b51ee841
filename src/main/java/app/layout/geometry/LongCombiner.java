/*
 * Defines a function that merges two packed long values into one, and Combiners holds the stock
 * implementations. Each stock combiner asks ScaleCalculator for a scale from the two inputs and
 * packs the result with PackedFloats.packFloats, with the first float in the high 32 bits and the
 * second in the low 32 bits. All but sizeScaler pack the same value twice, giving an equal scale
 * on both axes. Callers reach the width, height and fit combiners through getters on Default.
 */
package app.layout.geometry;

import geometry.PackedSize;

public interface LongCombiner {
    /**
     * Default points at the Combiners singleton, so callers reach the stock combiners without
     * constructing anything.
     */
    Combiners Default = Combiners.INSTANCE;

    long combine(long lhs, long rhs);

    final class Combiners {

        static final Combiners INSTANCE = new Combiners();

        /**
         * Scales by the width ratio from ScaleCalculator and repeats that one float in both halves
         * of the packed result.
         */
        private static final LongCombiner widthScaler =
                new LongCombiner() {
                    @Override
                    public long combine(long lhs, long rhs) {

                        float scale = ScaleCalculator.widthScale(lhs, rhs);

                        return PackedFloats.packFloats(scale, scale);
                    }
                };

        private static final LongCombiner heightScaler =
                new LongCombiner() {
                    @Override
                    public long combine(long lhs, long rhs) {

                        float scale = ScaleCalculator.heightScale(lhs, rhs);

                        return PackedFloats.packFloats(scale, scale);
                    }
                };

        private static final LongCombiner minScaler =
                new LongCombiner() {
                    @Override
                    public long combine(long lhs, long rhs) {

                        float scale = ScaleCalculator.minScale(lhs, rhs);

                        return PackedFloats.packFloats(scale, scale);
                    }
                };

        private static final LongCombiner maxScaler =
                new LongCombiner() {
                    @Override
                    public long combine(long lhs, long rhs) {

                        float scale = ScaleCalculator.maxScale(lhs, rhs);

                        return PackedFloats.packFloats(scale, scale);
                    }
                };

        // Keeps scale 1 when the source already fits inside the destination.
        private static final LongCombiner fitScaler =
                new LongCombiner() {
                    @Override
                    public long combine(long lhs, long rhs) {

                        // Once the source exceeds either bound, the smaller of the two ratios
                        // decides the scale.
                        float scale =
                                (PackedSize.width(lhs) <= PackedSize.width(rhs)
                                        && PackedSize.height(lhs) <= PackedSize.height(rhs))
                                        ? 1.0f
                                        : ScaleCalculator.minScale(lhs, rhs);

                        // With a 100x50 source and a 200x200 destination both comparisons hold, so
                        // (1.0, 1.0) is packed; equal sizes also pass because the tests use
                        // less-or-equal.
                        return PackedFloats.packFloats(scale, scale);
                    }
                };

        private static final ScaleFactor unitScale = new ScaleFactor(1.0f);

        /**
         * Unlike the other combiners this one packs two different values: maxScale into the high
         * 32 bits and minScale into the low 32 bits.
         */
        private static final LongCombiner sizeScaler =
                new LongCombiner() {
                    @Override
                    public long combine(long lhs, long rhs) {

                        return PackedFloats.packFloats(
                                ScaleCalculator.maxScale(lhs, rhs),
                                ScaleCalculator.minScale(lhs, rhs));
                    }
                };

        /**
         * The private constructor keeps INSTANCE, exposed as Default, as the one Combiners object.
         */
        private Combiners() {}

        public final LongCombiner getWidthScaler() {
            return widthScaler;
        }

        public final LongCombiner getHeightScaler() {
            return heightScaler;
        }

        public final LongCombiner getFitScaler() {
            return fitScaler;
        }
    }
}
