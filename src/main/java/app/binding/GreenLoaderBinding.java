/*
 * Holds typed references to a layout with a content area and a separate loader area. The layout
 * includes title, subtitle, message and footer texts, three buttons, a progress bar, a barrier and
 * a divider. There is no view model field, and the constructor only passes its first three
 * arguments to ViewDataBinding and stores every view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;

public abstract class GreenLoaderBinding extends ViewDataBinding {

    public final DefaultButton firstButton;
    public final DefaultButton primaryButton;
    /**
     * A ConstraintLayout Barrier draws nothing; it only gives constraints a line positioned from
     * the views it references.
     */
    public final Barrier barrier;
    public final GreenLoaderProgressBar loader;
    public final ConstraintLayout contentLayout;
    public final View divider;
    public final TextView footerText;
    public final TextView subtitleText;
    public final ConstraintLayout loaderLayout;
    public final TextView titleText;
    public final TextView messageText;
    public final DefaultButton secondButton;

    protected GreenLoaderBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultButton firstButton
        , Barrier barrier
        , ConstraintLayout contentLayout
        , ConstraintLayout loaderLayout
        , TextView titleText
        , TextView subtitleText
        , TextView messageText
        , DefaultButton primaryButton
        , DefaultButton secondButton
        , GreenLoaderProgressBar loader
        , TextView footerText
        , View divider
        ) {
        super(bindingComponent, root, localFieldCount);
        // Each final field is assigned once. A subclass must pass the views in parameter order:
        // swapping two DefaultButton arguments would compile and bind the wrong button.
        this.firstButton = firstButton;
        this.barrier = barrier;
        this.contentLayout = contentLayout;
        this.loaderLayout = loaderLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
        this.primaryButton = primaryButton;
        this.secondButton = secondButton;
        this.loader = loader;
        this.footerText = footerText;
        this.divider = divider;
    }
}
