/*
 * Empty root of the class chain under QueueDrainObserver; it adds no members.
 */
package app.fenvolio;

class QueueDrainBase {
}
