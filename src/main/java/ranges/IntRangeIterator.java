/*
 * Walks an int progression from start toward end in jumps of step, returning end as its last value
 * and then reporting no more; for start 1, end 5 and step 2, nextInt yields 1, 3 and 5.
 */
package ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

final public class IntRangeIterator extends IntIterator {

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        boolean hasNext;
        if (step > 0) {
            hasNext = start <= end;
        }
        else {
            hasNext = start >= end;
        }
        this.hasNextValue = hasNext;
        // For an empty progression such as start 5, end 1 and step 1, nextValue is set to end, so
        // the first nextInt call takes the end branch and throws NoSuchElementException.
        this.nextValue = hasNext ? start : end;
    }

    private final int end;
    private final int step;
    private boolean hasNextValue;
    private int nextValue;

    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public int nextInt() {
        int value = this.nextValue;
        if (value == this.end) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }

            // Returning end clears the flag, so hasNext is false after the last value and a
            // further nextInt call throws.
            this.hasNextValue = false;
        } else {
            this.nextValue = value + this.step;
        }

        return value;
    }
}
