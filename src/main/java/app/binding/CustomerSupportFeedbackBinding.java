package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.customersupport2.CustomerSupportFeedbackViewModel;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Base for the activity_customer_support_feedback layout binding: the topic dropdown (selected
 * topic, arrow, topic list), the contact-method dropdown (selected method, arrow, the three
 * choices), the comment field and the submit button, and the view model a subclass binds.
 */
public abstract class CustomerSupportFeedbackBinding extends ViewDataBinding {

    public final DefaultAppBar appBar;
    public final GeneralMessageLayout generalMessage;
    public final DefaultLoader loader;
    public final LinearLayout feedbackTopicContainer;
    public final TextView feedbackTopicText;
    public final ImageView topicArrow;
    public final RecyclerView feedbackTopicRecyclerView;
    public final LinearLayout contactTypeSelected;
    public final TextView contactTypeText;
    public final ImageView contactTypeArrow;
    public final LinearLayout contactTypeContainer;
    public final TextView contactTypeCall;
    public final TextView contactTypeEmail;
    public final TextView contactTypeNone;
    public final EditText commentText;
    public final Button submitButton;
    protected CustomerSupportFeedbackViewModel mViewModel;

    protected CustomerSupportFeedbackBinding(Object bindingComponent, View root, int localFieldCount
        , DefaultAppBar appBar
        , GeneralMessageLayout generalMessage
        , DefaultLoader loader
        , LinearLayout feedbackTopicContainer
        , TextView feedbackTopicText
        , ImageView topicArrow
        , RecyclerView feedbackTopicRecyclerView
        , LinearLayout contactTypeSelected
        , TextView contactTypeText
        , ImageView contactTypeArrow
        , LinearLayout contactTypeContainer
        , TextView contactTypeCall
        , TextView contactTypeEmail
        , TextView contactTypeNone
        , EditText commentText
        , Button submitButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.generalMessage = generalMessage;
        this.loader = loader;
        this.feedbackTopicContainer = feedbackTopicContainer;
        this.feedbackTopicText = feedbackTopicText;
        this.topicArrow = topicArrow;
        this.feedbackTopicRecyclerView = feedbackTopicRecyclerView;
        this.contactTypeSelected = contactTypeSelected;
        this.contactTypeText = contactTypeText;
        this.contactTypeArrow = contactTypeArrow;
        this.contactTypeContainer = contactTypeContainer;
        this.contactTypeCall = contactTypeCall;
        this.contactTypeEmail = contactTypeEmail;
        this.contactTypeNone = contactTypeNone;
        this.commentText = commentText;
        this.submitButton = submitButton;
    }

    public CustomerSupportFeedbackViewModel getViewModel() {
        return mViewModel;
    }
}
