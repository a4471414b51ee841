/*
 * A button that builds its own background from a two-color theme array, where index 0 paints the
 * background and progress fill and index 1 the text and spinner. Every constructor and each
 * setCustomerTheme call rebuild the background through applyAttributes. That method reads XML
 * attributes only when they are given and otherwise keeps the colors already set. enableProgress
 * swaps the button for an indeterminate ProgressBar at the same position in its parent and
 * disables a given view tree, and disableProgress reverses this. Both require the button to sit in
 * a ViewGroup parent.
 */
package com.fenvilix.common.themes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import com.fenvilix.R;
import com.fenvilix.common.themes.enums.Theme;

public class FlatButton extends AppCompatButton {

    /**
     * Theme colors from ThemeManager, with [0] the background and [1] the foreground; null until
     * applyAttributes or setCustomerTheme fills it.
     */
    private int[] colors;
    /**
     * Shape code from the shape attribute: 1 masks the original bitmap background, 2 draws a plain
     * gradient, 3 tints the existing background, and any other value draws a plain gradient.
     */
    private int shape;
    private int customerTheme;
    private Drawable pressedDrawable;
    /**
     * First background seen in shape 1, kept so a later rebuild masks the original bitmap and not
     * the StateListDrawable set by the previous pass.
     */
    private Drawable originalBackground;

    /**
     * Corner radius in pixels, passed to GradientDrawable.setCornerRadius.
     */
    private int cornerRadius = 3;
    private int textPadding = 10;
    private ThemeManager themeManager;

    /**
     * Spinner shown in place of the button by enableProgress; it is non-null only while attached
     * to the parent.
     */
    ProgressBar progressBar = null;

    public FlatButton(Context context) {
        super(context);
        applyAttributes(null);
    }

    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public FlatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

  private void applyAttributes(AttributeSet attrs) {
        // Layout editor previews return here with no theme applied and colors still null.
        if (isInEditMode()) {
            return;
        }

        themeManager = new ThemeManager(getContext());
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Inhance);

            // The theme index defaults to THEME_CUSTOMER's ordinal. Explicit background and
            // foreground attributes then override entries 0 and 1 of the theme's array.
            customerTheme = a.getInt(R.styleable.Inhance_customerTheme, Theme.THEME_CUSTOMER.ordinal());
            colors = themeManager.getFlatButtonColors(customerTheme);

            colors[0] = a.getColor(R.styleable.Inhance_customerBackgroundColor, colors[0]);
            colors[1] = a.getColor(R.styleable.Inhance_customerForegroundColor, colors[1]);

            textPadding = a.getDimensionPixelSize(R.styleable.Inhance_textPadding, textPadding);
            shape = a.getInt(R.styleable.Inhance_shape, shape);
            pressedDrawable = a.getDrawable(R.styleable.Inhance_pressed);

