package com.fenvilix.common.utils.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that auto adjusts text size to fit within the view, using the
 * icon font.
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Implementations return a negative value when the text fits the given bounds at that size and
     * a positive value when it does not.
     */
    private static interface SizeChecker {
        /**
         * @param disposableSize size that can be consumed
         * @param size
         * @return -1 if size < available size, 0 if size = available size, 1
         * if size > available size
         */
        int compareSize(int disposableSize, RectF size);
    }

    CharSequence icoText;

    /** Paint used to measure the text. */
    private TextPaint textPaint;
    /** Lower bound of the text size search. */
    private float minTextSize = 12.0f;
    /** Upper bound of the text size search. */
    private float targetTextSize;

    /** Bounds of the view */
    private RectF availableSpace;
    /** Bounds of the text within the view */
    private RectF textBounds = new RectF();
    private SizeChecker sizeTester;

    /** Set once initialization is complete; resizing is skipped before that. */
    private boolean initialized;

    /** Width of the view without padding, as of the last resize. */
    private int availableWidth;
    /** If set to true, cache text view desired text sizes. */
    private boolean sizeCacheEnabled = true;
    /**
     * Caches text view desired size.
     *
     * Key: String#length of text to be measured Value: Cached measurement
     */
    private SparseIntArray sizeCache;

    /** Text spacing multiplier. */
    private float lineSpacingMultiplier = 1.0f;
    /** Text additional spacing. */
    private float lineSpacingExtra = 0.0f;
    /** Max lines, -1 when unlimited */
    private int maxLines;

    public AutoResizeTextView(Context context) {
        super(context);

        initialize();
    }

    public AutoResizeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initialize();
    }

    public AutoResizeTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        initialize();
    }

    /**
     * Searches sizes from minimum to maximum - 1, so maximum itself is never tried.
     */
    private static int binarySearch(int minimum, final int maximum, SizeChecker sizeChecker, RectF availableSpace) {
        int lower = minimum, upper = maximum - 1, middle = 0;
        int lastBest = minimum;

        while (lower <= upper) {
            // The unsigned shift keeps the midpoint non-negative even if lower + upper overflows
            // int.
            middle = (lower + upper) >>> 1;
            int comparison = sizeChecker.compareSize(middle, availableSpace);
            // The size fits, so the search moves up to look for a larger one.
            if (comparison < 0) {
                lastBest = lower;
                lower = middle + 1;
            } else if (comparison > 0) {
                upper = middle - 1;
                lastBest = upper;
            } else {
                return middle;
            }
        }

        return lastBest;
    }

    private void setup() {
        // Draws in software for this view only.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setIncludeFontPadding(false);
        // The icon font comes from the shared FontUtils cache, so repeated views reuse one
        // Typeface.
        Typeface font = FontUtils.getFonts(this.getContext(), "icomoon.ttf");
        setTypeface(font);
        textPaint.setTypeface(font);
    }

    /**
     * Resize the text size with default width and height
     */
    private void resizeText(String fullText) {
        // Overridden setters can run from the superclass constructor, before initialize() has
        // created availableSpace, sizeCache and sizeTester. This guard keeps resizing from
        // touching them then.
        if (!initialized) {
            return;
        }

        int startSize = (int) minTextSize;
        // Before the first measure pass these are 0, so the available space can be zero or
        // negative.
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (availableWidth <= 0) {
            return;
        }
        availableSpace.right = availableWidth;
        availableSpace.bottom = heightLimit;

        // Calls super in pixels so the override does not replace targetTextSize or clear the
        // cache.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findTextSize(startSize, (int) targetTextSize, sizeTester, availableSpace));
    }

    /**
     * Finds the largest text size in the given range that fits within the
     * available space, using the size cache when enabled.
     *
     * @param min min text size for search
     * @param max max text size for search
     * @param sizeTester is a
     *            {@link AutoResizeTextView.SizeChecker} that decides which
     *            direction to search
     * @param availableSpace bounds the text must fit within
     * @return text size to fit within the text view
     */
    private int findTextSize(int min, int max, AutoResizeTextView.SizeChecker sizeTester, RectF availableSpace) {
        if (!sizeCacheEnabled) {
            return binarySearch(min, max, sizeTester, availableSpace);
        }

        String text = getText().toString();
        // Texts of equal length share a key, so "AB" and "CD" both use entry 2.
        int key = text == null ? 0 : text.length();
        int size = sizeCache.get(key);
        // SparseIntArray returns 0 for a missing key, so 0 means "not cached" and is never
        // returned from the cache.
        if (size != 0) {
            return size;
        }
        size = binarySearch(min, max, sizeTester, availableSpace);
        sizeCache.put(key, size);

        return size;
    }

    private void initialize() {
        // A copy, so changing its size while measuring leaves the view's own paint untouched.
        this.textPaint = new TextPaint(getPaint());
        // Whatever size was set before this point becomes the upper bound, in pixels.
        this.targetTextSize = getTextSize();
        this.availableSpace = new RectF();
        this.sizeCache = new SparseIntArray();
        // maxLines has no field initializer, so a value stored by setMaxLines, setLines or
        // setSingleLine during superclass construction is kept. 0 means none was.
        if (maxLines == 0) {
            // no value was assigned during construction
            maxLines = -1;
        }
        // Never returns 0, so binarySearch always runs until its range is empty.
        sizeTester = new SizeChecker() {
            @TargetApi(16)
            @Override
            public int compareSize(int disposableSize, RectF size) {
                // Update the text paint object
                textPaint.setTextSize(disposableSize);

                String text = getText().toString();
                // Draw using a static layout
                boolean isMaxLine = getMaxLines() == 1;
                if (isMaxLine) {
                    // Single line mode
                    textBounds.bottom = textPaint.getFontSpacing();
                    textBounds.right = textPaint.measureText(text);
                } else {
                    // Wraps at availableWidth, which resizeText sets before every search.
                    StaticLayout layout = new StaticLayout(text, textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL,
                            lineSpacingMultiplier, lineSpacingExtra, true);

                    // check that we have no more lines than allowed
                    if (getMaxLines() != -1 && layout.getLineCount() > getMaxLines()) {
                        // Too many lines counts as too big, pushing the search to smaller sizes.
                        return 1; // assume that text can't be smaller
                    }
                    textBounds.bottom = layout.getHeight();
                    int maxWidth = -1;
                    // The text's width is that of its widest line, truncated to int.
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        if (maxWidth < layout.getLineWidth(i))
                            maxWidth = (int) layout.getLineWidth(i);
                    }
                    textBounds.right = maxWidth;
                }

                // availableSpace always has left and top at 0, so contains() compares only width
                // and height.
                textBounds.offsetTo(0, 0);

                if (size.contains(textBounds)) {
                    // May be too small, don't worry we will find the best match
                    return -1;
                }
                // Too big
                return 1;
            }
        };

        initialized = true;

        setup();
    }

    /*
     * Re size the font so the current text fits in the text box.
     */
    private void refitText() {
        resizeText(this.getText().toString());
    }

    /**
     * Enables or disables size caching. The cache stores the font size
     * against getText().length(), so texts of equal length share an entry.
     */
    public void enableSizeCache(boolean enable) {
        sizeCacheEnabled = enable;
        // Emptied on every switch, so sizes cached in an earlier mode or with other bounds are not
        // reused.
        sizeCache.clear();
        resizeText(this.getText().toString());
    }

    /**
     * Set the min text size. A call to this will refit the text.
     *
     * @param minTextSize the minTextSize to set
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        refitText();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
        refitText();
    }

    @Override
    public int getMaxLines() {
        return this.maxLines;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached sizes depend on the view's bounds, so any size change makes them stale.
        sizeCache.clear();
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            refitText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    public void setIcoText(CharSequence icoText) {
        this.icoText = icoText;
        final ViewTreeObserver observer = this.getViewTreeObserver();
        // The text is set only at the next pre-draw, when the view has been measured and resizing
        // has real bounds. Each call adds its own listener, and every listener sets the latest
        // icoText.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                setText(AutoResizeTextView.this.icoText);
                // The observer is fetched again here because the one captured earlier may no
                // longer be alive. Removing the listener makes it run once.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Stored for the StaticLayout used in measuring.
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        maxLines = lines;
        refitText();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSingleLine() {
        super.setSingleLine();
        maxLines = 1;
        refitText();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);
        maxLines = singleLine ? 1 : -1;
        refitText();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        resizeText(this.getText().toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTextSize(float size) {
        // Converted from scaled pixels to the pixel upper bound of the search.
        targetTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        sizeCache.clear();
        resizeText(this.getText().toString());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTextSize(int unit, float size) {
        Context context = this.getContext();
        // System resources serve when there is no context. Their metrics ignore the app's own
        // configuration.
        Resources res = Resources.getSystem();
        if (context != null) {
            res = context.getResources();
        }
        // Converted to pixels. For example, 20 sp at a density scale of 2 and font scale 1 gives
        // 40 px.
        targetTextSize = TypedValue.applyDimension(unit, size, res.getDisplayMetrics());
        sizeCache.clear();
        resizeText(this.getText().toString());
    }
}
