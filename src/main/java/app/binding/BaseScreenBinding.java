/*
 * Abstract data-binding base that holds final references to a screen's shared views: app bar,
 * message layout, loader, expandable layout, switch, two guidelines, two images, a divider and
 * three text views. It also has a settings view model slot. The constructor passes the binding
 * component, root view and observed-field count to ViewDataBinding, then only stores the views its
 * caller supplies.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.settings2.AppSettingsViewModel;

import lv.bite.manabite.customviews.DefaultExpandableLayout;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultswitch.DefaultSwitch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public abstract class BaseScreenBinding extends ViewDataBinding {

    @NonNull
    public final DefaultAppBar appBar;

    @NonNull
    public final GeneralMessageLayout messageLayout;

    @NonNull
    public final DefaultLoader loader;

    @NonNull
    public final DefaultExpandableLayout expandableLayout;

    @NonNull
    public final DefaultSwitch defaultSwitch;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    /**
     * Protected and never assigned in this class, so it stays null until code with access to it
     * sets a value.
     */
    protected AppSettingsViewModel model;

    /**
     * Every view arrives already resolved by the caller, and the fields are final, so the views
     * cannot be swapped after construction. _localFieldCount tells ViewDataBinding how many
     * observable local fields this binding tracks.
     */
    protected BaseScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, DefaultAppBar appBar,
            GeneralMessageLayout messageLayout, DefaultLoader loader, DefaultExpandableLayout expandableLayout,
            DefaultSwitch defaultSwitch, Guideline guidelineStart, Guideline guidelineEnd, ImageView leftImage,
            ImageView rightImage, View divider, TextView titleText, TextView subtitleText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.messageLayout = messageLayout;
        this.loader = loader;
        this.expandableLayout = expandableLayout;
        this.defaultSwitch = defaultSwitch;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }
}
