package com.fenvilix.common.utils;

/**
 * Final, with no members; it can't be subclassed or do anything.
 */
public final class ReservedMarkerD {

	// This class is empty
}
