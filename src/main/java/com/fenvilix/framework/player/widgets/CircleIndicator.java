package com.fenvilix.framework.player.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page, the current one filled.
 */
public class CircleIndicator extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int count;
    private int current;

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * @param darkBackground light circles for a dark background, dark ones otherwise
     */
    public CircleIndicator(Context context, AttributeSet attrs, boolean darkBackground) {
        super(context, attrs);
        radius = 4 * context.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
        updateColors(darkBackground ? Color.WHITE : Color.DKGRAY);
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        strokePaint.setStrokeWidth(radius / 3);
        requestLayout();
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * Fills the current circle and rings the others in the colour.
     */
    public void updateColors(int color) {
        fillPaint.setColor(color);
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float totalWidth = count * radius * 4;
        float startX = (getWidth() - totalWidth) / 2 + radius * 2;
        float y = getHeight() / 2f;
        for (int index = 0; index < count; index++) {
            float x = startX + index * radius * 4;
            canvas.drawCircle(x, y, radius, index == current ? fillPaint : strokePaint);
        }
    }
}
