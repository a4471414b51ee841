package com.fenvilix.healthchecker.fenlalin.webservices.events;

import com.fenvilix.framework.hub.events.category.IDataEvent;

/**
 * Raised with the error message when a fault check web call fails.
 */
public interface IServiceFailEvent extends IDataEvent {
}
