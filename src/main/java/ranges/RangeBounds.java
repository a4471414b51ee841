package ranges;

/**
 * Lower and upper bounds of a range.
 */
public interface RangeBounds<T extends Comparable<? super T>> {
    /**
     * A start greater than the end marks an empty range.
     */
    public T getStart();
    public T getEndInclusive();
}
