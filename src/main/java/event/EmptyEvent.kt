package event

/**
 * The value of a one-shot event that carries nothing (a click, a "done").
 */
typealias EmptyEvent = Unit
