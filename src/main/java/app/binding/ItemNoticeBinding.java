/*
 * Abstract binding for the notice item layout. It holds the layout's image, title, message and
 * action texts, two buttons and a barrier as public final fields. Its static inflate methods
 * create the concrete binding for R.layout.item_notice.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.RoundedCornersImageView;

public abstract class ItemNoticeBinding extends ViewDataBinding {

    public final TextView actionView;
    public final Barrier barrier;
    public final RoundedCornersImageView image;
    public final TextView messageView;
    public final DefaultButton primaryButton;
    public final DefaultButton secondaryButton;
    public final TextView titleView;

    /**
     * Stores the views passed in by the concrete subclass; index is the observed-field count
     * handed to ViewDataBinding.
     */
    protected ItemNoticeBinding(Object bindingComponent, View view, int index,
            Barrier pageBarrier, DefaultButton pagePrimaryButton, DefaultButton pageSecondaryButton,
            RoundedCornersImageView pageImage, TextView pageTitleView, TextView pageMessageView,
            TextView pageActionView) {
        super(bindingComponent, view, index);
        this.barrier = pageBarrier;
        this.primaryButton = pagePrimaryButton;
        this.secondaryButton = pageSecondaryButton;
        this.image = pageImage;
        this.titleView = pageTitleView;
        this.messageView = pageMessageView;
        this.actionView = pageActionView;
    }

    public static ItemNoticeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNoticeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object obj) {
        // inflateInternal inflates the layout and returns the binding class generated for it, cast
        // here to this abstract type.
        return (ItemNoticeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_notice, root, attachToRoot, obj);
    }
}
