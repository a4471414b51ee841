/*
 * Abstract binding holding typed references to one list item layout's views: three images, title
 * and subtitle texts, a divider and a barrier. A concrete subclass supplies them through the
 * protected constructor. The static inflate methods inflate the layout resource and cast the
 * result to this type; the shorter one uses the default binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

public abstract class ItemZensaNexBinding extends ViewDataBinding {
    public final Barrier barrier;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final ImageView imageThird;
    public final TextView titleText;
    public final TextView subtitleText;
    public final View divider;
    /**
     * Only stores the view references; the local field count goes straight to ViewDataBinding.
     */
    protected ItemZensaNexBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, ImageView imageFirst, ImageView imageSecond, ImageView imageThird, TextView titleText, TextView subtitleText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }
    public static ItemZensaNexBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemZensaNexBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast throws ClassCastException if the inflated layout is bound to a different
        // binding class.
        return (ItemZensaNexBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_msisdn_select, root, attachToRoot, component);
    }
}
