package com.fenvilix.framework.player.components.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.hub.types.Inset;

import java.util.Objects;

/**
 * Apply insets around recyclable items.
 *
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    private final Inset defaultInset;

    /** Load the default inset once.
     *
     * @param context an Android context
     */
    public ItemDecoration(Context context) {
        defaultInset = Inset.getDefault(context);
    }

    /**
     * Apply insets to current view.
     *
     * @param outRect
     *      the outRect for the child view
     * @param view
     *      the child View to decorate
     * @param recyclerView
     *      the RecyclerView to which the ItemDecoration is applied
     * @param state
     *      the current state of RecyclerView
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView,
                               RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int itemPosition = recyclerView.getChildAdapterPosition(view);

        // when recyclerView is empty and start up, with the items,
        // RecyclerView.getChildAdapterPosition(View child)
        // will return NO_POSITION(-1), so return to prevent crashing
        if (itemPosition < 0)
            return;

        // The adapter must be a CardAdapter; a missing one fails here rather than at the cast.
        Objects.requireNonNull(recyclerView.getAdapter());
        ICardView card = ((CardAdapter) recyclerView.getAdapter()).getCardView(itemPosition);

        Inset inset;
        if (!RecyclerUtils.isGrid(layoutManager)) {
            inset = card.getInset();
            if (inset == null)
                inset = defaultInset;

            outRect.top = inset.getTop();
            // Only the first item gets a left inset; the others rely on the previous item's right
            // inset, so gaps are not doubled.
            outRect.left = (itemPosition == 0) ? inset.getLeft() : 0;
            outRect.right = inset.getRight();
        }
        else {
            int column;
            int row = 0;
            int size = RecyclerUtils.getSpanCount(layoutManager);

            // compute row and column for grid layout manager
            for (int ii = 0; ii < itemPosition; ii++) {
                if (((CardAdapter) recyclerView.getAdapter()).getCardView(ii).getSingleRow())
                    row += size;
                else
                    row += 1;
            }
            // With size 3, one single-row card then one normal card before this item give row 4
            // and column 1.
            column = row % size;

            inset = card.getInset();
            if (inset == null)
                inset = defaultInset;

            // With size 3 and left and right insets of 12, columns 0, 1, 2 get left 12, 8, 4 and
            // right 4, 8, 12, so each cell loses 16 and each gap between cells is 12. A single-row
            // card gets its right inset as if it ended in the last column.
            outRect.left = inset.getLeft() - (column * inset.getLeft() / size);
            outRect.right = (column + (card.getSingleRow() ? size : 1)) * inset.getRight() / size;

            // Top inset only for the first row, where fewer than size span units come before the
            // item.
            if (row < size)
                outRect.top = inset.getTop();
        }

        outRect.bottom = inset.getBottom();

    }
}
