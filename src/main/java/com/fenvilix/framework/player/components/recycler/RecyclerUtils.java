/*
 * Helpers that treat GridLayoutManager and StaggeredGridLayoutManager alike, reading or setting
 * the span count of either one, so callers need not check the concrete layout manager type
 * themselves.
 */
package com.fenvilix.framework.player.components.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Utility functions for RecyclerView.
 *
 */
public class RecyclerUtils {
    /**
     * Any other layout manager, including a LinearLayoutManager or null, yields -1, so callers
     * such as ItemDecoration check isGrid before using the count.
     */
    public static int getSpanCount(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager)
            return ((GridLayoutManager)layoutManager).getSpanCount();
        else if (layoutManager instanceof StaggeredGridLayoutManager)
            return ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
        else
            return -1;
    }

    public static boolean isGrid(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager)
            return true;
        else if (layoutManager instanceof StaggeredGridLayoutManager)
            return true;
        else
            return false;
    }

    /**
     * For any other layout manager the call does nothing.
     */
    public static void setSpanCount(RecyclerView.LayoutManager layoutManager, int size) {
        if (layoutManager instanceof GridLayoutManager)
            ((GridLayoutManager)layoutManager).setSpanCount(size);
        else if (layoutManager instanceof StaggeredGridLayoutManager)
            ((StaggeredGridLayoutManager)layoutManager).setSpanCount(size);
    }
}
