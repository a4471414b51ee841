/*
 * Supplies random ints from the java.util.Random returned by random(), which each subclass
 * provides. nextInt2 returns a full 32-bit value, and nextBits passes such a value to
 * RandomBits.takeBits.
 */
package app.random;

import java.util.Random;

// Random values drawn from a java.util.Random instance.
public abstract class RandomIntSource extends RandomBase {
    @Override
    public int nextBits(int bitCount) {
        return RandomBits.takeBits(random().nextInt(), bitCount);
    }
    @Override
    public int nextInt2() {
        return random().nextInt();
    }
    @Override
    public int nextIntBelow(int limit) {
        // Random.nextInt(limit) returns a value from 0 up to limit minus 1 and throws
        // IllegalArgumentException when limit is not positive.
        return random().nextInt(limit);
    }
    public abstract Random random();
}
