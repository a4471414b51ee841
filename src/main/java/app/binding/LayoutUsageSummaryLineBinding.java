/*
 * Keeps typed references to one usage summary line: title and subtitle, five labels, an icon, a
 * divider, a barrier and a container. The constructor passes its first three arguments to
 * ViewDataBinding and stores the views.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.usage.UsageSummaryTabsViewModel;

/**
 * Base for the usage summary line layout binding. It holds the views and the view model that a
 * subclass assigns.
 */
public abstract class LayoutUsageSummaryLineBinding extends ViewDataBinding {

    public final AppCompatTextView labelTwo;
    public final View divider;
    /**
     * The barrier positions constraints from the views it references and draws nothing itself.
     */
    public final Barrier barrier;
    public final AppCompatTextView labelOne;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView labelFour;
    public final AppCompatTextView labelThree;
    public final AppCompatTextView titleText;
    public final ConstraintLayout container;
    public final AppCompatTextView labelFive;
    public final AppCompatImageView icon;
    protected UsageSummaryTabsViewModel viewModel;

    protected LayoutUsageSummaryLineBinding(Object bindingComponent, View root, int localFieldCount
        , Barrier barrier
        , AppCompatTextView titleText
        , AppCompatTextView subtitleText
        , ConstraintLayout container
        , AppCompatTextView labelOne
        , AppCompatTextView labelTwo
        , AppCompatTextView labelThree
        , AppCompatTextView labelFour
        , AppCompatTextView labelFive
        , AppCompatImageView icon
        , View divider
        ) {
        // super must run first; localFieldCount tells the base class how many observed fields the
        // subclass will register.
        super(bindingComponent, root, localFieldCount);
        // The order of assignments here is free, but the parameter order is fixed. The five
        // AppCompatTextView labels are positional, so a subclass passing them out of order would
        // bind the wrong label with no error.
        this.labelTwo = labelTwo;
        this.divider = divider;
        this.barrier = barrier;
        this.labelOne = labelOne;
        this.subtitleText = subtitleText;
        this.labelFour = labelFour;
        this.labelThree = labelThree;
        this.titleText = titleText;
        this.container = container;
        this.labelFive = labelFive;
        this.icon = icon;
    }
}
