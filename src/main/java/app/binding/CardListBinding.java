/*
 * Holds typed references to a card with a title, subtitle, two icons, a divider and a
 * RecyclerView, plus a BlockingViewModel slot for a subclass to bind. The constructor passes its
 * first three arguments to ViewDataBinding and stores each view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import app.blocking.BlockingViewModel;

public abstract class CardListBinding extends ViewDataBinding {

    public final CardView card;
    public final GeneralMessageLayout generalMessage;
    public final ImageView rightIcon;
    public final TextView subtitleText;
    public final View divider;
    public final RecyclerView list;
    public final TextView titleText;
    public final ImageView leftIcon;
    /**
     * It is protected and unset here, so only a subclass can assign it.
     */
    protected BlockingViewModel viewModel;

    protected CardListBinding(Object bindingComponent, View root, int localFieldCount
        , GeneralMessageLayout generalMessage
        , CardView card
        , ImageView leftIcon
        , ImageView rightIcon
        , RecyclerView list
        , TextView titleText
        , TextView subtitleText
        , View divider
        ) {
        super(bindingComponent, root, localFieldCount);
        // Views are stored exactly as passed; no adapter or layout manager is set on the
        // RecyclerView here.
        this.generalMessage = generalMessage;
        this.card = card;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.list = list;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }
}
