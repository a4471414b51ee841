/*
 * Supplies random ints and a Random from the calling thread's ThreadLocalRandom; nextIntInRange
 * excludes until.
 */
package random

import app.random.RandomIntSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomIntSource() {

    override fun nextIntInRange(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    override fun random(): Random = ThreadLocalRandom.current()
}
