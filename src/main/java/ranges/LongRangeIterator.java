/*
 * Walks a long progression from start toward end in jumps of step, returning end as its last value
 * and then reporting no more; for start 10, end 4 and step -3, nextLong yields 10, 7 and 4.
 */
package ranges;

import kotlin.collections.LongIterator;

import java.util.NoSuchElementException;

final public class LongRangeIterator extends LongIterator {

    public LongRangeIterator(long start, long end, long step) {
        this.step = step;
        this.end = end;
        boolean hasNext;
        if (step > 0L) {
            hasNext = start <= end;
        }
        else {
            hasNext = start >= end;
        }
        this.hasNextValue = hasNext;
        // For an empty progression such as start 1, end 5 and step -1, nextValue is set to end, so
        // the first nextLong call takes the end branch and throws NoSuchElementException.
        this.nextValue = hasNext ? start : end;
    }

    private final long end;
    private final long step;
    private boolean hasNextValue;
    private long nextValue;

    @Override
    public boolean hasNext() {
        return this.hasNextValue;
    }

    @Override
    public long nextLong() {
        long value = this.nextValue;
        if (value == this.end) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }

            // Returning end clears the flag, so hasNext is false after the last value and a
            // further nextLong call throws.
            this.hasNextValue = false;
        } else {
            this.nextValue = value + this.step;
        }

        return value;
    }
}
