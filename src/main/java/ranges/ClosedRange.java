package ranges;

/**
 * A closed range defined by its [start] and [endInclusive] values.
 *
 * @param T the type of endpoints in the range, must be [Comparable].
 */
public interface ClosedRange<T extends Comparable<? super T>> extends RangeBounds<T> {
    /**
     * Compares two values of the range's type.
     */
    boolean contains(T value, T other);

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    boolean isEmpty();
}
