package events

/**
 * The value of an event that carries nothing: observers of a SingleLiveEvent<Unit> take it.
 */
typealias EmptyEvent = Unit
