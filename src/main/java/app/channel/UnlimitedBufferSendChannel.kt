/*
 * Implements a send channel that reports its buffer as always full, so an element that cannot be
 * handed straight to a waiting receiver goes to sendBufferedOrReceiver instead of being refused.
 * offerInternal runs that fallback in a loop until it gets success or a closed token. On close,
 * handleUndeliveredOnClose walks what was left: buffered elements go to the undelivered-element
 * callback, and other senders are resumed with the close.
 */
package app.channel

import functions.UnaryFunction
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

/**
 * Unlimited buffered channel.
 */
open class UnlimitedBufferSendChannel<E: Any>(
    onUndeliveredElement: UnaryFunction<E, Unit>?
) : AbstractSendChannel<E>(onUndeliveredElement) {
    protected final override fun isBufferFull(): Boolean = true
    protected final override fun isBufferAlwaysFull(): Boolean = true
    protected final override fun hasReceiveFailure(): Boolean = false
    protected final override fun isSelectSendSupported(): Boolean = false

    /**
     * Loops because sendBufferedOrReceiver may return a receiver that did not take the element,
     * and then the handoff is tried again. Success, a closed token or an unknown result ends the
     * loop.
     */
    protected override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === ChannelSymbols.OFFER_SUCCESS -> return ChannelSymbols.OFFER_SUCCESS
                result === ChannelSymbols.OFFER_FAILED -> {
                    // A null result counts as success, so the element stays queued with no
                    // receiver.
                    val receive = sendBufferedOrReceiver(element) ?: return ChannelSymbols.OFFER_SUCCESS
                    if (receive is ClosedSend<*>) return receive
                    // will retry
                }
                result is ClosedSend<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    /**
     * Gathers callback failures into one UndeliveredElementException so that every dropped node is
     * visited before anything is thrown.
     */
    protected override fun handleUndeliveredOnClose(closed: Any?, closedToken: ClosedSend<*>) {
        var undeliveredElementException: UndeliveredElementException? = null
        @Suppress("UNCHECKED_CAST")
        fun onUndeliveredDrop(cur: SendElement<*>, closedToken: ClosedSend<*>) {
            if (cur is SendElements.SendBufferNode<*>)
                // Only buffer nodes carry an element of type E, which is why the unchecked cast is
                // limited to this branch.
                onUndeliveredElement?.let { undeliveredElementException = it.callUndeliveredElementCatchingException(cur.element as E, undeliveredElementException) }
            else cur.resumeSendClosed(closedToken)
        }
        // Closed may be null, a single node, or an ArrayList of nodes, and the list is walked from
        // its last index down.
        if (closed == null) return
        else if (closed !is ArrayList<*>) onUndeliveredDrop(closed as SendElement<*>, closedToken)
        else for (i in closed.indices.reversed()) onUndeliveredDrop(closed[i] as SendElement<*>, closedToken)
        // Thrown only after the whole list is processed.
        undeliveredElementException?.let { throw it }
    }
}
