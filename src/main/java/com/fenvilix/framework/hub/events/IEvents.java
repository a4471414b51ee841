package com.fenvilix.framework.hub.events;

/**
 * The event hub: subscribers are kept under the IEventType interface they implement.
 */
public interface IEvents {
    boolean hasEvent(Class<? extends Events.IEventType> eventType);

    IEvents raiseEvent(Class<? extends Events.IEventType> eventType, Object... args);

    <V extends Events.IEventType> IEvents subscribe(V subscriber);

    <V extends Events.IEventType> IEvents unSubscribe(V subscriber);

    IEvents unSubscribe(Class<? extends Events.IEventType> eventType);
}
