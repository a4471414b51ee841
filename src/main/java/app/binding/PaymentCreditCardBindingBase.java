package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.defaultswitch.DefaultSwitch;
import lv.bite.manabite.features.payment.amountselector.PaymentAmountSelectorLayout;
import lv.bite.manabite.features.payment.creditcard.PaymentCreditCardRecyclerView;
import payment.creditcard.PaymentCreditCardViewModel;

/**
 * Base for the fragment_payment_credit_card binding: the amount selector, the saved cards, the
 * "new card" row (an included layout), the save-card switch with its texts shown for a new card
 * only, the description, and the view model a subclass binds.
 */
public abstract class PaymentCreditCardBindingBase extends ViewDataBinding {

    public final Barrier barrier;
    public final ConstraintLayout newCardOnlyContainer;
    public final DefaultSwitch saveCardSwitch;
    public final PaymentCreditCardNewBinding includedLayout;
    public final PaymentAmountSelectorLayout amountSelector;
    public final PaymentCreditCardRecyclerView creditCardRecyclerView;
    public final TextView descriptionText;
    public final ImageView imageView2;
    public final ImageView imageView4;
    public final ImageView imageView5;
    public final TextView saveCardInfoDescriptionText;
    public final TextView saveCardInfoTitleText;
    protected PaymentCreditCardViewModel viewModel;

    protected PaymentCreditCardBindingBase(Object bindingComponent, View root, int localFieldCount
        , Barrier barrier
        , ConstraintLayout newCardOnlyContainer
        , DefaultSwitch saveCardSwitch
        , PaymentCreditCardNewBinding includedLayout
        , PaymentAmountSelectorLayout amountSelector
        , PaymentCreditCardRecyclerView creditCardRecyclerView
        , TextView descriptionText
        , ImageView imageView2
        , ImageView imageView4
        , ImageView imageView5
        , TextView saveCardInfoDescriptionText
        , TextView saveCardInfoTitleText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.newCardOnlyContainer = newCardOnlyContainer;
        this.saveCardSwitch = saveCardSwitch;
        this.includedLayout = includedLayout;
        this.amountSelector = amountSelector;
        this.creditCardRecyclerView = creditCardRecyclerView;
        this.descriptionText = descriptionText;
        this.imageView2 = imageView2;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.saveCardInfoDescriptionText = saveCardInfoDescriptionText;
        this.saveCardInfoTitleText = saveCardInfoTitleText;
    }

    public PaymentCreditCardViewModel getViewModel() {
        return viewModel;
    }
}
