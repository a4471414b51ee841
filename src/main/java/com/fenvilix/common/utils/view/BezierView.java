package com.fenvilix.common.utils.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import com.fenvilix.ConfigValues;
import com.fenvilix.R;
import com.fenvilix.common.FirebaseColor;

public class BezierView extends View {

    private static SharedPreferences prefs;
    private Paint paint;
    private Path path;
    private int secondaryColor;


    public BezierView(Context context) {
        super(context);
        initPaint(context);
    }

    public BezierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public BezierView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    /**
     * Retrieves the previously saved color from SharedPreferences
     */
    private int getSavedColor(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key yields TRANSPARENT, which resolveColor treats as "not set".
        return prefs.getInt("secondary_color", Color.TRANSPARENT);
    }

    /**
     * Saves the color to SharedPreferences
     */
    private void saveColor(Context context, int color) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("secondary_color", color);
        editor.apply();
    }

    /**
     * Checks if the given color value is a valid color
     */
    private boolean isValidColor(int color) {
        try {
            // Only the low 24 bits are checked, so alpha is ignored. For example, 0x80FF0000 is
            // checked as "#FF0000".
            String hexColor = String.format("#%06X", (0xFFFFFF & color));
            Color.parseColor(hexColor);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Resolves the secondary color used to fill the shape
     */
    private int resolveColor(Context context) {
        // secondaryColor is read only at construction, so a color saved below is picked up by
        // views created later.
        int color = secondaryColor;

        // Check if the secondary color is not set or is invalid
        if (color == Color.TRANSPARENT || !isValidColor(color)) {
            if (FirebaseColor.isCustomisable(context)) {
                // Use color from Firebase configuration if customisable
                color = FirebaseColor.configValues.getSecondaryColor();
                saveColor(context, color);

                // If Firebase color is invalid, fallback to default color from SharedPreferences
                if (color == Color.TRANSPARENT || !isValidColor(color)) {
                    // This reads the app's named preferences file, not the default preferences
                    // that saveColor writes to.
                    color = context.getSharedPreferences(ConfigValues.getSharedPrefsName(context), Context.MODE_PRIVATE)
                            .getInt("secondary_color", Color.TRANSPARENT);
                }
            } else {
                // Fallback to the default secondary color from resources
                color = context.getResources().getColor(R.color.secondary_color);
                saveColor(context, color);
            }
        }
        return color;
    }

    /**
     * Initializes the Paint object and retrieves the saved color
     */
    private void initPaint(Context context) {
        paint = new Paint();
        secondaryColor = getSavedColor(context);
    }

    /**
     * Stores the given SharedPreferences instance
     */
    public static void updateSharedPreferences(SharedPreferences sharedPreferences) {
        // Static, so the instance is shared by every BezierView.
        prefs = sharedPreferences;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Create a new path to draw the Bezier view
        path = new Path();
        float w = getWidth();
        // The bottom 100 px are left unpainted. For example, in a 400 x 300 view the shape fills 0
        // to 200, and the corners curve from y = 150 to 200.
        float h = getHeight() - 100;
        float r = 50;

        // Rectangle with rounded bottom corners
        path.moveTo(0, 0);
        path.lineTo(0, h - r);
        // Using the corner point as the control point rounds the bottom corners with radius r.
        path.quadTo(0, h, r, h);
        path.lineTo(w - r, h);
        path.quadTo(w, h, w, h - r);
        path.lineTo(w, 0);
        path.close();

        // Set the paint color and draw the path
        int colorToUse = resolveColor(getContext());
        paint.setColor(colorToUse);
        canvas.drawPath(path, paint);
    }
}
