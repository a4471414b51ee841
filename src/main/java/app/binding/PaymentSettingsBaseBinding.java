package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.payment2.PaymentSettingsViewModel;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;

/**
 * Base for the activity_payment_settings binding: the app bar, the saved card (title, number,
 * holder and its delete icon on a card background), the description, the WebView of the card
 * adding page, and the view model a subclass binds.
 */
public abstract class PaymentSettingsBaseBinding extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final TextView subtitleText;
    public final ConstraintLayout contentLayout;
    public final WebView aPaymentSettingsWvWebview;
    public final Guideline guidelineStart;
    public final Guideline guidelineEnd;
    public final ImageView imageView;
    public final ImageView backIcon;
    public final TextView cardNumberText;
    public final TextView cardTitleText;
    public final TextView cardHolderText;
    protected PaymentSettingsViewModel viewModel;

    protected PaymentSettingsBaseBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultAppBar appBar
        , TextView subtitleText
        , ConstraintLayout contentLayout
        , WebView aPaymentSettingsWvWebview
        , Guideline guidelineStart
        , Guideline guidelineEnd
        , ImageView imageView
        , ImageView backIcon
        , TextView cardNumberText
        , TextView cardTitleText
        , TextView cardHolderText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.aPaymentSettingsWvWebview = aPaymentSettingsWvWebview;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.imageView = imageView;
        this.backIcon = backIcon;
        this.cardNumberText = cardNumberText;
        this.cardTitleText = cardTitleText;
        this.cardHolderText = cardHolderText;
    }

    public PaymentSettingsViewModel getViewModel() {
        return viewModel;
    }
}
