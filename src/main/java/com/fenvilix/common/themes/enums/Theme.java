package com.fenvilix.common.themes.enums;

/**
 * Card and button themes; the ordinal indexes the styleable theme attributes.
 */
public enum Theme {
    THEME_NONE,
    THEME_CUSTOMER
}
