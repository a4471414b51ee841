package app.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.customersupport2.CustomerSupportFeedbackViewData;
import app.customersupport2.CustomerSupportFeedbackViewModel;
import callback.BackButtonListener;
import callback.ClickHandler;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import translations.Translations;

/**
 * Binds CustomerSupportFeedbackViewModel.getCustomerSupportFeedbackViewLiveData to the feedback
 * form: the texts from the translations, the message line, the loader while topics load or the
 * feedback is sent, the topic list, and the submit button shown once a comment is typed. Clicks on
 * the two dropdowns, the three contact choices, submit and back, and each comment change, go to
 * the view model.
 */
public class ActivityCustomerSupportFeedbackBinding extends CustomerSupportFeedbackBinding
        implements ClickHandler.Listener, BackButtonListener.BackButtonHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.a_customer_support_feedback_app_bar, 1);
        sViewsWithIds.put(R.id.a_customer_support_feedback_general_message, 2);
        sViewsWithIds.put(R.id.a_customer_support_feedback_loader, 3);
        sViewsWithIds.put(R.id.a_customer_support_feedback_topic_container, 4);
        sViewsWithIds.put(R.id.a_customer_support_feedback_topic_text, 5);
        sViewsWithIds.put(R.id.a_customer_support_feedback_topic_arrow, 6);
        sViewsWithIds.put(R.id.a_customer_support_feedback_topic_rv, 7);
        sViewsWithIds.put(R.id.a_customer_support_feedback_contact_type_selected, 8);
        sViewsWithIds.put(R.id.a_customer_support_feedback_contact_type_text, 9);
        sViewsWithIds.put(R.id.a_customer_support_feedback_contact_type_arrow, 10);
        sViewsWithIds.put(R.id.a_customer_support_feedback_contact_type_container, 11);
        sViewsWithIds.put(R.id.a_customer_support_feedback_contact_type_call, 12);
        sViewsWithIds.put(R.id.a_customer_support_feedback_contact_type_email, 13);
        sViewsWithIds.put(R.id.a_customer_support_feedback_contact_type_none, 14);
        sViewsWithIds.put(R.id.a_customer_support_feedback_comment, 15);
        sViewsWithIds.put(R.id.a_customer_support_feedback_submit, 16);
    }

    private final BackButtonListener backClickListener;
    private final ClickHandler topicContainerClickListener;
    private final ClickHandler contactTypeClickListener;
    private final ClickHandler callClickListener;
    private final ClickHandler emailClickListener;
    private final ClickHandler noneClickListener;
    private final ClickHandler submitClickListener;

    // Each change of the comment goes to the view model, which shows submit once it is not empty.
    private final TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            CustomerSupportFeedbackViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.onUserFeedbackTextChanged(s);
            }
        }
    };

    public ActivityCustomerSupportFeedbackBinding(DataBindingComponent bindingComponent, View root) {
        // 17 slots: root 0, then the sixteen views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityCustomerSupportFeedbackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultAppBar) bindings[1]
            , (GeneralMessageLayout) bindings[2]
            , (DefaultLoader) bindings[3]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[6]
            , (RecyclerView) bindings[7]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[9]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (EditText) bindings[15]
            , (Button) bindings[16]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        backClickListener = new BackButtonListener(this, 1);
        topicContainerClickListener = new ClickHandler(this, 2);
        contactTypeClickListener = new ClickHandler(this, 3);
        callClickListener = new ClickHandler(this, 4);
        emailClickListener = new ClickHandler(this, 5);
        noneClickListener = new ClickHandler(this, 6);
        submitClickListener = new ClickHandler(this, 7);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (4 == variableId) {
                setViewModel((CustomerSupportFeedbackViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    public void setViewModel(CustomerSupportFeedbackViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void onBackButtonClick(int sourceId) {
        CustomerSupportFeedbackViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onBackButtonClicked();
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        CustomerSupportFeedbackViewModel viewModel = mViewModel;
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 2:
                viewModel.onSelectedFeedbackTopicContainerClicked();
                break;
            case 3:
                viewModel.onSelectedContactTypeClicked();
                break;
            case 4:
                viewModel.onContactTypeCallClicked();
                break;
            case 5:
                viewModel.onContactTypeEmailClicked();
                break;
            case 6:
                viewModel.onContactTypeNoneClicked();
                break;
            case 7:
                viewModel.onSubmitFeedbackClicked();
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomerSupportFeedbackViewModel viewModel = mViewModel;
        MutableLiveData<CustomerSupportFeedbackViewData> viewLiveData = null;
        CustomerSupportFeedbackViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewLiveData = viewModel.getCustomerSupportFeedbackViewLiveData();
            }
            updateLiveDataRegistration(0, viewLiveData);
            if (viewLiveData != null) {
                viewData = viewLiveData.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
            }
            DefaultAppBar.setTitle(this.appBar, texts != null ? texts.get("feedback_screen_title") : null);
            this.contactTypeCall.setText(texts != null ? texts.get("feedback_contact_method_phone") : null);
            this.contactTypeEmail.setText(texts != null ? texts.get("feedback_contact_method_mail") : null);
            this.contactTypeNone.setText(texts != null ? texts.get("feedback_contact_method_none") : null);
            this.commentText.setHint(texts != null ? texts.get("feedback_comment_hint") : null);
            this.submitButton.setText(texts != null ? texts.get("feedback_submit_button") : null);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewData != null ? viewData.getGeneralMessage() : null);
            BindingAdaptersKt.setVisible(this.loader, viewData != null && viewData.getLoading());
            BindingAdaptersKt.setVisible(this.submitButton, viewData != null && viewData.getSubmitButtonVisible());
            BindingAdaptersKt.setRecyclerViewItems(this.feedbackTopicRecyclerView, viewData != null ? viewData.getTopics() : null);
            BindingAdaptersKt.applyTranslations(this.feedbackTopicRecyclerView, texts);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Once, on the first full pass: the listeners read the view model when they fire.
            this.appBar.setOnBackButtonClickListener(this.backClickListener);
            this.feedbackTopicContainer.setOnClickListener(this.topicContainerClickListener);
            this.contactTypeSelected.setOnClickListener(this.contactTypeClickListener);
            this.contactTypeCall.setOnClickListener(this.callClickListener);
            this.contactTypeEmail.setOnClickListener(this.emailClickListener);
            this.contactTypeNone.setOnClickListener(this.noneClickListener);
            this.submitButton.setOnClickListener(this.submitClickListener);
            this.commentText.addTextChangedListener(this.commentWatcher);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.customerSupportFeedbackViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
