package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.RoundedCornersImageView;

import offers2.OffersViewModel;

/**
 * Base class holding the views of the offers confirmation layout. A subclass supplies the views
 * from its mapped array and implements setModel.
 */
public abstract class OffersConfirmationBinding extends ViewDataBinding {

    public final GreenLoaderProgressBar progressBar;
    public final RoundedCornersImageView imageView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView priceText;
    public final DefaultButton button;
    public final AppCompatTextView periodText;
    public final FrameLayout container;
    /**
     * Stays null until setModel is called, so bindings that read it must handle null.
     */
    protected OffersViewModel mModel;
    protected OffersConfirmationBinding(Object _bindingComponent, View _root, int _localFieldCount, GreenLoaderProgressBar progressBar, RoundedCornersImageView imageView, AppCompatTextView titleText, AppCompatTextView priceText, DefaultButton button, AppCompatTextView periodText, FrameLayout container) {
        // _localFieldCount is passed through unchanged. It is the number of observables the
        // subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.titleText = titleText;
        this.priceText = priceText;
        this.button = button;
        this.periodText = periodText;
        this.container = container;
    }
    public abstract void setModel(OffersViewModel model);
}
