package com.fenvilix.common.utils;

/**
 * No fields or methods, and final, so no subclasses exist.
 */
public final class ReservedMarkerF {

	// This class is empty
}
