/*
 * Maps the Theme enum to color sets from resources and applies them to views. getFlatButtonColors
 * turns a theme ordinal into a FlatButton color array. themeView walks a view tree, painting
 * containers with the background from getThemeColors and TextViews with its text colors, and
 * passes each FlatButton the theme's ordinal.
 */
package com.fenvilix.common.themes;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.fenvilix.R;
import com.fenvilix.common.themes.enums.Theme;
import com.fenvilix.common.utils.view.AutoResizeTextView;

public class ThemeManager extends ContextWrapper {
    public static final int DEFAULT_RADIUS = 3;
    public static final int DEFAULT_FONT_FAMILY = 2;

    public ThemeManager(Context context) {
        super(context);
    }

    /**
     * Returns three colors: [0] the container background, [1] the color for AutoResizeTextView
     * children, and [2] the color for other TextViews. Themes other than card back and error use
     * the card front set.
     */
    private int[] getThemeColors(Theme theme) {
        int[] colors;
        switch(theme) {
            case THEME_CARD_BACK:
                colors = new int[]{
                        getResources().getColor(R.color.card_back_color),
                        getResources().getColor(R.color.card_back_icon_font_color),
                        getResources().getColor(R.color.card_back_text_color)
                };
                break;
            case THEME_ERROR:
                colors = new int[]{
                        getResources().getColor(R.color.card_error_color),
                        getResources().getColor(R.color.card_error_icon_font_color),
                        getResources().getColor(R.color.card_error_text_color)
                };
                break;
            default:
                colors = new int[]{
                        getResources().getColor(R.color.card_front_color),
                        getResources().getColor(R.color.card_front_icon_font_color),
                        getResources().getColor(R.color.card_front_text_color)
                };
                break;
        }
        return colors;
    }

    public int[] getFlatButtonColors(int themeIndex) {
        Theme[] themes = Theme.values();
        // Only the upper bound is checked, so an index equal to or past values().length falls back
        // to ordinal 0.
        if (themeIndex >= themes.length) {
            themeIndex = 0;
        }

        int arrayRes = R.array.flatbutton_card_front_state_colors;
        switch (themes[themeIndex]) {
            case THEME_CARD_BACK:
                arrayRes = R.array.flatbutton_card_back_state_colors;
                break;
            case THEME_CANCEL:
                arrayRes = R.array.flatbutton_cancel_state_colors;
                break;
            case THEME_CARD_FRONT:
                arrayRes = R.array.flatbutton_card_front_state_colors;
                break;
            case THEME_DISABLE:
                arrayRes = R.array.flatbutton_disable_state_colors;
                break;
            case THEME_ERROR:
                arrayRes = R.array.flatbutton_error_state_colors;
                break;
            // Themes without their own case take the customer color array.
            default:
                arrayRes = R.array.flatbutton_customer_state_colors;
                break;
        }

        return getResources().getIntArray(arrayRes);
    }

    public void themeView(View fullView, Theme theme) {
        // THEME_NONE leaves the whole tree untouched, nested children included.
        if (theme == Theme.THEME_NONE) {
            return;
        }

        // fullView must be a ViewGroup, since this cast throws otherwise.
        ViewGroup mainContainer = (ViewGroup) fullView;

        int[] colors = getThemeColors(theme);
        // A CardView gets its color through setCardBackgroundColor, while other containers get a
        // plain background color.
        if (mainContainer instanceof CardView) {
            ((CardView)mainContainer).setCardBackgroundColor(colors[0]);
        } else {
            mainContainer.setBackgroundColor(colors[0]);
        }

        // Nested ViewGroups are themed recursively with the same theme. FlatButtons rebuild from
        // their own color array for the theme's ordinal.
        for (int i=0; i<mainContainer.getChildCount(); i++) {
            View child = mainContainer.getChildAt(i);
            if (child instanceof ViewGroup) {
                themeView(child, theme);
            } else if (child instanceof FlatButton) {
                ((FlatButton)child).setCustomerTheme(theme.ordinal());
            } else {
                // AutoResizeTextView children get colors[1] and other TextViews get colors[2];
                // views of any other type are left unchanged.
                if (child instanceof AutoResizeTextView) {
                    ((TextView)child).setTextColor(colors[1]);
                } else if (child instanceof TextView) {
                    ((TextView)child).setTextColor(colors[2]);
                }
            }
        }
    }
}
