package com.fenvilix.framework.cardbuilder.types;

/**
 * Where a feature's summary card stands; summary cards are ordered by the state's value.
 */
public enum SummaryCardState {
    SETUPCOMPLETE(0);

    private final int state;

    SummaryCardState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
