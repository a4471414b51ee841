/*
 * Holds typed references to a screen with a business manager button, title, FAQ, contact and
 * feedback texts, two icons, an app bar and a general message layout. It also has a view model
 * slot for a subclass to bind. The constructor passes its first three arguments to ViewDataBinding
 * and stores every view as given.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.customersupport.customviews.CustomerSupportBusinessManagerButtonWithImage;
import customersupport3.CustomerSupportBusinessManagerViewModel;

public abstract class BusinessManagerBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView contactText;
    public final ImageView leftIcon;
    public final TextView faqText;
    public final ImageView rightIcon;
    public final TextView feedbackText;
    public final CustomerSupportBusinessManagerButtonWithImage businessManagerButton;
    public final DefaultAppBar appBar;
    public final GeneralMessageLayout generalMessage;
    /**
     * It is null until a subclass assigns it; nothing in this class reads it.
     */
    protected CustomerSupportBusinessManagerViewModel viewModel;

    protected BusinessManagerBinding(Object bindingComponent, View root, int localFieldCount
        , GeneralMessageLayout generalMessage
        , DefaultAppBar appBar
        , CustomerSupportBusinessManagerButtonWithImage businessManagerButton
        , ImageView leftIcon
        , TextView titleText
        , TextView faqText
        , TextView contactText
        , TextView feedbackText
        , ImageView rightIcon
        ) {
        // super runs before any field assignment. The parameter order, starting with
        // generalMessage and appBar, is the contract a subclass must follow when it casts its
        // mapped views.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.contactText = contactText;
        this.leftIcon = leftIcon;
        this.faqText = faqText;
        this.rightIcon = rightIcon;
        this.feedbackText = feedbackText;
        this.businessManagerButton = businessManagerButton;
        this.appBar = appBar;
        this.generalMessage = generalMessage;
    }
}
