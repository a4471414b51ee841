package com.fenvilix.framework.player.components.recycler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Drag support for card lists.
 *
 */
public class TouchSupport {
    /**
     * Set up drag support.
     *
     * @param recyclerView an instance of RecyclerView
     */
    public static void setDragSupport(RecyclerView recyclerView) {
        // Dragging is allowed in all four directions; swipe directions are 0, so swiping is
        // disabled.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                        int fromPosition = source.getAdapterPosition();
                        int toPosition = target.getAdapterPosition();

                        // update the underlying list
                        Objects.requireNonNull(recyclerView.getAdapter());
                        // The provider's list is reordered before notifyItemMoved, so data and
                        // views keep the same order; if the provider refuses, nothing moves.
                        if (((CardAdapter) recyclerView.getAdapter()).getProvider().onItemMove(fromPosition, toPosition)) {
                            // move this item to the new location
                            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                            return true;
                        }

                        return false;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    }
                };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Move items in a particular direction.
     *
     * @param fromPos index into items
     * @param toPos index into items
     * @param items a list to operate on
     */
    public static void swap(int fromPos, int toPos, List<?> items) {
        // Adjacent swaps shift the item rather than exchanging the two ends, matching
        // notifyItemMoved: moving 1 to 3 in [a, b, c, d] gives [a, c, d, b]. Equal positions leave
        // the list unchanged.
        if (fromPos < toPos) {
            for (int ii = fromPos; ii < toPos; ii++) {
                Collections.swap(items, ii, ii + 1);
            }
        }
        else {
            for (int ii = fromPos; ii > toPos; ii--) {
                Collections.swap(items, ii, ii - 1);
            }
        }
    }
}
