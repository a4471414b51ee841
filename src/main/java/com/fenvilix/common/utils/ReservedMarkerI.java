package com.fenvilix.common.utils;

/**
 * An empty final class; it carries no state or behaviour.
 */
public final class ReservedMarkerI {

	// This class is empty
}
