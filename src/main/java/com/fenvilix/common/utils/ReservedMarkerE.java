package com.fenvilix.common.utils;

/**
 * Final class without members; nothing to construct or extend.
 */
public final class ReservedMarkerE {

	// This class is empty
}
