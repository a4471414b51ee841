package app.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import passphrase.PassphraseViewData;
import passphrase.PassphraseViewModel;
import translations.Translations;

/**
 * Binds PassphraseViewModel.getViewData to the passphrase screen: the selected billing account
 * (number, and name when it has one; a tap opens the account picker), the description for the
 * user's right, the passphrase (written back into the view data as it is typed; editable and
 * updatable only with the right to see it), the eye (shown once a passphrase is loaded), the
 * message line and the loader.
 */
public class ActivityPassphraseBinding extends PassphraseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;

    private final TextWatcher passphraseWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            PassphraseViewModel viewModel = ActivityPassphraseBinding.this.viewModel;
            PassphraseViewData data = viewModel != null && viewModel.getViewData() != null
                ? viewModel.getViewData().getValue() : null;
            if (data != null) {
                data.setPassphrase(s.toString());
            }
        }
    };

    public ActivityPassphraseBinding(DataBindingComponent bindingComponent, View root) {
        // 12 slots: root 0, then the eleven views tagged binding_1 to binding_11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityPassphraseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultAppBar) bindings[1]
            , (View) bindings[2]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (EditText) bindings[7]
            , (ImageView) bindings[8]
            , (DefaultButton) bindings[9]
            , (GeneralMessageLayout) bindings[10]
            , (DefaultLoader) bindings[11]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.passwordInput.addTextChangedListener(passphraseWatcher);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (4 == variableId) {
                setViewModel((PassphraseViewModel) variable);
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

    public void setViewModel(final PassphraseViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.appBar.setOnBackButtonClickListener(viewModel::onBackButtonClicked);
            this.indicatorText.setOnClickListener(v -> viewModel.onBillingAccountSelectClicked());
            this.indicatorContainer.setOnClickListener(v -> viewModel.onBillingAccountSelectClicked());
            this.eyeIcon.setOnClickListener(v -> viewModel.onShowPasswordButtonClicked());
            this.updateButton.setOnClickListener(v -> viewModel.onUpdatePassphraseClicked());
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PassphraseViewModel viewModel = this.viewModel;
        MutableLiveData<PassphraseViewData> viewLiveData = null;
        PassphraseViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewLiveData = viewModel.getViewData();
            }
            updateLiveDataRegistration(0, viewLiveData);
            if (viewLiveData != null) {
                viewData = viewLiveData.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
            }
            boolean able = viewData != null && viewData.getAbleToDisplayPassphrase();
            DefaultAppBar.setTitle(this.appBar, texts != null ? texts.get("passphrase_settings_screen_title") : null);
            this.indicatorText.setText(viewData != null ? viewData.getBillingAccountDisplayNumber() : null);
            this.accountNameText.setText(viewData != null ? viewData.getBillingAccountName() : null);
            this.descriptionText.setText(viewData != null ? viewData.getPassphraseText() : null);
            String passphrase = viewData != null ? viewData.getPassphrase() : "";
            if (!passphrase.equals(this.passwordInput.getText().toString())) {
                this.passwordInput.setText(passphrase);
            }
            this.passwordInput.setEnabled(able && viewData.isNotLoading());
            BindingAdaptersKt.setVisible(this.passwordInput, able);
            BindingAdaptersKt.setVisible(this.eyeIcon, able && viewData.getShowPasswordEye());
            DefaultButton.setText(this.updateButton, texts != null ? texts.get("profile_settings_button_save") : null);
            this.updateButton.setEnabled(viewData != null && viewData.isNotLoading());
            BindingAdaptersKt.setVisible(this.updateButton, able);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewData != null ? viewData.getGeneralMessage() : null);
            BindingAdaptersKt.setVisible(this.loader, viewData != null && viewData.getLoading());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
