package com.fenvilix.framework.hub.events.event;

import com.fenvilix.framework.hub.events.category.ITypeEvent;
import com.fenvilix.framework.webservices.core.dto.ComponentDTO;

import java.util.Map;

/**
 * Raised by the config parser with the server config's components keyed by name.
 */
public interface IConfigEvent extends ITypeEvent<Map<String, ComponentDTO>> {
}
