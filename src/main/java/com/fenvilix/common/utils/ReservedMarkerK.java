package com.fenvilix.common.utils;

/**
 * Final and memberless; instances would hold no state at all.
 */
public final class ReservedMarkerK {

	// This class is empty
}
