package com.fenvilix.framework.player.enums;

/**
 * Declaration order fixes each constant's ordinal; None switches off page-change animation
 * entirely.
 */
public enum PagerTransition {
    /**
     * Standard ViewPager Transition.
     */
    Standard,
    /**
     * Vertical Transition
     */
    Vertical,
    /**
     * No Transition Animation
     */
    None
}
