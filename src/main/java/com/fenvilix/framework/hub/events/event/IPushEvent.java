package com.fenvilix.framework.hub.events.event;

import com.fenvilix.framework.hub.events.category.ITypeEvent;

/**
 * Raised with the command type of a command pushed to the device by the server.
 */
public interface IPushEvent extends ITypeEvent<String> {
}