            a.recycle();
        } else if (colors == null) {
            colors = themeManager.getFlatButtonColors(Theme.THEME_CUSTOMER.ordinal());
        }

        Drawable background;

        // The pressed ripple color is the background with its HSV value scaled by 0.8, for example
        // 1.0 becomes 0.8, with hue and saturation unchanged.
        float[] pressedColorHSV = new float[3];
        Color.colorToHSV(colors[0], pressedColorHSV);
        pressedColorHSV[2] = pressedColorHSV[2] * 0.8f;
        int pressedColor = Color.HSVToColor(pressedColorHSV);

        switch (shape) {
            case 1:
                if (originalBackground == null) {
                    originalBackground = getBackground();
                }
                Drawable old = originalBackground;
                if (old != null && old instanceof BitmapDrawable) {

                    // The mask is built at the bitmap's intrinsic size. The original drawable is
                    // drawn first, then the shape is drawn with DST_IN, so only the old pixels
                    // lying under the shape keep their alpha and everything else becomes
                    // transparent.
                    Bitmap mask = Bitmap.createBitmap(old.getIntrinsicWidth(), old.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

                    Canvas maskCanvas = new Canvas(mask);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                    old.setBounds(0, 0, maskCanvas.getWidth(), maskCanvas.getHeight());
                    GradientDrawable s = new GradientDrawable();
                    s.setColor(colors[0]);
                    s.setCornerRadius(cornerRadius);
                    s.setShape(getShapeType());
                    s.setStroke(0, 0);
                    // Insets the shape by 10 pixels on every side, so a 100x60 bitmap keeps only
                    // the region from (10,10) to (90,50).
                    s.setBounds(10, 10, maskCanvas.getWidth() - 10, maskCanvas.getHeight() - 10);

                    Bitmap bitmap1 = Bitmap.createBitmap(old.getIntrinsicWidth(), old.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas1 = new Canvas(bitmap1);

                    old.draw(canvas1);

                    Bitmap bitmap2 = Bitmap.createBitmap(old.getIntrinsicWidth(), old.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

                    Canvas canvas2 = new Canvas(bitmap2);
                    s.draw(canvas2);

                    maskCanvas.drawBitmap(bitmap1, 0, 0, null);
                    maskCanvas.drawBitmap(bitmap2, 0, 0, paint);

                    paint.setXfermode(null);

                    // The intermediate bitmaps have been composited into mask, so only mask lives
                    // on as the background.
                    bitmap2.recycle();
                    bitmap1.recycle();



                    background = new BitmapDrawable(getResources(), mask);
                    break;
                }
                // no bitmap background: falls through to a plain gradient
            case 0:
            // Shape 0, unknown codes, and shape 1 without a bitmap background all get a filled
            // gradient in colors[0].
            default:
                background = new GradientDrawable();
                ((GradientDrawable)background).setColor(colors[0]);
                ((GradientDrawable)background).setCornerRadius(cornerRadius);
                ((GradientDrawable)background).setShape(getShapeType());
                ((GradientDrawable)background).setStroke(0, 0);
                break;
            // Same gradient as the default case, but getShapeType returns RING for this code.
            case 2:
                background = new GradientDrawable();
                ((GradientDrawable)background).setColor(colors[0]);
                ((GradientDrawable)background).setCornerRadius(cornerRadius);
                ((GradientDrawable)background).setShape(getShapeType());
                ((GradientDrawable)background).setStroke(0, 0);
                break;
            // Reuses whatever background the view has now, tinted to colors[0] with SRC_IN; if
            // there is none, the ripple below gets a null content layer.
            case 3:
                background = getBackground();
                if (background != null) {
                    background.setColorFilter(colors[0], PorterDuff.Mode.SRC_IN);
                }
                break;
        }

        // The pressed entry is added before the wildcard because StateListDrawable uses the first
        // matching state. Without a custom pressed drawable, the wildcard ripple also handles
        // presses.
        StateListDrawable d = new StateListDrawable();

        if (pressedDrawable != null) {
            d.addState(new int[]{android.R.attr.state_pressed},
                    new RippleDrawable(ColorStateList.valueOf(pressedColor), pressedDrawable, null));
        }
        d.addState(StateSet.WILD_CARD,
                new RippleDrawable(ColorStateList.valueOf(pressedColor), background, null));

        setBackground(d);
        setTextColor(colors[1]);
        setAllCaps(false);
    }

    /**
     * Walks the tree depth-first and sets the same enabled flag on the view and every descendant.
     */
    private void setChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i=0; i<group.getChildCount(); i++) {
                setChildrenEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * With no spinner showing, this only makes the button visible and re-enables the tree.
     */
    public void disableProgress(View sansMenu) {
        ViewGroup parentView = (ViewGroup) this.getParent();
        if (progressBar != null) {
            parentView.removeView(progressBar);
            progressBar = null;
        }
        this.setVisibility(View.VISIBLE);
        setChildrenEnabled(sansMenu, true);
    }

    /**
     * Any spinner from an earlier call is removed first, so repeated calls leave only one. The new
     * spinner is inserted at the button's own index with its layout params, so it takes the
     * button's place, and GONE then frees the button's space.
     */
    public void enableProgress(View sansMenu) {
        ViewGroup parentView = (ViewGroup) this.getParent();
        if (progressBar != null) {
            parentView.removeView(progressBar);
            progressBar = null;
        }
        int foregroundColor = colors[1];

        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        progressBar.setBackgroundColor(colors[0]);
        progressBar.getIndeterminateDrawable().setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);
        progressBar.setVisibility(View.VISIBLE);
        parentView.addView(progressBar, parentView.indexOfChild(this), this.getLayoutParams());
        this.setVisibility(View.GONE);
        setChildrenEnabled(sansMenu, false);
    }

    public int getCustomerTheme() {
        return customerTheme;
    }

    /**
     * Codes other than 1 and 2 map to RECTANGLE.
     */
    public int getShapeType() {
        int result = GradientDrawable.RECTANGLE;
        switch(shape) {
            case 2:
                result = GradientDrawable.RING;
                break;
            case 1:
                result = GradientDrawable.OVAL;
                break;
        }
        return result;
    }

    /**
     * Replaces colors, then rebuilds with null attrs so the new colors survive the else-if branch.
     * Shape, pressedDrawable and corner radius keep their earlier values.
     */
    public void setCustomerTheme(int themeEnum) {
        customerTheme = themeEnum;
        colors = themeManager.getFlatButtonColors(themeEnum);
        applyAttributes(null);
    }

    /**
     * Same as the int overload, using the enum's ordinal as the theme index.
     */
    public void setCustomerTheme(Theme themeEnum) {
        customerTheme = themeEnum.ordinal();
        colors = themeManager.getFlatButtonColors(themeEnum.ordinal());
        applyAttributes(null);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }
}
