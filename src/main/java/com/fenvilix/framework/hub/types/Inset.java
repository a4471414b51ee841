package com.fenvilix.framework.hub.types;

import android.content.Context;

import com.fenvilix.R;

import java.io.Serializable;

/**
 * Card insets in pixels.
 */
public class Inset implements Serializable {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public Inset(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * No side inset; the card inset below.
     */
    public static Inset getDefault(Context context) {
        return new Inset(0, 0, 0, (int) context.getResources().getDimension(R.dimen.card_inset_bottom));
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
