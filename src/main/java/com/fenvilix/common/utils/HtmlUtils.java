/*
 * Turns an escaped HTML string into a styled Spanned for display. The text is first unescaped with
 * CharEncoding.reverseUnescapeChars, then parsed by Android's Html class. Image tags are resolved
 * by looking up their source names as drawable resources in this app's package, through a
 * theme-aware loader on API 24 and above and a legacy loader below that.
 */
package com.fenvilix.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {
    
    @SuppressWarnings("deprecation")
    private static Drawable getDrawableLegacy(Context context, String name) {
        // Names are looked up as drawables here: an unknown name gives id 0, for which no
        // image is returned.
        int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resourceId == 0) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(resourceId);
        if (drawable != null) {
            // Html draws inline images at the drawable's bounds, so each image is sized here to
            // its intrinsic width and height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * Same lookup as getDrawableLegacy, but the current theme is passed so that drawables
     * referring to theme attributes resolve.
     */
    private static Drawable getDrawableForApi24(Context context, String name) {
        int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resourceId == 0) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(resourceId, context.getTheme());
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(Context context, String text) {
        // Unencode the HTML string before parsing it
        String unEncodedString = CharEncoding.reverseUnescapeChars(text);
        Spanned spanned;
        // FROM_HTML_MODE_LEGACY keeps the older block spacing on API 24 and above; no tag handler
        // is supplied on either path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(unEncodedString, Html.FROM_HTML_MODE_LEGACY, name -> getDrawableForApi24(context, name), null);
        } else {
            spanned = Html.fromHtml(unEncodedString, name -> getDrawableLegacy(context, name), null);
        }
        return spanned;
    }
}
