package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import changepassword.ChangePasswordViewData;
import changepassword.ChangePasswordViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.PasswordStrengthLayout;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import translations.Translations;

/**
 * Binds ChangePasswordViewModel.state to the change password form: the three password fields are
 * written back into the view data as they change (current, new, repeated), the new and repeated
 * ones also reach the view model's checks; the save button is enabled while the two new entries
 * match, the loader and the message line follow the view data.
 */
public class ActivityChangePasswordBinding extends PasswordScreenBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final DefaultButton saveButton;
    private final DefaultLoader loader;

    private final InverseBindingListener currentPasswordListener = () -> {
        ChangePasswordViewData data = currentData();
        if (data != null) {
            data.setCurrentPassword(emailInput.getText());
        }
    };
    private final InverseBindingListener passwordListener = () -> {
        ChangePasswordViewData data = currentData();
        if (data != null) {
            data.setPassword(passwordInput.getText());
        }
    };
    private final InverseBindingListener repeatedPasswordListener = () -> {
        ChangePasswordViewData data = currentData();
        if (data != null) {
            data.setRepeatedPassword(confirmPasswordInput.getText());
        }
    };

    public ActivityChangePasswordBinding(DataBindingComponent bindingComponent, View root) {
        // 11 slots: root 0, then the ten views tagged binding_1 to binding_10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityChangePasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultInputWithImage) bindings[3]
            , (DefaultInputWithImage) bindings[4]
            , (DefaultInputWithImage) bindings[6]
            , (TextView) bindings[2]
            , (PasswordStrengthLayout) bindings[5]
            , (DefaultAppBar) bindings[1]
            , (GeneralMessageLayout) bindings[8]
            , (ImageView) bindings[10]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.saveButton = (DefaultButton) bindings[7];
        this.saveButton.setTag(null);
        this.loader = (DefaultLoader) bindings[9];
        this.loader.setTag(null);
        setRootTag(root);
        DefaultInputWithImage.addInputTextWatcher(this.emailInput, currentPasswordListener);
        DefaultInputWithImage.addInputTextWatcher(this.passwordInput, passwordListener);
        DefaultInputWithImage.addInputTextWatcher(this.confirmPasswordInput, repeatedPasswordListener);
        invalidateAll();
    }

    private ChangePasswordViewData currentData() {
        ChangePasswordViewModel viewModel = this.viewModel;
        MutableLiveData<ChangePasswordViewData> state = viewModel != null ? viewModel.getState() : null;
        return state != null ? state.getValue() : null;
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
                setViewModel((ChangePasswordViewModel) variable);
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

    public void setViewModel(final ChangePasswordViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.appBar.setOnBackButtonClickListener(viewModel::onBackButtonClicked);
            this.passwordInput.setOnTextChangeListener(viewModel::onPasswordTextChanged);
            this.confirmPasswordInput.setOnTextChangeListener(viewModel::onRepeatedPasswordTextChanged);
            this.saveButton.setOnClickListener(v -> viewModel.onChangePasswordClicked());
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
        ChangePasswordViewModel viewModel = this.viewModel;
        MutableLiveData<ChangePasswordViewData> state = null;
        ChangePasswordViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                state = viewModel.getState();
            }
            updateLiveDataRegistration(0, state);
            if (state != null) {
                viewData = state.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
            }
            DefaultAppBar.setTitle(this.appBar, text(texts, "profile_settings_change_password"));
            DefaultInputWithImage.setInputHint(this.emailInput, text(texts, "change_password_current_password"));
            DefaultInputWithImage.setInputHint(this.passwordInput, text(texts, "change_password_new_password"));
            DefaultInputWithImage.setInputHint(this.confirmPasswordInput, text(texts, "change_password_repeat_password"));
            DefaultInputWithImage.setInputText(this.emailInput, viewData != null ? viewData.getCurrentPassword() : null);
            DefaultInputWithImage.setInputText(this.passwordInput, viewData != null ? viewData.getPassword() : null);
            DefaultInputWithImage.setInputText(this.confirmPasswordInput, viewData != null ? viewData.getRepeatedPassword() : null);
            DefaultButton.setText(this.saveButton, text(texts, "profile_settings_button_save"));
            this.saveButton.setEnabled(viewData != null && viewData.getResetEnabled());
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewData != null ? viewData.getGeneralMessage() : null);
            BindingAdaptersKt.setVisible(this.loader, viewData != null && viewData.getLoading());
        }
    }

    private static String text(Translations texts, String token) {
        return texts != null ? texts.get(token) : null;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.state
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
