package com.fenvilix.healthchecker.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The touch test's surface: a mask over the whole view that the finger rubs away. The view is cut
 * into small cells; a cell is revealed once the finger (the cursor's size) has passed over it.
 * The listener hears every touch, each change of the revealed share and the full reveal.
 */
public class ScratchView extends View {
    private static final float CELL_DP = 12f;
    private static final float DEFAULT_BRUSH_DP = 40f;

    public interface IRevealListener {
        void onRevealed(ScratchView view);

        void onTouchEvent(MotionEvent event);

        void onRevealPercentChangedListener(ScratchView view, float percent);
    }

    /** Row-major index (in a bitmap the size of the view) of the centre of an unrevealed cell. */
    public int missedPixel;

    private final Paint maskPaint = new Paint();
    private final Paint cursorPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final float cellSize;
    private float brushRadius;
    private boolean[][] revealed = new boolean[0][0];
    private int revealedCount;
    private int columns;
    private int rows;
    private Bitmap cursor;
    private float cursorX = -1;
    private float cursorY = -1;
    private IRevealListener revealListener;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cellSize = CELL_DP * density;
        brushRadius = DEFAULT_BRUSH_DP * density / 2;
        maskPaint.setColor(Color.DKGRAY);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    /**
     * The finger picture drawn under the touch; its size is the size of the rubbing finger.
     */
    public void setScaledCursor(Bitmap cursor) {
        this.cursor = cursor;
        if (cursor != null) {
            brushRadius = Math.min(cursor.getWidth(), cursor.getHeight()) / 2f;
        }
    }

    /**
     * Covers the whole view again.
     */
    public void mask() {
        revealed = new boolean[rows][columns];
        revealedCount = 0;
        updateMissedPixel();
        invalidate();
    }

    public boolean isRevealed() {
        return rows * columns > 0 && revealedCount == rows * columns;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        columns = (int) Math.ceil(width / cellSize);
        rows = (int) Math.ceil(height / cellSize);
        mask();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealListener != null) {
            revealListener.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float before = percent();
            for (int index = 0; index < event.getHistorySize(); index++) {
                reveal(event.getHistoricalX(index), event.getHistoricalY(index));
            }
            reveal(event.getX(), event.getY());
            cursorX = event.getX();
            cursorY = event.getY();
            float after = percent();
            if (after != before) {
                updateMissedPixel();
                if (revealListener != null) {
                    revealListener.onRevealPercentChangedListener(this, after);
                    if (isRevealed()) {
                        revealListener.onRevealed(this);
                    }
                }
            }
        } else {
            cursorX = -1;
            cursorY = -1;
        }
        invalidate();
        return true;
    }

    private float percent() {
        int total = rows * columns;
        return total == 0 ? 0f : revealedCount / (float) total;
    }

    private void reveal(float x, float y) {
        int firstColumn = Math.max(0, (int) ((x - brushRadius) / cellSize));
        int lastColumn = Math.min(columns - 1, (int) ((x + brushRadius) / cellSize));
        int firstRow = Math.max(0, (int) ((y - brushRadius) / cellSize));
        int lastRow = Math.min(rows - 1, (int) ((y + brushRadius) / cellSize));
        for (int row = firstRow; row <= lastRow; row++) {
            for (int column = firstColumn; column <= lastColumn; column++) {
                if (!revealed[row][column]) {
                    float centreX = (column + 0.5f) * cellSize;
                    float centreY = (row + 0.5f) * cellSize;
                    float dx = centreX - x;
                    float dy = centreY - y;
                    if (dx * dx + dy * dy <= brushRadius * brushRadius) {
                        revealed[row][column] = true;
                        revealedCount++;
                    }
                }
            }
        }
    }

    private void updateMissedPixel() {
        missedPixel = 0;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if (!revealed[row][column]) {
                    int x = Math.min(getWidth() - 1, (int) ((column + 0.5f) * cellSize));
                    int y = Math.min(getHeight() - 1, (int) ((row + 0.5f) * cellSize));
                    missedPixel = y * getWidth() + x;
                    return;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if (!revealed[row][column]) {
                    canvas.drawRect(column * cellSize, row * cellSize, (column + 1) * cellSize, (row + 1) * cellSize, maskPaint);
                }
            }
        }
        if (cursor != null && cursorX >= 0) {
            canvas.drawBitmap(cursor, cursorX - cursor.getWidth() / 2f, cursorY - cursor.getHeight() / 2f, cursorPaint);
        }
    }
}
