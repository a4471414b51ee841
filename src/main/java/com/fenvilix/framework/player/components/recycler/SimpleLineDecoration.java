/*
 * Draws a divider drawable under each attached child of a RecyclerView. onDrawOver paints it after
 * the items, so it shows on top of them.
 */
package com.fenvilix.framework.player.components.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.R;

public class SimpleLineDecoration extends RecyclerView.ItemDecoration {
    protected Drawable mDivider;

    public SimpleLineDecoration(Context context){
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    public SimpleLineDecoration(Drawable drawable){
        mDivider = drawable;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        // The divider spans the parent's width between its left and right padding.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts at the child's bottom edge plus its bottom margin; with bottom
            // 200, margin 8 and an intrinsic height of 2 it covers 208 to 210. No item offsets are
            // added, so the line overlaps whatever lies below.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
