/*
 * Holds an immutable pair of float bounds and returns them boxed through getStart and
 * getEndInclusive. isEmpty is true whenever start <= endInclusive fails, so 2..1 or a range with a
 * NaN bound counts as empty. equals and hashCode both rely on isEmpty: every empty range equals
 * every other and hashes to -1. The two-argument contains never reads the bounds and only compares
 * its two arguments as floats.
 */
package ranges;

/**
 * A range of values of type `Float`.
 */
final class FloatRange implements ClosedRange {

    private final float start;
    private final float endInclusive;

    public FloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public boolean contains(Comparable value, Comparable other) {
        // Both arguments must be Number instances or the cast throws ClassCastException; for
        // example contains(1.5f, 2) is true because 1.5 <= 2.0.
        return this.isLessOrEqual(((Number) value).floatValue(), ((Number) other).floatValue());
    }

    @Override
    public Float getEndInclusive() {
        return endInclusive;
    }

    @Override
    public Float getStart() {
        return start;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof FloatRange) {
            // Checked first so that, for example, 3..1 equals 9..0 even though their bounds
            // differ.
            if (this.isEmpty() && ((FloatRange) o).isEmpty()) {
                result = true;
            } else {
                float start = this.start;
                FloatRange other = (FloatRange) o;

                if (start == other.start) {
                    int endMatches = 0;

                    if (this.endInclusive == other.endInclusive) {
                        endMatches = 1;
                    }

                    if (endMatches != 0) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    public boolean isLessOrEqual(float a, float b) {
        return a <= b;
    }

    @Override
    public int hashCode() {
        return this.isEmpty() ? -1 : Float.valueOf(this.start).hashCode() * 31 + Float.valueOf(this.endInclusive).hashCode();
    }

    @Override
    public boolean isEmpty() {
        return !(this.start <= this.endInclusive);
    }

    @Override
    public String toString() {
        return start + ".." + endInclusive;
    }
}
