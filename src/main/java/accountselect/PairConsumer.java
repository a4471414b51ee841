package accountselect;

import cl.p_2;

/**
 * Single-method callback that takes one pair of two strings per call.
 */
public interface PairConsumer {
    void accept(p_2<String, String> pair);
}
