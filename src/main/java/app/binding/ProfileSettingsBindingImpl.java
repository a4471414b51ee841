/*
 * Connects the profile settings screen to a ProfileSettingsViewModel. executeBindings reads the
 * current ProfileSettingsViewData and fills the three inputs, the row labels and their visibility,
 * the save button's state and label, the status text, the loader and the general message. Edits
 * flow back through inverse listeners, which write the inputs' text and the message into the
 * current data object. Text, click and back callbacks carry numeric source ids, and onTextChanged
 * and onClick switch on those ids to pick a view model method. Dirty bits under synchronized(this)
 * record a LiveData change (1), a new view model (2) or a full invalidation (4).
 */
package app.binding;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.BackButtonListener;
import callback.ClickHandler;
import callback.OnTextChanged;
import lt.bite.manobite.R;
import app.profilesettings.ProfileSettingsViewData;
import app.profilesettings.ProfileSettingsViewModel;
import message.GeneralMessage;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.settings.profilesettings.customviews.ProfileSettingsInput;
import translations.Translations;
import textchange.TextChangeListener;

/**
 * Binds the views of the profile settings layout to its view model
 */

public class ProfileSettingsBindingImpl extends ProfileSettingsBinding implements ClickHandler.Listener, OnTextChanged.Listener, BackButtonListener.BackButtonHandler {

    /**
     * The static block maps three views found by id to slots 14 to 16. Their tags are not cleared
     * in the constructor.
     */
    private static final android.util.SparseIntArray sparseIds = new android.util.SparseIntArray();
    private static final ViewDataBinding.IncludedLayouts placeholderBinding = null;

    /**
     * Bit 1 marks a LiveData change, bit 2 a new view model and bit 4 a full invalidation that
     * also attaches all callbacks.
     */
    private long dirtyFlags = -1L;

