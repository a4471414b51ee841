package events

/**
 * The value of a click event: observers of a SingleLiveEvent<Unit> take it.
 */
typealias ClickEvent = Unit
