package com.fenvilix.framework.hub.events.event;

import com.fenvilix.framework.hub.events.category.IEvent;

/**
 * Asks the dashboard to redraw its cards; raised with no arguments.
 */
public interface IRedrawEvent extends IEvent {
}
