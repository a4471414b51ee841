/*
 * Declares the views of a usage summary total-spent layout and a UsageSummaryTabsViewModel field.
 * Binding the model is left to subclasses through setModel.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.usage.UsageSummaryTabsViewModel;

public abstract class UsageSummaryTotalSpentBinding extends ViewDataBinding {

    public final ImageView imageView;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final ConstraintLayout container;
    /**
     * Protected so the subclass's setModel can store the model and read it when binding.
     */
    protected UsageSummaryTabsViewModel mModel;
    protected UsageSummaryTotalSpentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, AppCompatTextView titleText, AppCompatTextView subtitleText, ConstraintLayout container) {
        // _localFieldCount is passed unchanged to ViewDataBinding as the number of observables a
        // subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.container = container;
    }
    public abstract void setModel(UsageSummaryTabsViewModel model);
}
