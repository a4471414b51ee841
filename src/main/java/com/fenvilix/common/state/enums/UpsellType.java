package com.fenvilix.common.state.enums;

/**
 * Kind of upsell card: one that asks the user to sign in, or one that only shows text.
 */
public enum UpsellType {
    AUTH,
    TEXT
}
