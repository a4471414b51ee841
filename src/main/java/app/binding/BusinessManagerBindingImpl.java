/*
 * Binds the business-manager customer support screen to a CustomerSupportBusinessManagerViewModel.
 * It shows the manager's name, image, phone, email, loading state and general message, with labels
 * looked up in the view data's translations. Setting the view model, or a change in its live data,
 * sets dirty bits and requests a rebind; executeBindings then snapshots and clears the bits, reads
 * the view data once and pushes it to the views. Clicks and back presses return through onClick
 * and onBackButtonClick and go to the view model, while generalMessageCallback writes the message
 * layout's value back into the current view data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import appbar.BackButtonListener;
import callback.ClickHandler;
import customersupport3.CustomerSupportBusinessManagerViewData;
import customersupport3.CustomerSupportBusinessManagerViewModel;
import message.GeneralMessage;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.customersupport.customviews.CustomerSupportBusinessManagerButtonWithImage;
import translations.Translations;
import androidx.appcompat.content.res.AppCompatResources;

public class BusinessManagerBindingImpl extends BusinessManagerBinding implements ClickHandler.Listener, callback.BackButtonListener.BackButtonHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the image view is found by id. mapBindings fills the remaining slots from the
        // layout's binding tags, with the root at slot 0.
        sViewsWithIds.put(R.id.imageView, 11);
    }

    /**
     * Each ClickHandler is given this binding as its listener and an id that onClick switches on.
     */
    private final View.OnClickListener mCallClickListener;
    private final View.OnClickListener mMailClickListener;
    private final BackButtonListener mBackClickListener;

    private final ConstraintLayout mRoot;
    private final CustomerSupportBusinessManagerButtonWithImage mBusinessManagerButton;
    private final DefaultLoader mLoader;
    /**
     * Dirty bits: 0x1 means the observed live data changed, 0x2 means a new view model was set,
     * and 0x4 means a full invalidation that also attaches listeners. Starting at -1 marks
     * everything dirty until invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;
    // writes the message shown by the layout back into the view data
    private androidx.databinding.InverseBindingListener generalMessageCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the message the layout now holds. A null view model, live data or current
            // value at any step turns the write into a silent no-op.
            GeneralMessage generalMessageMessage = generalMessage.getGeneralMessage();
            CustomerSupportBusinessManagerViewModel viewModel = BusinessManagerBindingImpl.this.viewModel;

            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                LiveData<CustomerSupportBusinessManagerViewData> dataLiveData = viewModel.getCustomerSupportBusinessManagerViewLiveData();

                boolean dataLiveDataNotNull = dataLiveData != null;
                if (dataLiveDataNotNull) {
                    CustomerSupportBusinessManagerViewData customerSupportBusinessManagerViewData = dataLiveData.getValue();

                    boolean customerSupportBusinessManagerViewDataNotNull = customerSupportBusinessManagerViewData != null;
                    if (customerSupportBusinessManagerViewDataNotNull) {
                        // Changes the current value in place rather than posting a new value to
                        // the live data.
                        customerSupportBusinessManagerViewData.setGeneralMessage(generalMessageMessage);
                    }
                }
            }
        }
    };

    public BusinessManagerBindingImpl(androidx.databinding.DataBindingComponent dataBindingComponent, View view) {
        // Maps the tree into a 12-slot array: root at 0, tagged views at 1 to 10, and the image
        // view at 11.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private BusinessManagerBindingImpl(androidx.databinding.DataBindingComponent dataBindingComponent, View view,
                                    Object[] objects) {
        // The 1 declares one observed local field, slot 0, which executeBindings fills with the
        // view data live data.
        super(dataBindingComponent, view, 1
                , (GeneralMessageLayout) objects[10]
                , (DefaultAppBar) objects[1]
                , (CustomerSupportBusinessManagerButtonWithImage) objects[6]
                , (ImageView) objects[2]
                , (TextView) objects[5]
                , (TextView) objects[4]
                , (TextView) objects[7]
                , (TextView) objects[3]
                , (ImageView) objects[11]
        );
        this.generalMessage.setTag(null);
        this.appBar.setTag(null);
        this.businessManagerButton.setTag(null);
        this.leftIcon.setTag(null);
        this.titleText.setTag(null);
        this.faqText.setTag(null);
        this.contactText.setTag(null);
        this.feedbackText.setTag(null);
        this.mRoot = (ConstraintLayout) objects[0];
        this.mRoot.setTag(null);
        // Slots 8 and 9 are kept as private fields because the superclass has no fields for them.
        this.mBusinessManagerButton = (CustomerSupportBusinessManagerButtonWithImage) objects[8];
        this.mBusinessManagerButton.setTag(null);
        this.mLoader = (DefaultLoader) objects[9];
        this.mLoader.setTag(null);
        setRootTag(view);
        // Listeners exist before invalidateAll sets bit 0x4, so the first executeBindings pass can
        // attach them.
        mMailClickListener = new ClickHandler(this, 2);
        mCallClickListener = new ClickHandler(this, 3);
        mBackClickListener = new callback.BackButtonListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 4 is accepted; any other id returns false, so the caller knows this
        // layout has no such variable.
        if (4 == variableId) {
            setViewModel((CustomerSupportBusinessManagerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(CustomerSupportBusinessManagerViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Marks the view-model bit. notifyPropertyChanged(4) then announces the changed
            // variable, and a rebind is queued so the new view model's live data gets read.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, leaving only bit 0x4. That bit passes the 0x7 mask as
            // well as the 0x4 mask, so both the views and the listeners are refreshed.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the live data registered in executeBindings; no other slot exists because the
        // superclass was given one local field.
        switch (localFieldId) {
            case 0:
                return onChangeData((androidx.lifecycle.MutableLiveData<CustomerSupportBusinessManagerViewData>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(androidx.lifecycle.MutableLiveData<CustomerSupportBusinessManagerViewData> Data, int fieldId) {
        // Field id 0 sets bit 0x1 and returns true so the base class queues a rebind; any other
        // field id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears under the lock, so a change arriving during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomerSupportBusinessManagerViewModel viewModel = this.viewModel;
        GeneralMessage viewDataGeneralMessage = null;
        String viewDataImageUrl = null;
        String viewDataManagerName = null;
        String viewDataEmail = null;
        String viewDataPhoneNumber = null;
        String translationsMailButtonTitle = null;
        String translationsPhoneContactHeading = null;
        String translationsMailContactHeading = null;
        String translationsScreenTitle = null;
        String translationsCallButtonTitle = null;
        String translationsDescription = null;
        boolean viewDataMailContactVisible = false;
        boolean viewDataLoading = false;
        boolean viewDataManagerNameVisible = false;

        // Any of the three bits triggers a fresh read. For example, dirtyFlags 0x1 gives 0x1 & 0x7
        // = 1, so the data is reloaded, but 0x1 & 0x4 = 0, so the listener block below is skipped.
        if ((dirtyFlags & 0x7L) != 0) {


            LiveData<CustomerSupportBusinessManagerViewData> dataLiveData = null;
            if (viewModel != null) {
                // read viewModel.getCustomerSupportBusinessManagerViewLiveData()
                dataLiveData = viewModel.getCustomerSupportBusinessManagerViewLiveData();
            }
            // Registering on every pass keeps slot 0 pointed at the current view model's live
            // data, so a replaced view model is observed instead of the old one.
            updateLiveDataRegistration(0, dataLiveData);

            CustomerSupportBusinessManagerViewData viewData = null;
            if (dataLiveData != null) {
                // read viewModel.getCustomerSupportBusinessManagerViewLiveData().getValue()
                viewData = dataLiveData.getValue();
            }

            // If the view model, live data or its value is null, every text stays null and every
            // flag stays false. The loader and the two conditional texts are then bound as not
            // visible.
            Translations translations = null;
            if (viewData != null) {
                viewDataManagerName = viewData.getName();
                viewDataEmail = viewData.getEmail();
                viewDataGeneralMessage = viewData.getGeneralMessage();
                translations = viewData.getTexts();
                viewDataMailContactVisible = viewData.isNotGeneric();
                viewDataLoading = viewData.getLoading();
                viewDataPhoneNumber = viewData.getPhoneNumber();
                viewDataManagerNameVisible = viewData.isPersonalManager();
                viewDataImageUrl = viewData.getImageUrl();
            }
            // Labels are looked up by fixed keys only when the view data carries translations;
            // otherwise they are bound as null.
            if (translations != null) {
                translationsMailButtonTitle = translations.get("business_manager_mail_button_title");
                translationsPhoneContactHeading = translations.get("business_manager_phone_contact_heading");
                translationsMailContactHeading = translations.get("business_manager_mail_contact_heading");
                translationsScreenTitle = translations.get("business_manager_screen_title");
                translationsCallButtonTitle = translations.get("business_manager_call_button_title");
                translationsDescription = translations.get("business_manager_description");
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // All values are pushed together on each data pass, so the views reflect one snapshot
            // of the view data.
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewDataGeneralMessage);
            DefaultAppBar.setTitle(this.appBar, translationsScreenTitle);
            CustomerSupportBusinessManagerButtonWithImage.setLabelText(this.businessManagerButton, viewDataPhoneNumber);
            CustomerSupportBusinessManagerButtonWithImage.setSubLabelText(this.businessManagerButton, translationsCallButtonTitle);
            ImageView imageView12 = this.leftIcon;
            // Loads the image URL into the left icon, with a placeholder drawable resolved from
            // the icon's own context.
            BindingAdaptersKt.loadImage(imageView12, viewDataImageUrl, AppCompatResources.getDrawable(imageView12.getContext(), R.drawable.ic_customer_support_business_manager_placeholder), Boolean.TRUE);
            TextViewBindingAdapter.setText(this.titleText, translationsPhoneContactHeading);
            TextViewBindingAdapter.setText(this.faqText, translationsDescription);
            TextViewBindingAdapter.setText(this.contactText, translationsMailContactHeading);
            // Visibility of the mail contact heading follows isNotGeneric, and visibility of the
            // manager name follows isPersonalManager.
            BindingAdaptersKt.setVisible(this.contactText, viewDataMailContactVisible);
            TextViewBindingAdapter.setText(this.feedbackText, viewDataManagerName);
            BindingAdaptersKt.setVisible(this.feedbackText, viewDataManagerNameVisible);
            CustomerSupportBusinessManagerButtonWithImage.setLabelText(this.mBusinessManagerButton, viewDataEmail);
            CustomerSupportBusinessManagerButtonWithImage.setSubLabelText(this.mBusinessManagerButton, translationsMailButtonTitle);
            BindingAdaptersKt.setVisible(this.mLoader, viewDataLoading);
        }
        // Listeners are attached only on a full invalidation, not on each data change, since they
        // do not depend on the data.
        if ((dirtyFlags & 0x4L) != 0) {

            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, generalMessageCallback);
            this.appBar.setOnBackButtonClickListener(this.mBackClickListener);
            this.businessManagerButton.setOnClickListener(this.mMailClickListener);
            this.mBusinessManagerButton.setOnClickListener(this.mCallClickListener);
        }
    }

    @Override
    public final void onClick(int localFieldId, View view) {
        boolean viewModelNotNull1 = false;
        // Id 2 forwards to onCustomerSupportBusinessManagerCallClicked and id 3 to
        // onCustomerSupportBusinessManagerEmailClicked. Other ids, or a null view model, do
        // nothing.
        switch (localFieldId) {
            case 2: {
                viewModelNotNull1 = viewModel != null;
                if (viewModelNotNull1) {
                    viewModel.onCustomerSupportBusinessManagerCallClicked();
                }
                break;
            }
            case 3: {
                viewModelNotNull1 = viewModel != null;
                if (viewModelNotNull1) {
                    viewModel.onCustomerSupportBusinessManagerEmailClicked();
                }
                break;
            }
        }
    }

    @Override
    public final void onBackButtonClick(int index) {
        // Reads the field once so the null check and the call see the same view model; the index
        // argument is not used.
        CustomerSupportBusinessManagerViewModel viewModel1 = viewModel;

        boolean viewModelNotNull1 = viewModel1 != null;
        if (viewModelNotNull1) {
            viewModel1.onBackButtonClicked();
        }
    }
}
