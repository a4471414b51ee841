package app.random

import java.util.Random

/** Wrapper for platform-specific [Random] implementation. */
internal class PlatformRandom : RandomIntSource() {
    // One Random instance per thread
    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    /**
     * Each thread gets its own Random, created on first use by that thread.
     */
    override fun random(): Random {
        return implStorage.get()
    }
}
