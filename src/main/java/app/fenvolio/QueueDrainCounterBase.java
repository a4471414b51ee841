/*
 * Empty layer between WipCounterHolder and QueueDrainObserver; it adds no members.
 */
package app.fenvolio;

class QueueDrainCounterBase extends WipCounterHolder {
}
