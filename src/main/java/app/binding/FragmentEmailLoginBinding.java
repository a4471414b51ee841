package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.di.factories.EmailLoginViewData;
import app.di.factories.EmailLoginViewModel;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import translations.Translations;

/**
 * Binds EmailLoginViewModel to the e-mail login form: the placeholders and the forgot-password
 * text from the translations, each typed e-mail and password written into the view data and
 * handed to the view model for validation, and the forgot-password click.
 */
public class FragmentEmailLoginBinding extends EmailLoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public FragmentEmailLoginBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: root 0, e-mail input 1, password input 2, forgot-password link 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentEmailLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultInputWithImage) bindings[1]
            , (DefaultInputWithImage) bindings[2]
            , (TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        this.emailInputWidget.setTag(null);
        this.passwordInputWidget.setTag(null);
        this.tvForgotPassword.setTag(null);
        setRootTag(root);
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
                setViewModel((EmailLoginViewModel) variable);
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

    public void setViewModel(EmailLoginViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    private EmailLoginViewData currentViewData() {
        EmailLoginViewModel viewModel = mViewModel;
        return viewModel != null ? viewModel.getLoginViewData().getValue() : null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EmailLoginViewModel viewModel = mViewModel;
        LiveData<EmailLoginViewData> viewData = null;
        EmailLoginViewData value = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewData = viewModel.getLoginViewData();
            }
            updateLiveDataRegistration(0, viewData);
            if (viewData != null) {
                value = viewData.getValue();
            }
            if (value != null) {
                texts = value.getTexts();
            }
            DefaultInputWithImage.setInputHint(this.emailInputWidget, texts != null ? texts.get("email_login_email_placeholder") : null);
            DefaultInputWithImage.setInputHint(this.passwordInputWidget, texts != null ? texts.get("email_login_password_placeholder") : null);
            TextViewBindingAdapter.setText(this.tvForgotPassword, texts != null ? texts.get("email_login_forgot_password") : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The typed text goes into the view data first, so the view model validates and
            // submits what the form shows.
            this.emailInputWidget.setOnTextChangeListener(text -> {
                EmailLoginViewData data = currentViewData();
                if (data != null) {
                    data.setEmail(text.toString());
                }
                if (mViewModel != null) {
                    mViewModel.onEmailTextChanged(text);
                }
            });
            this.passwordInputWidget.setOnTextChangeListener(text -> {
                EmailLoginViewData data = currentViewData();
                if (data != null) {
                    data.setPassword(text.toString());
                }
                if (mViewModel != null) {
                    mViewModel.onPasswordTextChanged(text);
                }
            });
            // The inputs' watchers hand each edit to the listeners above and keep the view data
            // in step with what the inputs show.
            DefaultInputWithImage.addInputTextWatcher(this.emailInputWidget, () -> {
                EmailLoginViewData data = currentViewData();
                if (data != null) {
                    data.setEmail(this.emailInputWidget.getText());
                }
            });
            DefaultInputWithImage.addInputTextWatcher(this.passwordInputWidget, () -> {
                EmailLoginViewData data = currentViewData();
                if (data != null) {
                    data.setPassword(this.passwordInputWidget.getText());
                }
            });
            this.tvForgotPassword.setOnClickListener(v -> {
                if (mViewModel != null) {
                    mViewModel.onForgotPasswordClicked();
                }
            });
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.loginViewData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
