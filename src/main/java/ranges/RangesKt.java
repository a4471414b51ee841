/*
 * Gathers static range helpers, each of which forwards its arguments unchanged, in the same order,
 * to a single static method. rangeTo goes to FloatRanges, and every other method goes to
 * RangesKtBase. maxOf, minOf and coerceIn have an overload per primitive type, and further
 * overloads cover Comparable values, IntRange and IntProgression. Results, exceptions and edge
 * cases, such as coerceIn with a minimum above its maximum, are whatever the delegate produces.
 */
package ranges;

import app.random.RandomBase;

public final class RangesKt extends RangesKtBase {
/**
 * The result is typed as the raw ClosedRange interface, so callers see only its members, not the
 * concrete range class.
 */
public static ClosedRange rangeTo(float start, float endInclusive) {
   return FloatRanges.rangeTo(start, endInclusive);
}

public static float maxOf(float a, float b) {
   return RangesKtBase.maxOf(a, b);
}

public static int maxOf(int a, int b) {
   return RangesKtBase.maxOf(a, b);
}

public static long maxOf(long a, long b) {
   return RangesKtBase.maxOf(a, b);
}

public static Comparable maxOf(Comparable a, Comparable b) {
   return RangesKtBase.maxOf(a, b);
}

public static double maxOf(double a, double b) {
   return RangesKtBase.maxOf(a, b);
}

public static float minOf(float a, float b) {
   return RangesKtBase.minOf(a, b);
}

public static int minOf(int a, int b) {
   return RangesKtBase.minOf(a, b);
}

public static long minOf(long a, long b) {
   return RangesKtBase.minOf(a, b);
}

public static double coerceIn(double value, double minimumValue, double maximumValue) {
   return RangesKtBase.coerceIn(value, minimumValue, maximumValue);
}

public static float coerceIn(float value, float minimumValue, float maximumValue) {
   return RangesKtBase.coerceIn(value, minimumValue, maximumValue);
}

public static int coerceIn(int value, int minimumValue, int maximumValue) {
   return RangesKtBase.coerceIn(value, minimumValue, maximumValue);
}

public static long coerceIn(long value, long minimumValue, long maximumValue) {
   return RangesKtBase.coerceIn(value, minimumValue, maximumValue);
}

/**
 * Takes a raw ClosedRange, so the compiler does not check that the value and the range bounds
 * share one type.
 */
public static Comparable coerceIn(Comparable value, ClosedRange range) {
   return RangesKtBase.coerceIn(value, range);
}

public static IntRange until(int start, int end) {
	return RangesKtBase.until(start, end);
}

/**
 * The RandomBase instance is handed on unchanged together with the range.
 */
public static int random(IntRange range, RandomBase generator) {
	return RangesKtBase.random(range, generator);
}

public static IntProgression step(IntProgression progression, int step) {
	return RangesKtBase.step(progression, step);
}

public static IntProgression downTo(int start, int end) {
	return RangesKtBase.downTo(start, end);
}

}
