package com.fenvilix.common.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of equal segments with gaps between them; the enabled segments are filled, the others
 * greyed.
 */
public class SegmentedProgressBar extends View {

    private final Paint enabledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint disabledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int divisions = 1;
    private List<Integer> enabledDivisions = new ArrayList<>();

    public SegmentedProgressBar(Context context) {
        this(context, null);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        enabledPaint.setColor(Color.rgb(0, 150, 136));
        disabledPaint.setColor(Color.LTGRAY);
    }

    public void setDivisions(int divisions) {
        this.divisions = Math.max(1, divisions);
        invalidate();
    }

    public void setEnabledDivisions(List<Integer> enabledDivisions) {
        this.enabledDivisions = new ArrayList<>(enabledDivisions);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = 4 * getResources().getDisplayMetrics().density;
        float segment = (getWidth() - gap * (divisions - 1)) / divisions;
        for (int i = 0; i < divisions; i++) {
            float left = i * (segment + gap);
            canvas.drawRect(left, 0, left + segment, getHeight(),
                    enabledDivisions.contains(i) ? enabledPaint : disabledPaint);
        }
    }
}
