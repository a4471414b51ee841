package com.fenvilix.healthchecker.session.callbacks;

/**
 * Long clicks on a list row.
 */
public interface ItemLongClickListener {
    void onItemLongClicked(int id);

    default void onChevronLongClicked(int id) {
    }
}
