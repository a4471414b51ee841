package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

import app.customersupport.CustomerSupportViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;
import lv.bite.manabite.features.customersupport.customviews.CustomerSupportButtonWithImage;

/**
 * Base for the activity_customer_support layout binding: the contact buttons (call, e-mail, chat,
 * business manager, full version), the FAQ, stores and feedback entries with their headings, the
 * app bar, loader and message line, and the view model a subclass binds.
 */
public abstract class CustomerSupportBinding extends ViewDataBinding {

    public final DefaultButton businessManagerButton;
    public final DefaultButton callButton;
    public final CustomerSupportButtonWithImage faqButton;
    public final DefaultButton fullVersionButton;
    public final DefaultButton chatButton;
    public final DefaultButton emailButton;
    public final CustomerSupportButtonWithImage storesButton;
    public final TextView contactUsHeading;
    public final DefaultAppBar appBar;
    public final DefaultLoader loader;
    public final GeneralMessageLayout generalMessage;
    public final TextView faqHeading;
    public final TextView feedbackHeading;
    public final TextView storesHeading;
    public final Barrier buttonsGroup;
    public final ImageView imageView;
    protected CustomerSupportViewModel viewModel;
    protected BillingAccounts billingAccountsRepository;

    protected CustomerSupportBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultButton businessManagerButton
        , DefaultButton callButton
        , CustomerSupportButtonWithImage faqButton
        , DefaultButton fullVersionButton
        , DefaultButton chatButton
        , DefaultButton emailButton
        , CustomerSupportButtonWithImage storesButton
        , TextView contactUsHeading
        , DefaultAppBar appBar
        , DefaultLoader loader
        , GeneralMessageLayout generalMessage
        , TextView faqHeading
        , TextView feedbackHeading
        , TextView storesHeading
        , Barrier buttonsGroup
        , ImageView imageView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.businessManagerButton = businessManagerButton;
        this.callButton = callButton;
        this.faqButton = faqButton;
        this.fullVersionButton = fullVersionButton;
        this.chatButton = chatButton;
        this.emailButton = emailButton;
        this.storesButton = storesButton;
        this.contactUsHeading = contactUsHeading;
        this.appBar = appBar;
        this.loader = loader;
        this.generalMessage = generalMessage;
        this.faqHeading = faqHeading;
        this.feedbackHeading = feedbackHeading;
        this.storesHeading = storesHeading;
        this.buttonsGroup = buttonsGroup;
        this.imageView = imageView;
    }

    public CustomerSupportViewModel getViewModel() {
        return viewModel;
    }
}
