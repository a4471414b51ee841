package app.random

import app.platform.RandomFactory
import java.io.Serializable

/**
 * A class that implements a pseudo-random number generator algorithm.
 */
public abstract class RandomBase {
    internal abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns a pseudo-random [Int] value.
     */
    public abstract fun nextInt2(): Int

    abstract fun nextIntBelow(n: Int): Int

    open fun nextIntInRange(from: Int, until: Int): Int {
        NumberDuplicateUseCase.checkRange(from, until)

        val n = until - from

        when {
            // until - from wraps to Int.MIN_VALUE when the span is exactly 2^31 (from = -2^30,
            // until = 2^30). It passes the power-of-two test below. Any other negative n means the
            // span exceeds Int.MAX_VALUE.
            n > 0 || n == Int.MIN_VALUE -> {
                if ((n and -n) == n) { // n is a power of 2
                    val bitCount = NumberDuplicateUseCase.log2(n)
                    return from + nextBits(bitCount)
                }

                while (true) {
                    // ushr 1 keeps 31 bits, so bits is never negative and neither is bits % n.
                    val bits = nextInt2() ushr 1
                    val result = bits % n
                    // The sum overflows negative only for draws in the last, incomplete block of n
                    // values. Rejecting those keeps every result equally likely.
                    if (bits - result + (n - 1) >= 0) {
                        return from + result
                    }
                }
            }
            else -> {
                // The range is wider than Int.MAX_VALUE, so draw full-range values
                // until one falls in [from, until).
                while (true) {
                    val nextInt = nextInt2()
                    if (nextInt >= from && nextInt < until) {
                        return nextInt
                    }
                }
            }
        }
    }

    /**
     * The companion object of [RandomBase] class, that provides access to the default pseudo-random
     * numbers generator.
     */
    public companion object Default : RandomBase(), Serializable {
        /**
         * Every Default call forwards to this single platform-provided instance.
         */
        private val defaultImpl: RandomBase = RandomFactory.provider.defaultRandom()

        override fun nextBits(bitCount: Int) = defaultImpl.nextBits(bitCount)

        override fun nextInt2(): Int = defaultImpl.nextInt2()

        override fun nextIntBelow(n: Int): Int = defaultImpl.nextIntBelow(n)
        override fun nextIntInRange(from: Int, until: Int): Int = defaultImpl.nextIntInRange(from, until)

        /**
         * Serializes a marker instead of the delegate, so deserialization returns Default itself.
         */
        private fun writeReplace(): Any = SerializedDefaultRandom

        /** Serialized stand-in for [Default]; resolves back to it on deserialization. */
        private object SerializedDefaultRandom : Serializable {
            private const val serialVersionUID = 0L
            private fun readResolve(): Any = Default
        }
    }
}
