package com.fenvilix.common.utils.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for handling custom fonts within the app.
 * Provides methods to add, retrieve, and apply custom fonts to views.
 */
public class FontUtils {

    /**
     * Shared by addFont (keyed by the caller's key) and getFonts (keyed by file name). A key equal
     * to a file name returns whichever font was cached first.
     */
    private static Map<String, Typeface> fontCache = new HashMap<>();

    /**
     * Apply fonts to the view hierarchy. If the view is a ViewGroup, iterate over the children.
     * Otherwise, apply the font directly to the view if applicable.
     *
     * @param view The view to apply fonts.
     */
    private static void applyFontsRecursively(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                // Only leaf children are styled. Nested groups are walked through recursion.
                if (child instanceof ViewGroup) {
                    applyFontsRecursively(child);
                } else {
                    applyFont(child);
                }
            }
        } else {
            applyFont(view);
        }
    }

    /**
     * Add a custom font to the cache.
     *
     * @param context The context used to access assets.
     * @param fontKey The key to associate with the font.
     * @param fontFile The file name of the font asset.
     * @return The Typeface object for the loaded font.
     */
    public static Typeface addFont(Context context, String fontKey, String fontFile) {
        Typeface typeface = fontCache.get(fontKey);
        if (typeface == null) {
            // Fonts load from the assets "fonts/" folder. A missing asset is not caught here.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
            fontCache.put(fontKey, typeface);
        }
        return typeface;
    }

    /**
     * Apply the font to the given view if it is a TextView.
     *
     * @param view The view to apply the font to.
     */
    private static void applyFont(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Bold text views use the "BOLD" entry and all others "NORMAL". If that key was never
            // added through addFont, the view keeps its typeface.
            String fontKey = (textView.getTypeface() != null && textView.getTypeface().isBold()) ? "BOLD" : "NORMAL";
            Typeface typeface = getFont(fontKey);
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }
    }

    /**
     * Get a font from the cache by its key.
     *
     * @param fontKey The key associated with the font.
     * @return The Typeface object for the font, or null if not found.
     */
    public static Typeface getFont(String fontKey) {
        return fontCache.get(fontKey);
    }

    /**
     * Load a font from assets and cache it.
     *
     * @param context The context used to access assets.
     * @param fontFile The file name of the font asset.
     * @return The Typeface object for the loaded font.
     */
    public static Typeface getFonts(Context context, String fontFile) {
        Typeface typeface = fontCache.get(fontFile);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
            fontCache.put(fontFile, typeface);
        }
        return typeface;
    }

    /**
     * Update the view with fonts.
     *
     * @param rootView The root view to update.
     */
    public static void updateView(View rootView) {
        // Nothing is walked when no font has been cached, since no lookup could succeed.
        if (rootView != null && !fontCache.isEmpty()) {
            applyFontsRecursively(rootView);
        }
    }
}
