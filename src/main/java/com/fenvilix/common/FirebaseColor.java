/*
 * Recolors an activity's views from a palette of primary, secondary and tertiary colors taken from
 * Firebase Remote Config, with color resources as the fallback when the fetch fails. Constructing
 * the view starts fetchRemoteConfig, and the fetch's completion listener runs
 * onRemoteConfigFetched. That method hands a ConfigValues to applyConfig, which fills the static
 * palette, and then derives the contrast-based text and button colors in updateContrast.
 * detectViews, updateToolbarAndStatusBarColor and the other public methods walk views and pick
 * each foreground color by comparing contrast ratios with the 4.5 threshold, using black or
 * text_grey when a palette color is too light. All state lives in static fields shared by every
 * caller, and each public method first checks isCustomisable and logs its own exceptions through
 * Timber.
 */
package com.fenvilix.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.airbnb.paris.Paris;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fenvilix.ConfigValues;
import com.fenvilix.R;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.player.widgets.CircleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FirebaseColor extends View {

    /**
     * Palette last stored by applyConfig. calculateContrastRatio and updateContrast read its
     * contrast flag, and applyCustomStyle reads its primary color, so before any fetch completes
     * they see whatever a new ConfigValues holds.
     */
    public static ConfigValues configValues = new ConfigValues();
    /**
     * Copied from configValues by applyConfig. A value of 0 means nothing has been loaded yet, and
     * detectCircleIndicator then falls back to the saved primary_color and secondary_color
     * preferences.
     */
    private static int primaryColor;
    private static int secondaryColor;
    private static int tertiaryColor;
    /**
     * Mirrors the config's contrast flag. On a failed fetch its current value is carried into the
     * fallback ConfigValues.
     */
    private static boolean checkContrast = true;
    /**
     * Background that detectButton gives disabled buttons; it is read from the light_grey resource
     * after each fetch.
     */
    private static int lightGreyColor;
    /**
     * Scratch drawable shared by detectButton and applyCustomStyle. detectButton stores a plain
     * color here, applyCustomStyle replaces it with a rounded GradientDrawable, and detectButton
     * then sets that result as the button background, so the calls must run in that order.
     */
    public static Drawable backgroundDrawable;
    /**
     * Contrast of primaryColor against white (-1). A value of 0.0 means it has not been computed
     * yet, because a real ratio is never below 1.0.
     */
    public static double buttonContrastRatio;
    /**
     * Text color that detectButton gives filled buttons; updateContrast also sets it.
     */
    private static int buttonTextColor;
    /**
     * Minimum ratio treated as readable. A ratio exactly equal to it passes the >= checks and also
     * takes the low-contrast branch of the <= checks.
     */
    public static double acceptableContrastRatio = 4.5;
    /**
     * Set only in updateContrast, when the brand id contains "blancco". When true, low-contrast
     * fallbacks use the text_grey resource instead of black.
     */
    public static boolean isBlancco;
    /**
     * Text color for views tagged textbutton and for alert-dialog buttons.
     */
    private static int textButtonColor;
    /**
     * Text color for the toolbar title and action-bar text, chosen by updateContrast from
     * secondaryColor's contrast against white.
     */
    public static int toolbarButton;
    private static final boolean assertionsDisabled;

    static {
        // Because this is true, the AssertionError checks in detectViews and setEditTextColors
        // never run.
        assertionsDisabled = true;
    }

    /**
     * Each constructor starts a remote-config fetch that updates the static palette when it
     * completes. Every instance created, including inflated ones, therefore triggers a fetch.
     */
    public FirebaseColor(final Context context) {
        super(context);
        this.loadColorConfig();
    }

    public FirebaseColor(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.loadColorConfig();
    }

    public FirebaseColor(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.loadColorConfig();
    }

    private static int resolveColor(final Context context, final int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    private static Snackbar.SnackbarLayout findSnackbarLayout(final View view) {
        // Climbs the parent chain until it finds a Snackbar.SnackbarLayout or reaches the root's
        // null parent. A null result means the view is not inside a snackbar.
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof Snackbar.SnackbarLayout) {
                return (Snackbar.SnackbarLayout) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    private void loadColorConfig() {
        // Passes applyConfig as the callback, so the palette is stored before
        // onRemoteConfigFetched derives contrast values from it.
        fetchRemoteConfig(this::applyConfig, this.getResources(), this.getContext());
    }

    private static void applySpinnerFocusTint(final int color, final Drawable background, final AppCompatSpinner spinner, final View spinnerView, final boolean hasFocus) {
        // A focused spinner shows tertiaryColor, and the base color passed from applySpinnerColor
        // comes back on focus loss. A null background leaves the spinner untouched.
        final int targetColor = (hasFocus) ? FirebaseColor.tertiaryColor : color;
        if (background != null) {
            DrawableCompat.setTint(background, targetColor);
            spinner.setBackground(background);
        }
    }

    private static void applyPinEntryFocusStroke(final int color, final GradientDrawable drawable, final int strokeWidth, final EditText editText, final View editTextView, final boolean hasFocus) {
        // Redraws the pin-entry outline in place at the same width: tertiaryColor while focused,
        // the base color otherwise.
        final int targetColor = (hasFocus) ? FirebaseColor.tertiaryColor : color;
        drawable.setStroke(strokeWidth, ColorStateList.valueOf(targetColor));
        editText.setBackground(drawable);
    }

    // Collects the view and all its descendants that belong to the activity's window.
    private static void collectChildViews(final View view, final Activity activity, final List<View> childViews) {
        // Compares window tokens, so only views attached to the activity's own window are
        // collected. A subtree with a different token is skipped whole. The list is built
        // depth-first, with each parent added before its children.
        if (view.getWindowToken() == activity.getWindow().getDecorView().getWindowToken()) {
            childViews.add(view);
            if (view instanceof ViewGroup) {
                final ViewGroup container = (ViewGroup) view;
                for (int i = 0; i < container.getChildCount(); ++i) {
                    collectChildViews(container.getChildAt(i), activity, childViews);
                }
            }
        }
    }

    private static void applyReverseFocusTint(final EditText editText, final int color, final View editTextView, final boolean hasFocus) {
        // The reverseFocus tag inverts the rule. Plain fields turn tertiaryColor when focused,
        // while reverseFocus fields turn tertiaryColor when unfocused and take the base color when
        // focused.
        final boolean isReverseFocus = "reverseFocus".equals(editText.getTag());
        final int targetColor = (hasFocus ? !isReverseFocus : isReverseFocus) ? FirebaseColor.tertiaryColor : color;
        editText.setBackgroundTintList(ColorStateList.valueOf(targetColor));
    }

    private static void applyTextViewColor(final TextView textView) {
        try {
            // textColor is for tagged text on a secondaryColor background. It is white (-1) when
            // secondaryColor contrasts with white at 4.5 or more; otherwise it is text_grey when
            // isBlancco, else opaque black (-16777216, 0xFF000000). Example: a navy 0xFF000080
            // secondary scores about 16.0, so the text is white.
            final double contrast = calculateContrastRatio(FirebaseColor.secondaryColor, -1);
            final boolean highContrast = contrast >= FirebaseColor.acceptableContrastRatio;
            int textColor = -1;
            if (!highContrast) {
                if (FirebaseColor.isBlancco) {
                    textColor = textView.getContext().getResources().getColor(R.color.text_grey);
                } else {
                    textColor = -16777216;
                }
            }
            // Snackbar text is left alone. Every other text view first gets the default dark
            // color, and the tag checks below then override it, so the order of these statements
            // decides the final color.
            if (!isInSnackbar(textView)) {
                if (FirebaseColor.isBlancco) {
                    textView.setTextColor(textView.getResources().getColor(R.color.text_grey));
                } else {
                    textView.setTextColor(-16777216);
                }
                if ("summarytext".equals(textView.getTag())) {
                    textView.setTextColor(textColor);
                }
                if ("appbartext".equals(textView.getTag())) {
                    textView.setTextColor(textColor);
                }
                if ("textbutton".equals(textView.getTag())) {
                    // Text buttons use primaryColor's contrast with white. At 4.5 or more they
                    // take primaryColor when isBlancco and text_grey otherwise; below it they are
                    // black.
                    textButtonColor
                            = buttonContrastRatio >= FirebaseColor.acceptableContrastRatio ?
                                    (FirebaseColor.isBlancco ? FirebaseColor.primaryColor :
                                            textView.getContext().getResources().getColor(R.color.text_grey)) :
                                                -16777216;
                    textView.setTextColor(textButtonColor);
                }
            }
        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught here. Other runtime exceptions reach the caller,
            // and detectViews catches any Exception.
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    private static ColorStateList createCheckTintList(final Context context, final AppCompatCheckedTextView checkedTextView) {
        // Colors follow the state order below: enabled and checked gets primaryColor, and every
        // other combination gets light_grey. ColorStateList takes the first state set that
        // matches, so the checked entries must come before the plain enabled entry.
        final int primary = FirebaseColor.primaryColor;
        final int grey1 = resolveColor(context, R.color.light_grey);
        final int grey2 = resolveColor(context, R.color.light_grey);
        final int grey3 = resolveColor(context, R.color.light_grey);
        final Drawable checkMarkDrawable = checkedTextView.getCheckMarkDrawable();
        final Drawable[] checkDrawables = { checkMarkDrawable, checkMarkDrawable, checkMarkDrawable, checkMarkDrawable };
        final int[] stateColors = { primary, grey1, grey2, grey3 };
        // For a layered check mark, the second layer (index 1), when present, gets a white tint
        // after mutate(), so other views using the same drawable state are not changed.
        if (checkMarkDrawable instanceof LayerDrawable) {
            final LayerDrawable layerDrawable = (LayerDrawable) checkMarkDrawable;
            if (layerDrawable.getNumberOfLayers() > 1) {
                final Drawable layerDrawable2 = layerDrawable.getDrawable(1);
                if (layerDrawable2 != null) {
                    DrawableCompat.setTint(DrawableCompat.wrap(layerDrawable2.mutate()), -1);
                }
            }
        }
        return new ColorStateList(
                new int[][] {
                        { android.R.attr.state_enabled, android.R.attr.state_checked },
                        { android.R.attr.state_enabled },
                        { -android.R.attr.state_enabled, android.R.attr.state_checked },
                        { -android.R.attr.state_enabled }
                },
                stateColors) {
        };
    }

    private static void applyCheckMarkTint(final AppCompatCheckedTextView checkedTextView) {
        try {
            // mutate() gives this view its own drawable state, so tinting does not spread to other
            // views that share the same check-mark resource.
            final Drawable mutableDrawable = checkedTextView.getCheckMarkDrawable();
            if (mutableDrawable != null) {
                final Drawable wrappedDrawable =
                        DrawableCompat.wrap(mutableDrawable.mutate());
                DrawableCompat.setTintList(
                        wrappedDrawable,
                        createCheckTintList(checkedTextView.getContext(), checkedTextView));
                checkedTextView.setCheckMarkDrawable(wrappedDrawable);
            }
        } catch (Exception e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    private static void applySpinnerColor(final AppCompatSpinner spinner) {
        try {
            int color;
            // The base color is text_grey when isBlancco and black otherwise; the focus listener
            // later swaps it for tertiaryColor.
            if (FirebaseColor.isBlancco) {
                color = spinner.getResources().getColor(R.color.text_grey);
            } else {
                color = -16777216;
            }
            final Drawable background = spinner.getBackground();
            if (background != null) {
                DrawableCompat.setTint(background, color);
                spinner.setBackground(background);
            }
            final int finalColor = color;
            // Setting this listener replaces any focus listener already on the spinner. The
            // listener captures the background read above, so a null background makes it do
            // nothing.
            spinner.setOnFocusChangeListener((View v, boolean hasFocus) ->
                    FirebaseColor.applySpinnerFocusTint(finalColor, background, spinner, v, hasFocus));
        } catch (Resources.NotFoundException e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    private static void applyTabColor(final TabLayout.Tab tab) {
        try {
            final int tabColor;
            // The tab color is primaryColor when it contrasts with white at 4.5 or more, else
            // text_grey or black. The unselected shade blends 60% toward white: black becomes
            // 0xFF999999, since each channel is 0*0.4 + 255*0.6 = 153.
            if (FirebaseColor.buttonContrastRatio >= FirebaseColor.acceptableContrastRatio) {
                tabColor = FirebaseColor.primaryColor;
            } else if (FirebaseColor.isBlancco) {
                tabColor = tab.view.getContext().getResources().getColor(R.color.text_grey);
            } else {
                tabColor = -16777216;
            }
            final int tabHoveredColor = ColorUtils.blendARGB(tabColor, -1, 0.6f);
            final GradientDrawable selectedDrawable = new GradientDrawable();
            // Shape 1 is GradientDrawable.OVAL, so each tab gets a filled circle, and the state
            // list picks the selected or unselected circle.
            selectedDrawable.setShape(1);
            selectedDrawable.setColor(tabColor);
            final GradientDrawable unselectedDrawable = new GradientDrawable();
            unselectedDrawable.setShape(1);
            unselectedDrawable.setColor(tabHoveredColor);
            final StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{ android.R.attr.state_selected }, selectedDrawable);
            stateListDrawable.addState(new int[]{ -android.R.attr.state_selected }, unselectedDrawable);
            tab.view.setBackground(stateListDrawable);
            tab.view.invalidate();
        } catch (Resources.NotFoundException e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    private static void applyHintColor(final TextInputLayout textInputLayout) {
        try {
            // Catches any exception, unlike most helpers here, which only catch missing resources.
            textInputLayout.setHintTextColor(ColorStateList.valueOf(FirebaseColor.tertiaryColor));
        } catch (Exception e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    private static void onRemoteConfigFetched(final FirebaseRemoteConfig firebaseConfig,
                                              final Resources resources, final FirebaseColorCallback callback, final Context context, final Task<Boolean> task) {
        ConfigValues configValues;
        // On failure the palette comes from the primary_color, secondary_color and tertiary_color
        // resources, and the contrast flag keeps its current value.
        if (task.isSuccessful()) {
            configValues = ConfigValues.fromFirebaseRemoteConfig(firebaseConfig, resources);
        } else {
            FirebaseColor.primaryColor = resources.getColor(R.color.primary_color);
            FirebaseColor.secondaryColor = resources.getColor(R.color.secondary_color);
            FirebaseColor.tertiaryColor = resources.getColor(R.color.tertiary_color);
            configValues = new ConfigValues();
            configValues.setPrimaryColor(FirebaseColor.primaryColor);
            configValues.setSecondaryColor(FirebaseColor.secondaryColor);
            configValues.setTertiaryColor(FirebaseColor.tertiaryColor);
            configValues.setIsCheckContrast(FirebaseColor.checkContrast);
        }
        // The callback, applyConfig, must run before the lines below. On success primaryColor is
        // set only there, and the light grey, background and contrast values below are derived
        // from it.
        callback.onColorsFetched(configValues);
        FirebaseColor.lightGreyColor = resources.getColor(R.color.light_grey);
        FirebaseColor.backgroundDrawable = new ColorDrawable(FirebaseColor.primaryColor);
        // Example: pure red 0xFFFF0000 has luminance 0.2126, giving 1.05 / 0.2626 ≈ 4.0. That is
        // below 4.5, so primary-colored fills fall back to black or text_grey.
        FirebaseColor.buttonContrastRatio = calculateContrastRatio(FirebaseColor.primaryColor, -1);
        timber.log.Timber.tag("FirebaseColor").e("Contrast:%s", FirebaseColor.buttonContrastRatio);
        // Recomputes the derived text colors and isBlancco from the new palette.
        updateContrast(resources, FirebaseColor.primaryColor, context);
    }

    private void applyConfig(final ConfigValues remoteValues) {
        // A null result falls back to colors saved in shared preferences. The chosen values
        // replace the static configValues and palette for every caller.
        configValues = ((remoteValues == null) ?
                ConfigValues.fromSharedPreferences(this.getContext()) : remoteValues);
        FirebaseColor.primaryColor = configValues.getPrimaryColor();
        FirebaseColor.secondaryColor = configValues.getSecondaryColor();
        FirebaseColor.tertiaryColor = configValues.getTertiaryColor();
        FirebaseColor.checkContrast = configValues.getIsCheckContrast();
    }

    private static void fetchRemoteConfig(final FirebaseColorCallback callback, final Resources resources, final Context context) {
        final FirebaseRemoteConfig firebaseConfig = FirebaseRemoteConfig.getInstance();
        // Cached remote values younger than 3600 seconds (one hour) are used instead of a network
        // fetch.
        firebaseConfig.setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build());
        // The listener runs once fetchAndActivate completes, whether it succeeded or failed.
        // Callers such as detectViews do not wait for it and use the colors already stored.
        firebaseConfig.fetchAndActivate().addOnCompleteListener(task ->
                FirebaseColor.onRemoteConfigFetched(firebaseConfig, resources, callback, context, task));
    }

    public static void applyColorToAlertButtons(final AlertDialog dialog) {
        try {
            if (isCustomisable(dialog.getContext())) {
                int buttonColor;
                // When primary contrasts with white at 4.5 or more, buttons take primaryColor if
                // isBlancco and text_grey otherwise; below that they are black. The result is also
                // kept in the shared textButtonColor.
                if (FirebaseColor.buttonContrastRatio >= FirebaseColor.acceptableContrastRatio) {
                    buttonColor = FirebaseColor.isBlancco ? FirebaseColor.primaryColor :
                            dialog.getContext().getResources().getColor(R.color.text_grey);
                } else {
                    buttonColor = -16777216;
                }
                FirebaseColor.textButtonColor = buttonColor;
                // -1, -2 and -3 are DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE and
                // BUTTON_NEUTRAL. A null button is skipped.
                final TextView positive = dialog.getButton(-1);
                if (positive != null) {
                    positive.setTextColor(FirebaseColor.textButtonColor);
                }
                final TextView negative = dialog.getButton(-2);
                if (negative != null) {
                    negative.setTextColor(FirebaseColor.textButtonColor);
                }
                final TextView neutral = dialog.getButton(-3);
                if (neutral != null) {
                    neutral.setTextColor(FirebaseColor.textButtonColor);
                }
            }
        } catch (Exception e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    public static void applyCustomStyle(final View view) {
        try {
            if (isCustomisable(view.getContext())) {
                // This local flag comes straight from the brand id rather than from the static
                // field, so it applies even before updateContrast has run.
                final boolean isBlancco = new SettingsAdapter(view.getContext())
                        .getBrandId().contains("blancco");
                final int primaryColor = configValues.getPrimaryColor();
                final int textColor = view.getContext().getResources().getColor(R.color.light_grey);
                final double contrastBackground;
                final GradientDrawable gradientDrawable;
                // The shared backgroundDrawable decides the shape. A ColorDrawable is copied into
                // a new rectangle (shape 0) of the same color. A GradientDrawable is reused, and
                // on API 24+ its color's contrast with white is measured. Anything else, including
                // null, becomes a rectangle in the config's primary color. Only the
                // GradientDrawable branch can produce a contrast above 0.
                if (FirebaseColor.backgroundDrawable instanceof ColorDrawable) {
                    final ColorDrawable colorDrawable = (ColorDrawable) FirebaseColor.backgroundDrawable;
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(0);
                    gradientDrawable.setColor(colorDrawable.getColor());
                    contrastBackground = 0.0;
                } else if (FirebaseColor.backgroundDrawable instanceof GradientDrawable) {
                    gradientDrawable = (GradientDrawable) FirebaseColor.backgroundDrawable;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        final ColorStateList drawableColor = gradientDrawable.getColor();
                        Objects.requireNonNull(drawableColor);
                        contrastBackground = calculateContrastRatio(drawableColor.getDefaultColor(), -1);
                    } else {
                        contrastBackground = 0.0;
                    }
                } else {
                    gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(0);
                    gradientDrawable.setColor(primaryColor);
                    contrastBackground = 0.0;
                }
                int finalTextColor;
                final double greyContrast = contrastBackground;
                // A contrast up to 4.5 gives text_grey or black text; above it, the text takes
                // primaryColor. Example: a black GradientDrawable measures 21 against white, so
                // its text becomes primaryColor.
                if (greyContrast <= 4.5) {
                    finalTextColor = (isBlancco ? view.getContext().getResources().getColor(R.color.text_grey) : -16777216);
                } else {
                    finalTextColor = primaryColor;
                }
                // Multi-choice buttons get a light_grey outline of spacing_1 width.
                if ("multichoicebutton".equals(view.getTag())) {
                    gradientDrawable.setStroke((int) view.getContext().getResources().getDimension(R.dimen.spacing_1),
                            textColor);
                }
                // The eight values set the x and y radius of each of the four corners, so every
                // corner is rounded by 10 px. Writing the result back means the next call sees a
                // GradientDrawable and takes the reuse branch.
                gradientDrawable.setCornerRadii(new float[]{ 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f, 10.0f });
                FirebaseColor.backgroundDrawable = gradientDrawable;
                // Paris applies the background as a style. A caller may still replace the
                // background and text color afterwards, as detectButton does.
                Paris.styleBuilder(view).background(FirebaseColor.backgroundDrawable).apply();
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(finalTextColor);
                }
            }
        } catch (Resources.NotFoundException e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    private static boolean isInSnackbar(final View view) {
        return findSnackbarLayout(view) != null;
    }

    // Contrast ratio between two colors based on their relative luminance.
    public static double calculateContrastRatio(final int color1, final int color2) {
        // With contrast checks off, every pair scores 5.0, which is above 4.5, so every caller
        // takes its readable-contrast branch. Alpha is ignored and only the RGB channels count.
        if (FirebaseColor.configValues.getIsCheckContrast()) {
            final double r1 = Color.red(color1) / 255.0;
            final double g1 = Color.green(color1) / 255.0;
            final double b1 = Color.blue(color1) / 255.0;
            final double r2 = Color.red(color2) / 255.0;
            final double g2 = Color.green(color2) / 255.0;
            final double b2 = Color.blue(color2) / 255.0;
            // Each channel is linearized from sRGB: small values are divided by 12.92, and larger
            // ones use the 2.4 power curve. Green gets the largest luminance weight. The lighter
            // luminance goes on top, so the ratio runs from 1.0 for equal colors to 21.0 for black
            // against white (1.05 / 0.05).
            final double finalR1 = (r1 <= 0.03928) ? (r1 / 12.92) : Math.pow((r1 + 0.055) / 1.055, 2.4);
            final double finalG1 = (g1 <= 0.03928) ? (g1 / 12.92) : Math.pow((g1 + 0.055) / 1.055, 2.4);
            final double finalB1 = (b1 <= 0.03928) ? (b1 / 12.92) : Math.pow((b1 + 0.055) / 1.055, 2.4);
            final double finalR2 = (r2 <= 0.03928) ? (r2 / 12.92) : Math.pow((r2 + 0.055) / 1.055, 2.4);
            final double finalG2 = (g2 <= 0.03928) ? (g2 / 12.92) : Math.pow((g2 + 0.055) / 1.055, 2.4);
            final double finalB2 = (b2 <= 0.03928) ? (b2 / 12.92) : Math.pow((b2 + 0.055) / 1.055, 2.4);
            final double lum1 = 0.2126 * finalR1 + 0.7152 * finalG1 + 0.0722 * finalB1;
            final double lum2 = 0.2126 * finalR2 + 0.7152 * finalG2 + 0.0722 * finalB2;
            return (lum1 > lum2) ? ((lum1 + 0.05) / (lum2 + 0.05)) : ((lum2 + 0.05) / (lum1 + 0.05));
        }
        return 5.0;
    }

    public static void detectButton(final Button button, final int color) {
        try {
            if (isCustomisable(button.getContext())) {
                int blanccoColor;
                // Fallback fill for low contrast: text_grey when isBlancco, opaque black
                // otherwise.
                if (FirebaseColor.isBlancco) {
                    blanccoColor = button.getContext().getResources().getColor(R.color.text_grey);
                } else {
                    blanccoColor = -16777216;
                }
                if (!isInSnackbar(button)) {
                    // A disabled button gets a rounded light_grey background and white text,
                    // whatever its tag.
                    if (!button.isEnabled()) {
                        FirebaseColor.backgroundDrawable = new ColorDrawable(FirebaseColor.lightGreyColor);
                        applyCustomStyle(button);
                        button.setTextColor(-1);
                    } else {
                        int resolvedColor;
                        // A color of 0 means none was given, so the saved primary_color preference
                        // is used. If that is also missing, the result is 0 (transparent).
                        if (color == 0) {
                            resolvedColor = button.getContext().getSharedPreferences(ConfigValues.getSharedPrefsName(button.getContext()), 0).getInt("primary_color", 0);
                        } else {
                            resolvedColor = color;
                        }
                        // The ratio is computed only once, and later calls reuse it even when they
                        // pass a different color. Example: yellow 0xFFFFFF00 has luminance 0.9278,
                        // giving 1.05 / 0.9778 ≈ 1.07, so fills fall back to the dark color.
                        if (FirebaseColor.buttonContrastRatio == 0.0) {
                            FirebaseColor.buttonContrastRatio = calculateContrastRatio(resolvedColor, -1);
                        }
                        // Untagged and selected buttons get a filled background, dark when the
                        // ratio is 4.5 or lower and resolvedColor otherwise, with white text.
                        if (button.getTag() == null || "selected".equals(button.getTag())) {
                            FirebaseColor.backgroundDrawable
                                    = FirebaseColor.buttonContrastRatio <= FirebaseColor.acceptableContrastRatio ? new ColorDrawable(blanccoColor) : new ColorDrawable(resolvedColor);
                            FirebaseColor.buttonTextColor = -1;
                        } else {
                            final String tag = button.getTag().toString();
                            byte tagIndex = -1;
                            // Matches the tag by hash code and confirms it with equals, mapping
                            // summary to 0, multichoicebutton to 1 and textbutton to 2. Any other
                            // tag leaves -1, and the method returns without styling the button.
                            switch (tag.hashCode()) {
                                case -2012670305: {
                                    if (tag.equals("textbutton")) {
                                        tagIndex = 2;
                                    }
                                    break;
                                }
                                case -1857640538: {
                                    if (tag.equals("summary")) {
                                        tagIndex = 0;
                                    }
                                    break;
                                }
                                case 1880936396: {
                                    if (tag.equals("multichoicebutton")) {
                                        tagIndex = 1;
                                    }
                                    break;
                                }
                            }
                            switch (tagIndex) {
                                // summary: low contrast gives a dark fill with white text;
                                // otherwise a white fill with text in resolvedColor.
                                case 0: {
                                    FirebaseColor.backgroundDrawable
                                            = FirebaseColor.buttonContrastRatio <= FirebaseColor.acceptableContrastRatio ?
                                                    new ColorDrawable(blanccoColor) : new ColorDrawable(-1);
                                    FirebaseColor.buttonTextColor
                                            = FirebaseColor.buttonContrastRatio <= FirebaseColor.acceptableContrastRatio ?
                                                    -1 : resolvedColor;
                                    break;
                                }
                                case 1: {
                                    // multichoicebutton: always a white fill, with dark text when
                                    // contrast is low and resolvedColor text otherwise.
                                    FirebaseColor.backgroundDrawable = new ColorDrawable(-1);
                                    FirebaseColor.buttonTextColor
                                            = FirebaseColor.buttonContrastRatio <= FirebaseColor.acceptableContrastRatio ?
                                                    blanccoColor : resolvedColor;
                                    break;
                                }
                                case 2: {
                                    // textbutton: only the text color changes. The block below
                                    // skips this tag, so the background stays as it was.
                                    textButtonColor
                                            = FirebaseColor.buttonContrastRatio >= FirebaseColor.acceptableContrastRatio ?
                                                    resolvedColor : (FirebaseColor.isBlancco ?
                                                            button.getContext().getResources().getColor(R.color.text_grey) :
                                                                -16777216);
                                    button.setTextColor(textButtonColor);
                                    break;
                                }
                                default: {
                                    return;
                                }
                            }
                        }
                        // applyCustomStyle turns the stored ColorDrawable into a rounded
                        // GradientDrawable and sets its own text color. The next two calls set
                        // that drawable as the background and replace the text color with
                        // buttonTextColor.
                        if (!"textbutton".equals(button.getTag())) {
                            applyCustomStyle(button);
                            button.setBackground(FirebaseColor.backgroundDrawable);
                            button.setTextColor(FirebaseColor.buttonTextColor);
                        }
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    public static void detectCircleIndicator(final CircleIndicator circleIndicator) {
        try {
            if (isCustomisable(circleIndicator.getContext())) {
                // Palette values still at 0 are loaded from the saved preferences, so the
                // indicator can be colored before any fetch completes.
                if (FirebaseColor.primaryColor == 0) {
                    FirebaseColor.primaryColor
                            = circleIndicator.getContext().getSharedPreferences(ConfigValues.getSharedPrefsName(circleIndicator.getContext()), 0).getInt("primary_color", 0);
                }
                if (FirebaseColor.secondaryColor == 0) {
                    FirebaseColor.secondaryColor
                            = circleIndicator.getContext().getSharedPreferences(ConfigValues.getSharedPrefsName(circleIndicator.getContext()), 0).getInt("secondary_color", 0);
                }
                if (FirebaseColor.buttonContrastRatio == 0.0) {
                    FirebaseColor.buttonContrastRatio = calculateContrastRatio(FirebaseColor.primaryColor, -1);
                }
                int fillColor = FirebaseColor.primaryColor;
                // Two ratios decide the tagged indicator's color: primary against secondary, and
                // secondary against white.
                final double circleFillContrastRatio = calculateContrastRatio(fillColor, FirebaseColor.secondaryColor);
                final double backgroundContrastRatio = calculateContrastRatio(FirebaseColor.secondaryColor, -1);
                timber.log.Timber.tag("FirebaseColor").e("FillColor: %s", circleIndicator.getTag());
                // custom_circle_indicator takes primary when it stands out from secondary at 4.5
                // or more; otherwise white if secondary contrasts with white at 4.5 or more, else
                // text_grey or black. Other indicators use primary unless its contrast with white
                // is 4.5 or lower.
                if ("custom_circle_indicator".equals(circleIndicator.getTag())) {
                    final int indicatorColor;
                    if (circleFillContrastRatio >= FirebaseColor.acceptableContrastRatio) {
                        indicatorColor = FirebaseColor.primaryColor;
                    } else {
                        indicatorColor = (backgroundContrastRatio >= FirebaseColor.acceptableContrastRatio ?
                                -1 : (FirebaseColor.isBlancco ?
                                        circleIndicator.getContext().getResources().getColor(R.color.text_grey) : -16777216));
                    }
                    circleIndicator.updateColors(indicatorColor);
                } else {
                    if (FirebaseColor.buttonContrastRatio <= FirebaseColor.acceptableContrastRatio) {
                        fillColor = FirebaseColor.isBlancco ? circleIndicator.getContext().getResources().getColor(R.color.text_grey) : -16777216;
                    }
                    circleIndicator.updateColors(fillColor);
                }
                timber.log.Timber.tag("FirebaseColor").e("FillColor: %s", fillColor);
            }
        } catch (Resources.NotFoundException e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    public static void detectEditText(final EditText editText) {
        try {
            if (isCustomisable(editText.getContext())) {
                editText.setHintTextColor(ColorStateList.valueOf(tertiaryColor));
                final int edittextColor = isBlancco ? editText.getResources().getColor(R.color.text_grey) : -16777216;
                final int strokeWidth = editText.getResources().getDimensionPixelSize(R.dimen.spacing_1);
                final int cornerRadius = editText.getResources().getDimensionPixelSize(R.dimen.outlined_button_radius);
                // A non-null tag other than reverseFocus gets special styling only when it is
                // pinentry: a rounded outlined rectangle whose stroke turns tertiaryColor on
                // focus. Other tags get only the hint and cursor colors.
                if (editText.getTag() != null && !editText.getTag().equals("reverseFocus")) {
                    if (editText.getTag().equals("pinentry")) {
                        final GradientDrawable drawable = new GradientDrawable();
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        drawable.setCornerRadius(cornerRadius);
                        drawable.setStroke(strokeWidth, ColorStateList.valueOf(edittextColor));
                        editText.setBackground(drawable);
                        final int finalEdittextColor = edittextColor;
                        editText.setOnFocusChangeListener((View v, boolean hasFocus) ->
                                FirebaseColor.applyPinEntryFocusStroke(finalEdittextColor, drawable, strokeWidth, editText, v, hasFocus));
                    }
                } else {
                    // Untagged and reverseFocus fields have focus requested and then cleared, so
                    // they end unfocused. Their tint is written only when it is missing or differs
                    // from the target.
                    editText.requestFocus();
                    editText.clearFocus();
                    final ColorStateList currentTintList = editText.getBackgroundTintList();
                    final int currentTintColor = (currentTintList != null) ? currentTintList.getDefaultColor() : 0;
                    if (currentTintList == null || currentTintColor != edittextColor) {
                        editText.setBackgroundTintList(ColorStateList.valueOf(edittextColor));
                    }
                    final int finalEdittextColor2 = edittextColor;
                    // This listener replaces any focus listener already on the field.
                    editText.setOnFocusChangeListener((View v, boolean hasFocus) ->
                            FirebaseColor.applyReverseFocusTint(editText, finalEdittextColor2, v, hasFocus));
                }
                // The cursor takes tertiaryColor, the same color as the hint.
                setEditTextColors(editText, tertiaryColor);
            }
        } catch (Resources.NotFoundException e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    public static void detectIcon(final AppCompatImageView appCompatImageView) {
        try {
            if (isCustomisable(appCompatImageView.getContext())) {
                int iconColor = primaryColor;
                // Icons use primaryColor unless its contrast with white is 4.5 or less or the
                // image is tagged splashscreen; in those cases they use text_grey or black.
                if (calculateContrastRatio(iconColor, -1) <= acceptableContrastRatio || "splashscreen".equals(appCompatImageView.getTag())) {
                    iconColor = isBlancco ? appCompatImageView.getContext().getResources().getColor(R.color.text_grey) : -16777216;
                }
                final Drawable drawable = appCompatImageView.getDrawable();
                if (drawable != null) {
                    DrawableCompat.setTint(drawable, iconColor);
                    appCompatImageView.setImageDrawable(drawable);
                }
            }
        } catch (Resources.NotFoundException e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    public static void detectViews(final Activity activity) {
        try {
            if (isCustomisable(activity.getBaseContext())) {
                // Creating an instance starts a fetch in the background. The loop below does not
                // wait for it and uses the palette already stored.
                new FirebaseColor(activity);
                final List<View> allViews = getAllChildren(activity);
                // The checks are separate ifs, so one view can match several. A Button is also a
                // TextView, so it gets applyTextViewColor first and then detectButton. A
                // TextInputEditText goes through detectEditText twice.
                for (final View view : allViews) {
                    if (view instanceof EditText) {
                        detectEditText((EditText) view);
                    }
                    if (view instanceof TextInputEditText) {
                        detectEditText((TextInputEditText) view);
                    }
                    if (view instanceof TextView) {
                        applyTextViewColor((TextView) view);
                    }
                    if (view instanceof Button) {
                        detectButton((Button) view, FirebaseColor.primaryColor);
                    }
                    if (view instanceof CircleIndicator) {
                        detectCircleIndicator((CircleIndicator) view);
                    }
                    if (view instanceof TabLayout.TabView) {
                        if (!FirebaseColor.assertionsDisabled && ((TabLayout.TabView) view).getTab() == null) {
                            throw new AssertionError();
                        }
                        applyTabColor(((TabLayout.TabView) view).getTab());
                    }
                    if (view instanceof AppCompatCheckedTextView) {
                        applyCheckMarkTint((AppCompatCheckedTextView) view);
                    }
                    if (view instanceof AppCompatSpinner) {
                        applySpinnerColor((AppCompatSpinner) view);
                    }
                    if (view instanceof TextInputLayout) {
                        applyHintColor((TextInputLayout) view);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the walk, and views not yet visited keep their old colors.
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    public static List<View> getAllChildren(final Activity activity) {
        final List<View> allChildren = new ArrayList<>();
        // Starts at the decor view's root, so the whole window, including the action bar, is
        // traversed.
        final View viewRoot = activity.getWindow().getDecorView().getRootView();
        collectChildViews(viewRoot, activity, allChildren);
        return allChildren;
    }

    public static List<View> getAllChildrenFromActionBar(final Activity activity) {
        final List<View> allChildren = new ArrayList<>();
        // Collects only the action_bar subtree. In a layout without action_bar the traversal
        // throws, and updateToolbarAndStatusBarColor catches and logs that.
        collectChildViews(activity.findViewById(R.id.action_bar), activity, allChildren);
        return allChildren;
    }

    public static boolean isCustomisable(final Context context) {
        try {
            // The firebasePull boolean resource gates all theming. If it is missing the answer is
            // false, and every public method then does nothing.
            return context.getResources().getBoolean(R.bool.firebasePull);
        } catch (Resources.NotFoundException e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling boolean firebasePull.");
            e.printStackTrace();
            return false;
        }
    }

    public static void setEditTextColors(final EditText editText, final int color) {
        try {
            if (isCustomisable(editText.getContext())) {
                // getTextCursorDrawable exists from API 29 (Q), and SRC_IN keeps the cursor's
                // shape while replacing its color. On older devices the drawable is null, the call
                // ends in the catch block, and the cursor stays unchanged.
                final Drawable cursorDrawable = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ? editText.getTextCursorDrawable() : null;
                if (!FirebaseColor.assertionsDisabled && cursorDrawable == null) {
                    throw new AssertionError();
                }
                cursorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    public static void updateContrast(final Resources resources, final int color, final Context context) {
        try {
            if (isCustomisable(context)) {
                // Runs only when contrast checks are on; with them off, isBlancco stays false and
                // the derived colors keep their earlier values.
                if (FirebaseColor.configValues.getIsCheckContrast()) {
                    FirebaseColor.isBlancco = new SettingsAdapter(context).getBrandId().contains("blancco");
                    // Text buttons: good contrast (>= 4.5) gives color when isBlancco and
                    // text_grey otherwise, and poor contrast gives black. Filled-button text: poor
                    // contrast (<= 4.5) gives text_grey when isBlancco and white otherwise, and
                    // good contrast copies textButtonColor.
                    FirebaseColor.textButtonColor = (FirebaseColor.buttonContrastRatio >= FirebaseColor.acceptableContrastRatio) ?
                            (FirebaseColor.isBlancco ? color : resources.getColor(R.color.text_grey)) : -16777216;
                    FirebaseColor.buttonTextColor = (FirebaseColor.buttonContrastRatio <= FirebaseColor.acceptableContrastRatio) ?
                            (FirebaseColor.isBlancco ? resources.getColor(R.color.text_grey) : -1) : FirebaseColor.textButtonColor;
                    // Toolbar text: when secondaryColor's contrast with white is 4.5 or less, it
                    // is text_grey if isBlancco and black otherwise; above that it is white.
                    // Example: navy 0xFF000080 scores about 16.0, so white.
                    final double secondaryContrast = calculateContrastRatio(FirebaseColor.secondaryColor, -1);
                    FirebaseColor.toolbarButton
                            = (FirebaseColor.isBlancco && secondaryContrast <= FirebaseColor.acceptableContrastRatio ?
                            resources.getColor(R.color.text_grey) : ((secondaryContrast <= FirebaseColor.acceptableContrastRatio) ? -16777216 : -1));
                }
            }
        } catch (Resources.NotFoundException e) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e.printStackTrace();
        }
    }

    public static void updateToolbarAndStatusBarColor(final Activity activity, final Integer color) {
        try {
            if (isCustomisable(activity.getBaseContext())) {
                final Toolbar toolbar = activity.findViewById(R.id.toolbar);
                final View actionBar = activity.findViewById(R.id.action_bar);
                final Window window = activity.getWindow();
                int toolbarColor = color;
                // A color of 0 means none was given, so the saved secondary_color is used.
                if (color == 0) {
                    toolbarColor = activity.getBaseContext().getSharedPreferences(ConfigValues.getSharedPrefsName(window.getContext()), 0).getInt("secondary_color", 0);
                }
                // Integer.MIN_VALUE is the 0x80000000 bit, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                // which the window needs for setStatusBarColor to take effect.
                window.addFlags(Integer.MIN_VALUE);
                // Blending with a ratio of 0.0 returns toolbarColor unchanged, so the status bar
                // matches the toolbar.
                final int statusColor = ColorUtils.blendARGB(toolbarColor, -16777216, 0.0f);
                try {
                    window.setStatusBarColor(statusColor);
                    // detectViews runs inside this try, so a failure there is logged and the
                    // toolbar step below still runs.
                    detectViews(activity);
                    final double statusTextContrastRatio = calculateContrastRatio(toolbarColor, -1);
                    int flags = window.getDecorView().getSystemUiVisibility();
                    // A light bar, whose contrast with white is 4.5 or less, gets
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons; otherwise the flag is
                    // cleared and the icons stay light.
                    if (statusTextContrastRatio <= FirebaseColor.acceptableContrastRatio) {
                        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    } else {
                        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    }
                    window.getDecorView().setSystemUiVisibility(flags);
                } catch (Exception e) {
                    try {
                        timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
                        e.printStackTrace();
                    } catch (RuntimeException e2) {
                        timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
                        e2.printStackTrace();
                        return;
                    }
                }
                try {
                    // The toolbar view is used when present. Otherwise the action_bar view is
                    // recolored, and each of its TextView children with no id (-1, View.NO_ID)
                    // gets toolbarButton as its text color.
                    if (toolbar != null) {
                        toolbar.setBackgroundColor(toolbarColor);
                        toolbar.setTitleTextColor(FirebaseColor.toolbarButton);
                    } else {
                        try {
                            actionBar.setBackgroundColor(toolbarColor);
                            final List<View> allActionBarChildren = getAllChildrenFromActionBar(activity);
                            for (final View view : allActionBarChildren) {
                                if (view.getId() == -1 && view instanceof TextView) {
                                    ((TextView) view).setTextColor(FirebaseColor.toolbarButton);
                                }
                            }
                        } catch (Exception e) {
                            timber.log.Timber.tag("FirebaseColor").e("Toolbar and Actionbar null. Skipping color change");
                            e.printStackTrace();
                        }
                    }
                } catch (RuntimeException e2) {
                    timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
                    e2.printStackTrace();
                }
            }
        } catch (RuntimeException e3) {
            timber.log.Timber.tag("FirebaseColor").e("error handling color update. Will use default values");
            e3.printStackTrace();
        }
    }

    /**
     * Receives the palette once a fetch finishes; onRemoteConfigFetched calls it before deriving
     * the contrast values.
     */
    public interface FirebaseColorCallback {
        void onColorsFetched(final ConfigValues p0);
    }
}
