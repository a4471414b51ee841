package com.fenvilix.common.themes.enums;

/**
 * Card and button themes; the ordinal indexes the styleable theme attributes.
 */
public enum Theme {
    THEME_NONE,
    THEME_CUSTOMER,
    THEME_CARD_FRONT,
    THEME_CARD_BACK,
    THEME_CANCEL,
    THEME_DISABLE,
    THEME_ERROR
}
