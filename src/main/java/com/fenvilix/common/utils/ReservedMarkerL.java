package com.fenvilix.common.utils;

/**
 * Empty and final; there is nothing to override or call.
 */
public final class ReservedMarkerL {

	// This class is empty
}
