package com.fenvilix.healthchecker.fenlalin.webservices.events;

import com.fenvilix.framework.hub.events.category.IEvent;

/**
 * Raised when a fault check web call starts, to show progress.
 */
public interface IProgressEvent extends IEvent {
}
