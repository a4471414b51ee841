/*
 * Holds the wip counter QueueDrainObserver uses so one thread drains at a time.
 */
package app.fenvolio;

import java.util.concurrent.atomic.AtomicInteger;

class WipCounterHolder extends QueueDrainBase {

    final AtomicInteger wip = new AtomicInteger();
}
