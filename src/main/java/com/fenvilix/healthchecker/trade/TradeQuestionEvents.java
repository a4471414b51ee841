/*
 * A process-wide hub for the answer-updated event, wrapping a single Events instance. Objects
 * register through subscribe, and raiseAnswerUpdated raises IAnswerUpdatedEvent through it.
 */
package com.fenvilix.healthchecker.trade;

import android.content.Context;

import com.fenvilix.framework.hub.events.Events;
import com.fenvilix.framework.hub.events.category.IEvent;

public class TradeQuestionEvents {
    public static volatile TradeQuestionEvents instance;
    public final Events events;

    public TradeQuestionEvents(Context context) {
        events = new Events(context);
    }

    /**
     * Double-checked locking on the volatile field builds a single instance, and the context of
     * the first caller is the one given to Events.
     */
    public static TradeQuestionEvents getInstance(Context context) {
        if (instance == null) {
            synchronized (TradeQuestionEvents.class) {
                if (instance == null) {
                    instance = new TradeQuestionEvents(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so that clear, subscribe and unsubscribe calls can be chained.
     */
    public TradeQuestionEvents clearEvents() {
        events.clear();
        return this;
    }

    public TradeQuestionEvents subscribe(Events.IEventType fragment) {
        events.subscribe(fragment);
        return this;
    }

    public TradeQuestionEvents unsubscribe(Class<? extends Events.IEventType> fragment) {
        events.unSubscribe(fragment);
        return this;
    }

    public void raiseAnswerUpdated() {
        events.raiseEvent(IAnswerUpdatedEvent.class);
    }

    /**
     * Marker type that identifies the event raised by raiseAnswerUpdated.
     */
    public interface IAnswerUpdatedEvent extends IEvent {
    }
}
