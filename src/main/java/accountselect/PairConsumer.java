/*
 * Single callback that receives one Pair of two strings per call.
 */
package accountselect;

import kotlin.Pair;

public interface PairConsumer {
    void accept(Pair<String, String> pair);
}
