package com.fenvilix.common.utils;

/**
 * Has no members and is final; it cannot be subclassed.
 */
public final class ReservedMarkerJ {

	// This class is empty
}
