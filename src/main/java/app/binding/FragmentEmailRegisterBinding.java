package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.auth.email.EmailRegisterViewData;
import app.auth.email.EmailRegisterViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.PasswordStrengthLayout;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import translations.Translations;

/**
 * Binds the e-mail registration form to EmailRegisterViewModel.emailViewLiveData: the e-mail,
 * password and repeated password typed (written back into the view data; each change also goes to
 * the view model, which validates the e-mail, rates the password and compares the two), the terms
 * check box, the register button (enabled while the form is valid) and the intro, password and
 * terms texts. The base's view fields are read by EmailRegisterFragment in these roles:
 * passwordInput is the e-mail field (its error and social network colours), repeatPasswordInput
 * the password field (the weak-password mark), emailInput the repeated password field (the
 * mismatch error), errorText the terms text with its links. The strength bar and the field errors
 * are set by the fragment.
 */
public class FragmentEmailRegisterBinding extends AbstractPasswordSetupBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // Writes the typed e-mail into the current view data
    private final InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            EmailRegisterViewData viewData = currentViewData();
            if (viewData != null) {
                viewData.setEmail(passwordInput.getText());
            }
        }
    };
    // Writes the typed password into the current view data
    private final InverseBindingListener passwordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            EmailRegisterViewData viewData = currentViewData();
            if (viewData != null) {
                viewData.setPassword(repeatPasswordInput.getText());
            }
        }
    };
    // Writes the typed repeated password into the current view data
    private final InverseBindingListener repeatedPasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            EmailRegisterViewData viewData = currentViewData();
            if (viewData != null) {
                viewData.setRepeatedPassword(emailInput.getText());
            }
        }
    };

    public FragmentEmailRegisterBinding(DataBindingComponent bindingComponent, View root) {
        // 12 slots: root 0, then the tagged views binding_1 .. binding_11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentEmailRegisterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultButton) bindings[11]
            , (AppCompatCheckBox) bindings[9]
            , (DefaultInputWithImage) bindings[2]
            , (DefaultInputWithImage) bindings[4]
            , (DefaultInputWithImage) bindings[8]
            , (TextView) bindings[1]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[3]
            , (PasswordStrengthLayout) bindings[7]
            , (TextView) bindings[10]
            );
        setRootTag(root);
        invalidateAll();
    }

    private EmailRegisterViewData currentViewData() {
        EmailRegisterViewModel viewModel = this.viewModel;
        return viewModel != null ? viewModel.getEmailViewLiveData().getValue() : null;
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
                setViewModel((EmailRegisterViewModel) variable);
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

    public void setViewModel(final EmailRegisterViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.passwordInput.setOnTextChangeListener(viewModel::onEmailTextChanged);
            this.repeatPasswordInput.setOnTextChangeListener(viewModel::onPasswordTextChanged);
            this.emailInput.setOnTextChangeListener(viewModel::onRepeatedPasswordTextChanged);
            this.termsCheckBox.setOnCheckedChangeListener((button, checked) -> viewModel.onTermsAndConditionsCheckedChanged(checked));
            this.continueButton.setOnClickListener(v -> viewModel.onRegisterClicked());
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
        EmailRegisterViewModel viewModel = this.viewModel;
        MutableLiveData<EmailRegisterViewData> viewModelViewData = null;
        EmailRegisterViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x4L) != 0) {
            DefaultInputWithImage.addInputTextWatcher(this.passwordInput, emailListener);
            DefaultInputWithImage.addInputTextWatcher(this.repeatPasswordInput, passwordListener);
            DefaultInputWithImage.addInputTextWatcher(this.emailInput, repeatedPasswordListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelViewData = viewModel.getEmailViewLiveData();
            }
            updateLiveDataRegistration(0, viewModelViewData);
            if (viewModelViewData != null) {
                viewData = viewModelViewData.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
            }
            this.hintText.setText(viewData != null ? viewData.getEmailTitle() : null);
            this.strengthLabel.setText(viewData != null ? viewData.getPasswordTitle() : null);
            this.errorText.setText(viewData != null ? viewData.getTermsAndConditionsTitle() : null);
            DefaultInputWithImage.setInputHint(this.passwordInput, texts != null ? texts.get("reset_password_email_placeholder") : null);
            DefaultInputWithImage.setInputHint(this.repeatPasswordInput, texts != null ? texts.get("reset_password_new_password_placeholder") : null);
            DefaultInputWithImage.setInputHint(this.emailInput, texts != null ? texts.get("reset_password_repeat_password_placeholder") : null);
            DefaultInputWithImage.setInputText(this.passwordInput, viewData != null ? viewData.getEmail() : null);
            this.termsCheckBox.setChecked(viewData != null && viewData.getTermsAndConditionsChecked());
            this.continueButton.setEnabled(viewData != null && viewData.isFormValid());
            DefaultButton.setText(this.continueButton, texts != null ? texts.get("welcome_register") : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.emailViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
