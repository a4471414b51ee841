package com.fenvilix.framework.player.enums;

/**
 * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based value.
 */
public enum Orientation {
    /**
     * Default Orientation.
     */
    Default,
    /**
     * Portrait Orientation
     */
    Portrait,
    /**
     * Landscape Orientation
     */
    Landscape,
    /**
     * Rotate Orientation
     */
    Rotate
}
