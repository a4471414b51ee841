package com.fenvilix.healthchecker.session.callbacks;

/**
 * Clicks on a list row, and on its chevron (which re-runs or opens what the row names). A
 * listener overrides the clicks it handles.
 */
public interface ItemClickListener {
    default void onItemClicked(int position) {
    }

    default void onChevronClicked(int position, String id) {
    }
}