    /**
     * Writes the view's current message into the current data object in place. Any null link drops
     * the change.
     */
    private androidx.databinding.InverseBindingListener generalMessageListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            GeneralMessage generalMessage = ProfileSettingsBindingImpl.this.generalMessage.getGeneralMessage();
            ProfileSettingsViewModel viewModel = ProfileSettingsBindingImpl.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                LiveData<ProfileSettingsViewData> liveData = viewModel.getProfileSettingsViewLiveData();
                boolean liveDataNotNull = liveData != null;
                if (liveDataNotNull) {
                    ProfileSettingsViewData viewData = liveData.getValue();
                    boolean viewDataNotNull = viewData != null;
                    if (viewDataNotNull) {
                        viewData.setGeneralMessage(generalMessage);
                    }
                }
            }
        }
    };

    /**
     * Reads firstNameInput, which executeBindings fills with the email, and stores its text with
     * setEmail.
     */
    private androidx.databinding.InverseBindingListener emailListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String email = firstNameInput.getText();
            ProfileSettingsViewModel viewModel = ProfileSettingsBindingImpl.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                LiveData<ProfileSettingsViewData> liveData = viewModel.getProfileSettingsViewLiveData();
                boolean liveDataNotNull = liveData != null;
                if (liveDataNotNull) {
                    ProfileSettingsViewData viewData = liveData.getValue();
                    boolean viewDataNotNull = viewData != null;
                    if (viewDataNotNull) {
                        viewData.setEmail(email);
                    }
                }
            }
        }
    };

    /**
     * Reads lastNameInput, which executeBindings fills with the name, and stores its text with
     * setName.
     */
    private androidx.databinding.InverseBindingListener phoneListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String name = lastNameInput.getText();
            ProfileSettingsViewModel viewModel = ProfileSettingsBindingImpl.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                LiveData<ProfileSettingsViewData> liveData = viewModel.getProfileSettingsViewLiveData();
                boolean liveDataNotNull = liveData != null;
                if (liveDataNotNull) {
                    ProfileSettingsViewData viewData = liveData.getValue();
                    boolean viewDataNotNull = viewData != null;
                    if (viewDataNotNull) {
                        viewData.setName(name);
                    }
                }
            }
        }
    };

    /**
     * Reads phoneInput, which executeBindings fills with the surname, and stores its text with
     * setSurname.
     */
    private androidx.databinding.InverseBindingListener nameListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String surname = phoneInput.getText();
            ProfileSettingsViewModel viewModel = ProfileSettingsBindingImpl.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                LiveData<ProfileSettingsViewData> liveData = viewModel.getProfileSettingsViewLiveData();
                boolean liveDataNotNull = liveData != null;
                if (liveDataNotNull) {
                    ProfileSettingsViewData viewData = liveData.getValue();
                    boolean viewDataNotNull = viewData != null;
                    if (viewDataNotNull) {
                        viewData.setSurname(surname);
                    }
                }
            }
        }
    };

    private final DefaultLoader loader;
    /**
     * Which view model method runs depends on the id each callback carries and the view it is
     * attached to, not on these field names.
     */
    private final View.OnClickListener saveClickListener;
    private final View.OnClickListener personalIdClickListener;
    private final TextChangeListener emailTextListener;
    private final View.OnClickListener passwordClickListener;
    private final TextChangeListener phoneTextListener;
    private final View.OnClickListener socialClickListener;
    private final TextChangeListener nameTextListener;
    private final appbar.BackButtonListener backButtonListener;
    private final View.OnClickListener esignatureClickListener;
    private final View.OnClickListener backClickListener;

    static {
        sparseIds.put(R.id.imageView, 14);
        sparseIds.put(R.id.a_profile_settings_iv_personal_id, 15);
        sparseIds.put(R.id.barrier5, 16);
    }

    /**
     * Constructor of this class
     * @param bindingComponent data binding component
     * @param view root view of the layout
     */
    public ProfileSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Seventeen slots: 0 is the root ConstraintLayout, 12 the loader, 13 the general message
        // view, and 14 to 16 the id-mapped images and barrier. The rest are the inputs, texts and
        // save button.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 17, placeholderBinding, sparseIds));
    }

    /**
     * Maps the bound views, clears their tags and creates the callbacks
     */
    private ProfileSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, holds the profile data LiveData.
        super(bindingComponent, root, 1
                , (DefaultAppBar) bindings[1]
                , (GeneralMessageLayout) bindings[13]
                , (DefaultButton) bindings[6]
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[15]
                , (ProfileSettingsInput) bindings[5]
                , (ProfileSettingsInput) bindings[3]
                , (ProfileSettingsInput) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[11]
                , (Barrier) bindings[16]
                , (ImageView) bindings[14]
        );
        this.appBar.setTag(null);
        this.generalMessage.setTag(null);
        this.submitButton.setTag(null);
        this.contentLayout.setTag(null);
        this.firstNameInput.setTag(null);
        this.lastNameInput.setTag(null);
        this.phoneInput.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.descriptionText.setTag(null);
        this.hintText.setTag(null);
        this.statusText.setTag(null);
        this.footerText.setTag(null);
        this.loader = (DefaultLoader) bindings[12];
        this.loader.setTag(null);
        setRootTag(root);
        // Ids 5 to 10 go to onClick, 2 to 4 go to onTextChanged, and 1 goes to onBackButtonClick.
        // For example, saveClickListener carries 10, which onClick routes to
        // onSocialNetworksClicked.
        this.saveClickListener = new ClickHandler(this
                , 10);
        this.personalIdClickListener = new ClickHandler(this
                , 6);
        this.emailTextListener = new OnTextChanged(this
                , 2);
        this.passwordClickListener = new ClickHandler(this
                , 7);
        this.phoneTextListener = new OnTextChanged(this
                , 3);
        this.socialClickListener = new ClickHandler(this
                , 8);
        this.nameTextListener = new OnTextChanged(this
                , 4);
        this.backButtonListener = new BackButtonListener(this
                , 1);
        this.esignatureClickListener = new ClickHandler(this
                , 9);
        this.backClickListener = new ClickHandler(this
                , 5);
        // Sets bit 4, so the first pass attaches every callback and binds data.
        invalidateAll();
    }

    /**
     * Checking if dirty flag was set for changing values property
     * @param localFieldId flag for type of changed values
     * @return boolean true if value is changed, false otherwise
     */
    private boolean onChangeViewModelData(androidx.lifecycle.MutableLiveData<ProfileSettingsViewData> viewModelData, int localFieldId) {
        boolean valueChanged = false;
        // Only field id 0 sets bit 1 and reports a change. Other ids return false.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            valueChanged = true;
        }

        return valueChanged;
    }

    @Override
    public final void onTextChanged(int layoutViewId, CharSequence chars) {
        ProfileSettingsViewModel viewModel = null;
        // The id picks the call. Id 2, attached to lastNameInput, calls refreshState. Id 3, on
        // phoneInput, calls refreshView. Id 4, on firstNameInput, is the only one that passes the
        // new characters on, to onEmailTextChanged. Unknown ids do nothing, as does any id when no
        // view model is set.
        switch (layoutViewId) {
            case 2: {
                viewModel = this.viewModel;
                boolean isVMNull = viewModel != null;
                if (isVMNull) {
                    viewModel.refreshState();
                }
                break;
            }
            case 3: {
                viewModel = this.viewModel;
                boolean isVMNull = viewModel != null;
                if (isVMNull) {
                    viewModel.refreshView();
                }
                break;
            }
            case 4: {
                viewModel = this.viewModel;
                boolean isVMNull = viewModel != null;
                if (isVMNull) {
                    viewModel.onEmailTextChanged(chars);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean loading = false;
        Translations translations = null;
        GeneralMessage generalMessage = null;
        String name = null;
        boolean authorizeIdAvailable = false;
        String email = null;
        boolean smartIdAvailable = false;
        boolean ltProd = false;
        boolean nameChanged = false;
        String surname = null;
        boolean surnameChanged = false;
        String changePasswordLabel = null;
        String socialLabel = null;
        String esignatureLabel = null;
        String smartIdLabel = null;
        String banklinkLabel = null;
        String saveLabel = null;
        boolean saveEnabled = false;
        String screenTitle = null;
        String emailLabel = null;
        String surnameLabel = null;
        String nameLabel = null;
        SpannableStringBuilder personalIdStatusText = null;

        // Copies and clears the flags under the lock, so changes during this pass set bits for the
        // next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ProfileSettingsViewModel viewModel = this.viewModel;
        ProfileSettingsViewData viewData = null;
        // Mask 7 covers all three bits. A view model change alone (flags 2) re-reads data but
        // skips the callback block below.
        if ((dirtyFlags & 7) != 0) {
            LiveData<ProfileSettingsViewData> liveData = viewModel != null ? viewModel.getProfileSettingsViewLiveData() : null;
            // Points observation slot 0 at the current view model's LiveData.
            updateLiveDataRegistration(0, liveData);
            viewData = liveData != null ? liveData.getValue() : null;
            if (viewData != null) {
                generalMessage = viewData.getGeneralMessage();
                // The save button is enabled only while the data reports unsaved changes. With
                // null data it stays disabled.
                saveEnabled = viewData.hasUnsavedChanges();
                personalIdStatusText = viewData.getPersonalIdStatusText();
                nameChanged = viewData.hasOldName();
                authorizeIdAvailable = viewData.isPersonalIdBlank();
                loading = viewData.getLoading();
                translations = viewData.getTexts();
                name = viewData.getName();
                email = viewData.getEmail();
                ltProd = viewData.isPersonalIdMissingInLt();
                smartIdAvailable = viewData.isSmartIdAuthorizationAvailable();
                surnameChanged = viewData.hasOldSurname();
                surname = viewData.getSurname();
            }
            // Labels are looked up only when translations exist. Otherwise every label stays null
            // and is still bound below.
            if (translations != null) {
                screenTitle = translations.getText("profile_settings_screen_title");
                changePasswordLabel = translations.getText("profile_settings_change_password");
                esignatureLabel = translations.getText("profile_settings_authorize_id_esignature");
                surnameLabel = translations.getText("profile_settings_person_surname");
                banklinkLabel = translations.getText("profile_settings_authorize_id_banklink");
                emailLabel = translations.getText("profile_settings_person_email");
                smartIdLabel = translations.getText("profile_settings_authorize_id_smartid");
                socialLabel = translations.getText("profile_settings_change_social_settings");
                nameLabel = translations.getText("profile_settings_person_name");
                saveLabel = translations.getText("profile_settings_button_save");
            }
        }

        // Runs only for bit 4, so plain data changes do not register the callbacks again.
        if ((dirtyFlags & 4) != 0) {
            this.appBar.setOnBackButtonClickListener(this.backButtonListener);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, this.generalMessageListener);
            // The save button gets the listener with id 5, which onClick routes to onSaveClicked.
            this.submitButton.setOnClickListener(this.backClickListener);
            ProfileSettingsInput.bindTextChangedCallback(this.firstNameInput, this.emailListener);
            this.firstNameInput.setOnTextChangeListener(this.nameTextListener);
            // firstNameInput's pencil is set visible only here, on a full invalidation. The other
            // two inputs' pencils follow hasOldName and hasOldSurname on every data pass.
            Boolean isEnabled = true;
            ProfileSettingsInput.bindPencilVisibility(this.firstNameInput, isEnabled);
            ProfileSettingsInput.bindTextChangedCallback(this.lastNameInput, this.phoneListener);
            this.lastNameInput.setOnTextChangeListener(this.emailTextListener);
            ProfileSettingsInput.bindTextChangedCallback(this.phoneInput, this.nameListener);
            this.phoneInput.setOnTextChangeListener(this.phoneTextListener);
            // Click ids per view: titleText 7, subtitleText 8, descriptionText 9, hintText 6,
            // footerText 10. Each lands on the view model method matching the label bound to that
            // view below, for example footerText with the social label calls
            // onSocialNetworksClicked.
            this.titleText.setOnClickListener(this.passwordClickListener);
            this.subtitleText.setOnClickListener(this.socialClickListener);
            this.descriptionText.setOnClickListener(this.esignatureClickListener);
            this.hintText.setOnClickListener(this.personalIdClickListener);
            this.footerText.setOnClickListener(this.saveClickListener);
        }

        if ((dirtyFlags & 7) != 0) {
            DefaultAppBar.setTitle(this.appBar, screenTitle);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, generalMessage);
            this.submitButton.setEnabled(saveEnabled);
            DefaultButton.setText(this.submitButton, saveLabel);
            // Each input gets a value and a title. firstNameInput shows the email, lastNameInput
            // the name and phoneInput the surname, under their own labels.
            ProfileSettingsInput.bindText(this.firstNameInput, email);
            ProfileSettingsInput.bindTitle(this.firstNameInput, emailLabel);
            ProfileSettingsInput.bindText(this.lastNameInput, name);
            ProfileSettingsInput.bindPencilVisibility(this.lastNameInput, nameChanged);
            ProfileSettingsInput.bindTitle(this.lastNameInput, nameLabel);
            ProfileSettingsInput.bindText(this.phoneInput, surname);
            ProfileSettingsInput.bindPencilVisibility(this.phoneInput, surnameChanged);
            ProfileSettingsInput.bindTitle(this.phoneInput, surnameLabel);
            TextViewBindingAdapter.setText(this.titleText, banklinkLabel);
            // Each authorization row is shown only when its flag holds. The banklink row needs
            // isPersonalIdBlank, the e-signature row isPersonalIdMissingInLt, and the smart id row
            // isSmartIdAuthorizationAvailable.
            BindingAdaptersKt.setVisible(this.titleText, authorizeIdAvailable);
            TextViewBindingAdapter.setText(this.subtitleText, esignatureLabel);
            BindingAdaptersKt.setVisible(this.subtitleText, ltProd);
            TextViewBindingAdapter.setText(this.descriptionText, smartIdLabel);
            BindingAdaptersKt.setVisible(this.descriptionText, smartIdAvailable);
            TextViewBindingAdapter.setText(this.hintText, changePasswordLabel);
            // statusText takes styled text straight from the data rather than a translation.
            TextViewBindingAdapter.setText(this.statusText, personalIdStatusText);
            TextViewBindingAdapter.setText(this.footerText, socialLabel);
            // The loader's visibility follows the data's loading flag, which is false when there
            // is no data.
            BindingAdaptersKt.setVisible(this.loader, loading);
        }
    }

    /**
     * Checking if dirty flag was set
     * @return true if value is set, false otherwise
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the -1 start value.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4 instead of ORing, yet bit 4 alone passes the mask 7 checks, so data is
            // re-read as well.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the profile data LiveData, is observed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData((androidx.lifecycle.MutableLiveData<ProfileSettingsViewData>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int layoutID, View view) {
        boolean isVMNull;
        ProfileSettingsViewModel viewModel = null;
        // Ids 5 to 10 each map to one view model method, and id 5 is the save button's listener.
        // Unknown ids do nothing, as does any click when no view model is set.
        switch (layoutID) {
            case 5: {
                viewModel = this.viewModel;
                isVMNull = viewModel != null;
                if (isVMNull) {
                    viewModel.onSaveClicked();
                }
                break;
            }
            case 6: {
                viewModel = this.viewModel;
                isVMNull = viewModel != null;
                if (isVMNull) {
                    viewModel.onChangePasswordClicked();
                }
                break;
            }
            case 7: {
                viewModel = this.viewModel;
                isVMNull = viewModel != null;
                if (isVMNull) {
                    viewModel.onAuthorizeIdBanklinkClicked();
                }
                break;
            }
            case 8: {
                viewModel = this.viewModel;
                isVMNull = viewModel != null;
                if (isVMNull) {
                    viewModel.onAuthorizeIdESignatureClicked();
                }
                break;
            }
            case 9: {
                viewModel = this.viewModel;
                isVMNull = viewModel != null;
                if (isVMNull) {
                    viewModel.onAuthorizeIdSmartIdClicked();
                }
                break;
            }
            case 10: {
                viewModel = this.viewModel;
                isVMNull = viewModel != null;
                if (isVMNull) {
                    viewModel.onSocialNetworksClicked();
                }
                break;
            }
        }
    }

    @Override
    public final void onBackButtonClick(int sourceID) {
        // A back press before a view model is set is ignored.
        ProfileSettingsViewModel viewModel = this.viewModel;
        boolean isVMNull = viewModel != null;
        if (isVMNull) {
            viewModel.onBackButtonClicked();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        boolean variableSet = true;
        // Id 4 is the view model. Other ids return false.
        if (4 == variableId) {
            setViewModel((ProfileSettingsViewModel) object);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Sets the ViewModel and requests a rebind
     * @param viewModel ProfileSettingsViewModel
     */
    public void setViewModel(ProfileSettingsViewModel viewModel) {
        this.viewModel = viewModel;
        // Bit 2 schedules a data pass, then variable 4's change is announced and a rebind
        // requested.
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
}
