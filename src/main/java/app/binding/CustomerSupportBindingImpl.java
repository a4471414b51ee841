/*
 * Binds a customer support screen to a CustomerSupportViewModel. It watches the model's view-state
 * LiveData, copies its flags and translated texts onto buttons, headings, the app bar, the loader
 * and the general message layout, and routes clicks back to the model. Dirty bits record what
 * changed: 0x1 when the view state emitted, 0x4 for a new view model and 0x8 for a full
 * invalidate. executeBindings turns those bits into view updates on the next rebind. Each click
 * handler carries an id that onClick maps to one view-model method, and edits in the general
 * message layout flow back into the current view data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import message.GeneralMessage;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.customersupport.customviews.CustomerSupportButtonWithImage;
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;
import app.customersupport.CustomerSupportViewData;
import app.customersupport.CustomerSupportViewModel;
import appbar.BackButtonListener;
import callback.ClickHandler;
import translations.Translations;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CustomerSupportBindingImpl extends CustomerSupportBinding implements ClickHandler.Listener, callback.BackButtonListener.BackButtonHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expression are found by resource id instead of by tag. Their slots, 16
     * and 17 in the mapped array, feed the image view and the barrier passed to the base
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 16);
        sViewsWithIds.put(R.id.barrier8, 17);
    }
    /**
     * This is the layout root, taken from slot 0 of the mapped array; the constructor uses it to
     * clear its tag.
     */
    private final ConstraintLayout rootLayout;
    /**
     * This is the feedback button from slot 13; it gets the feedback title and the click handler
     * with id 9.
     */
    private final CustomerSupportButtonWithImage imageButton;
    // Writes the message shown by the general message layout back into the current view state
    private InverseBindingListener generalMessageCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The message is read from the layout first. If the view model, its LiveData or the
            // LiveData's current value is null, the message is dropped.
            GeneralMessage generalMessageVal = CustomerSupportBindingImpl.this.generalMessage.getGeneralMessage();
            boolean viewModelViewStateDataJavaLangObjectNull = false;
            CustomerSupportViewModel viewModelViewState = CustomerSupportBindingImpl.this.viewModel;
            LiveData viewModelViewStateData = null;
            boolean viewModelViewStateJavaLangObjectNull = false;

            viewModelViewStateJavaLangObjectNull = (viewModelViewState) != (null);
            if (viewModelViewStateJavaLangObjectNull) {
                viewModelViewStateData = viewModelViewState.getViewStateLiveData();

                viewModelViewStateDataJavaLangObjectNull = (viewModelViewStateData) != (null);
                if (viewModelViewStateDataJavaLangObjectNull) {
                    CustomerSupportViewData viewModelViewStateDataJavaLangObject = (CustomerSupportViewData) viewModelViewStateData.getValue();

                    boolean viewModelViewStateDataJavaLangObjectJavaLangObjectNull = (viewModelViewStateDataJavaLangObject) != (null);

                    if (viewModelViewStateDataJavaLangObjectJavaLangObjectNull) {
                        // This changes the current view data in place without setting the LiveData
                        // value again, so no LiveData observer is notified and no rebind follows
                        // from this write.
                        viewModelViewStateDataJavaLangObject.setGeneralMessage(generalMessageVal);
                    }
                }
            }
        }
    };
    /**
     * It starts with every bit set, so hasPendingBindings is true until the constructor's
     * invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback8;
    private View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback6;
    /**
     * This is the single back-button handler; onBackButtonClick does not check its id 1.
     */
    private final BackButtonListener mCallback10;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change that arrives while views
        // update sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomerSupportViewModel viewModel = this.viewModel;
        boolean businessManagerVisible = false;
        boolean fullVersionVisible = false;
        boolean chatVisible = false;
        boolean loaderVisible = false;
        GeneralMessage generalMessageValue = null;
        String businessManagerText = null;
        String faqButtonTitle = null;
        String feedbackHeadingText = null;
        String chatText = null;
        String feedbackButtonTitle = null;
        String callText = null;
        String contactUsHeadingText = null;
        String emailText = null;
        String linkToFullVersion = null;
        String storesHeadingText = null;
        String faqHeadingText = null;
        String storesButtonTitle = null;
        String screenTitle = null;

        // 0xd is 0x1 | 0x4 | 0x8, so the view state is re-read when it emitted, when a new view
        // model was set, or on a full invalidate. For example, after setViewModel the flags are
        // 0x4: 0x4 & 0xd is nonzero, so texts refresh, while 0x4 & 0x8 is zero, so listeners are
        // not attached again.
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData viewModelViewState = null;
            if (viewModel != null) {
                viewModelViewState = viewModel.getViewStateLiveData();
            }

            // The LiveData is registered under local field 0, replacing any earlier one, such as a
            // previous view model's; a null argument removes the registration. Later emissions
            // reach onFieldChange with id 0.
            updateLiveDataRegistration(0, viewModelViewState);

            CustomerSupportViewData viewState = null;
            if (viewModelViewState != null) {
                viewState = (CustomerSupportViewData) viewModelViewState.getValue();
            }

            // When the view state or its texts are null, every string stays null and every flag
            // stays false. setVisible then gets false for the optional buttons and the loader, and
            // null reaches every text setter.
            Translations texts = null;
            if (viewState != null) {
                fullVersionVisible = viewState.getShowLinkToFullVersion();
                chatVisible = viewState.isLtProd();
                loaderVisible = viewState.isDataIncomplete();
                generalMessageValue = viewState.getGeneralMessage();
                businessManagerVisible = viewState.isBusinessCustomer();
                texts = viewState.getTexts();
            }

            if (texts != null) {
                businessManagerText = texts.get("customer_support_business_manager");
                faqButtonTitle = texts.get("customer_support_faq_button_title");
                feedbackHeadingText = texts.get("customer_support_feedback_heading");
                chatText = texts.get("customer_support_contact_chat");
                feedbackButtonTitle = texts.get("customer_support_feedback_button_title");
                callText = texts.get("customer_support_contact_call");
                contactUsHeadingText = texts.get("customer_support_contact_us_heading");
                emailText = texts.get("customer_support_contact_email");
                linkToFullVersion = texts.get("customer_support_link_to_full_version_text");
                storesHeadingText = texts.get("customer_support_stores_heading");
                faqHeadingText = texts.get("customer_support_faq_heading");
                storesButtonTitle = texts.get("customer_support_stores_button_title");
                screenTitle = texts.get("customer_support_screen_title");
            }
        }

        // Listeners are attached only on a full invalidate (bit 0x8), which the constructor
        // triggers once; later view-state or view-model changes leave them in place.
        if ((dirtyFlags & 8L) != 0) {
            this.businessManagerButton.setOnClickListener(mCallback1);
            this.callButton.setOnClickListener(mCallback4);
            this.faqButton.setOnClickListener(mCallback7);
            this.fullVersionButton.setOnClickListener(mCallback2);
            this.chatButton.setOnClickListener(mCallback6);
            this.emailButton.setOnClickListener(mCallback3);
            this.storesButton.setOnClickListener(mCallback8);
            this.appBar.setOnBackButtonClickListener(mCallback10);
            // This hooks up the inverse listener so that edits in the general message layout reach
            // the current view data.
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, generalMessageCallback);
            this.imageButton.setOnClickListener(mCallback9);
        }

        if ((dirtyFlags & 0xdL) != 0) {
            DefaultButton.setText(this.businessManagerButton, businessManagerText);
            BindingAdaptersKt.setVisible(this.businessManagerButton, businessManagerVisible);
            DefaultButton.setText(this.callButton, callText);
            CustomerSupportButtonWithImage.setTitleText(this.faqButton, faqButtonTitle);
            DefaultButton.setText(this.fullVersionButton, linkToFullVersion);
            BindingAdaptersKt.setVisible(this.fullVersionButton, fullVersionVisible);
            DefaultButton.setText(this.chatButton, chatText);
            BindingAdaptersKt.setVisible(this.chatButton, chatVisible);
            DefaultButton.setText(this.emailButton, emailText);
            CustomerSupportButtonWithImage.setTitleText(this.storesButton, storesButtonTitle);
            TextViewBindingAdapter.setText(this.contactUsHeading, contactUsHeadingText);
            DefaultAppBar.setTitle(this.appBar, screenTitle);
            BindingAdaptersKt.setVisible(this.loader, loaderVisible);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, generalMessageValue);
            TextViewBindingAdapter.setText(this.faqHeading, faqHeadingText);
            TextViewBindingAdapter.setText(this.feedbackHeading, feedbackHeadingText);
            TextViewBindingAdapter.setText(this.storesHeading, storesHeadingText);
            CustomerSupportButtonWithImage.setTitleText(this.imageButton, feedbackButtonTitle);
        }
    }
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        CustomerSupportViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            switch(sourceId) {
                case 2: {
                    viewModel.onLinkToFullVersionClicked();
                    break;
                }
                case 4: {
                    viewModel.onCustomerSupportCallClicked();
                    break;
                }
                case 3: {
                    viewModel.onCustomerSupportMessageClicked();
                    break;
                }
                case 5: {
                    viewModel.onCustomerSupportBusinessManagerClicked();
                    break;
                }
                case 7: {
                    viewModel.onCustomerSupportRetailStoresClicked();
                    break;
                }
                case 8: {
                    viewModel.onCustomerSupportRetailFaqClicked();
                    break;
                }
                case 9: {
                    viewModel.onCustomerSupportFeedbackClicked();
                    break;
                }
                case 6: {
                    viewModel.onLiveChatClicked();
                    break;
                }
            }
        }
    }
    @Override
    public final void onBackButtonClick(int sourceId ) {
        CustomerSupportViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onBackButtonClicked();
        }
    }
    public CustomerSupportBindingImpl(DataBindingComponent bindingComponent, View root) {
        // This maps 18 views from the layout. Slot 0 is the root, tagged views fill the expression
        // slots, and sViewsWithIds places the image view at 16 and the barrier at 17.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private CustomerSupportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields, matching the single LiveData registered under id
        // 0. The casts follow the base constructor's parameter order, so a slot mismatch would
        // throw ClassCastException here.
        super(bindingComponent, root, 1
            , (DefaultButton) bindings[6]
            , (DefaultButton) bindings[5]
            , (CustomerSupportButtonWithImage) bindings[11]
            , (DefaultButton) bindings[3]
            , (DefaultButton) bindings[7]
            , (DefaultButton) bindings[4]
            , (CustomerSupportButtonWithImage) bindings[9]
            , (TextView) bindings[2]
            , (DefaultAppBar) bindings[1]
            , (DefaultLoader) bindings[15]
            , (GeneralMessageLayout) bindings[14]
            , (TextView) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[8]
            , (Barrier) bindings[17]
            , (ImageView) bindings[16]
            );
        // These calls clear the tags that mapBindings used to find each view, so the tags are free
        // once the binding is set up.
        this.businessManagerButton.setTag(null);
        this.callButton.setTag(null);
        this.faqButton.setTag(null);
        this.fullVersionButton.setTag(null);
        this.chatButton.setTag(null);
        this.emailButton.setTag(null);
        this.storesButton.setTag(null);
        this.contactUsHeading.setTag(null);
        this.appBar.setTag(null);
        this.loader.setTag(null);
        this.generalMessage.setTag(null);
        this.faqHeading.setTag(null);
        this.feedbackHeading.setTag(null);
        this.storesHeading.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageButton = (CustomerSupportButtonWithImage) bindings[13];
        this.imageButton.setTag(null);
        // This marks the root as belonging to this binding, so the binding can be looked up from
        // the view.
        setRootTag(root);
        // Each handler's id, not its field number, selects the branch in onClick.
        // For example, mCallback8 carries id 7 for the stores button.
        mCallback1 = new ClickHandler(this, 5);
        mCallback7 = new ClickHandler(this, 8);
        mCallback2 = new ClickHandler(this, 2);
        mCallback10 = new callback.BackButtonListener(this, 1);
        mCallback9 = new ClickHandler(this, 9);
        mCallback3 = new ClickHandler(this, 3);
        mCallback6 = new ClickHandler(this, 6);
        mCallback4 = new ClickHandler(this, 4);
        mCallback8 = new ClickHandler(this, 7);
        // This runs last, so every callback exists before the first executeBindings attaches them
        // through bit 0x8.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // It assigns rather than ORs, so any pending 0x1 or 0x4 is replaced. The full pass
            // still re-reads everything, because 0xd includes 0x8.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                // Local field 0 is the view-state LiveData registered in executeBindings; no other
                // id is observed.
                return onStateChanged((androidx.lifecycle.MutableLiveData<CustomerSupportViewData>) object, fieldId);
        }
        return false;
    }
    private boolean onStateChanged(androidx.lifecycle.MutableLiveData<CustomerSupportViewData> ViewModelState, int fieldId) {
        switch (fieldId) {
            // fieldId 0 marks a change of the whole value. It sets bit 0x1 and returns true so
            // that the base class schedules a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId , Object variable) {
        boolean variableSet = true;
        // Ids 1 and 4 select the repository and the view model. Any other id returns false,
        // telling the caller that the variable does not belong to this layout.
        if (1 == variableId) {
            setBillingAccountsRepository((BillingAccounts) variable);
        }
        else if (4 == variableId) {
            setViewModel((CustomerSupportViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setBillingAccountsRepository(BillingAccounts BillingAccountsRepository) {
        // The value is only stored; no dirty bit is set and no rebind is requested.
        this.billingAccountsRepository = BillingAccountsRepository;
    }
    public void setViewModel(CustomerSupportViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 makes the next executeBindings register the new model's LiveData and refresh
            // all views, without re-attaching listeners.
            mDirtyFlags |= 0x4L;
        }
        // This tells property observers that property 4, the same id setVariable uses for the view
        // model, has changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
}
