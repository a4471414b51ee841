/*
 * Static facade: compare and naturalOrder delegate to NaturalOrdering, and max and min delegate to
 * FloatOrdering. The float methods need at least one argument, the required a, followed by any
 * number of others.
 */
package app.comparison;

import java.util.Comparator;

public final class Ordering extends OrderingBase {

    public static int compare(Comparable left, Comparable right) {
        return NaturalOrdering.compare(left, right);
    }

    public static Comparator naturalOrder() {
        return NaturalOrdering.naturalOrder();
    }

    public static float max(float a, float... b) {
        return FloatOrdering.max(a, b);
    }

    public static float min(float a, float... b) {
        return FloatOrdering.min(a, b);
    }

}
