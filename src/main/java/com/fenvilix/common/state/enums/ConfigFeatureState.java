package com.fenvilix.common.state.enums;

/**
 * State of a configurable feature as the server config sets it; stored by its int value.
 */
public enum ConfigFeatureState {
    DISABLED(0),
    AVAILABLE(1),
    ENABLED(2);

    private final int value;

    ConfigFeatureState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown value reads as DISABLED.
     */
    public static ConfigFeatureState fromInt(int value) {
        for (ConfigFeatureState state : values()) {
            if (state.value == value)
                return state;
        }
        return DISABLED;
    }
}
