/*
 * Abstract data-binding base for the invoice item layout. It holds six view references, which a
 * concrete subclass supplies from its mapped views, and offers inflate helpers that let the
 * binding framework create that subclass. It has no variables and no binding logic of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;

/**
 * Binding base class for the item_invoice layout.
 **/
public abstract class InvoiceItemBinding extends ViewDataBinding {

    // region Fields

    public final DefaultButton actionButton;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView amountView;
    public final View dividerView;
    public final LinearLayout containerLayout;

    // endregion

    // region Constructors

    protected InvoiceItemBinding(Object component, View root,
                                 int localFieldCount, DefaultButton actionButton
            , TextView titleView
            , TextView subtitleView
            , TextView amountView
            , View dividerView
            , LinearLayout containerLayout) {
        // localFieldCount tells the base class how many observable slots subclasses will register.
        super(component, root, localFieldCount);
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.amountView = amountView;
        this.dividerView = dividerView;
        this.containerLayout = containerLayout;
    }


    public static InvoiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent) {
        // Delegates to the four-argument form with the app's default DataBindingComponent.
        return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static InvoiceItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
        // inflateInternal inflates item_invoice and returns the binding the framework builds for
        // it. attachToParent decides whether the new view is added to root.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_invoice, root, attachToParent, component);
    }

    // endregion
}
