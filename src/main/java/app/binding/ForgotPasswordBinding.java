/*
 * Connects the forgot-password screen's views to a ForgotPasswordViewModel. It observes the
 * model's LiveData state and copies the view data's translated texts, e-mail, general message and
 * loading flag into the views. Edits of the e-mail input and of the general message are written
 * back into the current view data. Button, text and back callbacks are numbered objects that route
 * to the view model's handlers. A dirty-flag word, guarded by this object's lock, records what
 * changed: setViewModel, state updates and invalidateAll set bits and request a rebind, and
 * executeBindings consumes them, attaching listeners only on a full invalidation.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import appbar.BackButtonListener;

import callback.ClickHandler;
import callback.OnTextChanged;

import app.forgotpassword.ForgotPasswordViewData;
import app.forgotpassword.ForgotPasswordViewModel;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

import message.GeneralMessage;

import textchange.TextChangeListener;

import translations.Translations;

/**
 * Acts as the target of every numbered callback it creates. The id given to each callback object
 * comes back in onClick, onTextChanged or onBackButtonClick.
 */
public class ForgotPasswordBinding extends ForgotPasswordBaseBinding implements OnTextChanged.Listener, ClickHandler.Listener, callback.BackButtonListener.BackButtonHandler {

    /**
     * The layout has no included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of four views that are found by id rather than by tag to slots 11 to 14 of the
     * bindings array. Slots 0 to 10 hold the root and the views that have bindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // writes the edited e-mail back into the current view data
    private InverseBindingListener emailInputTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Walks the view model, its state and the current value. If any of them is null, the
            // typed text is dropped. The value object is changed in place, and no new value is
            // posted to the LiveData.
            String text = ForgotPasswordBinding.this.emailInputWidget.getText();
            ForgotPasswordViewModel viewModel = ForgotPasswordBinding.this.viewModel;
            if (viewModel != null) {
                LiveData<ForgotPasswordViewData> viewModelState = viewModel.getState();
                if (viewModelState != null) {
                    ForgotPasswordViewData viewModelData = viewModelState.getValue();
                    if (viewModelData != null) {
                        viewModelData.setEmail(text);
                    }
                }
            }
        }
    };
    // writes the shown general message back into the current view data
    private InverseBindingListener generalMessageAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Follows the same null chain as the e-mail listener. Only the current view data
            // object is updated, and nothing is posted to the LiveData.
            GeneralMessage generalMessage = ForgotPasswordBinding.this.generalMessage.getGeneralMessage();
            ForgotPasswordViewModel viewModel = ForgotPasswordBinding.this.viewModel;
            if (viewModel != null) {
                LiveData<ForgotPasswordViewData> viewModelState = viewModel.getState();
                if (viewModelState != null) {
                    ForgotPasswordViewData viewModelData = viewModelState.getValue();
                    if (viewModelData != null) {
                        viewModelData.setGeneralMessage(generalMessage);
                    }
                }
            }
        }
    };
    // bit 0: view model data changed, bit 1: view model set, bit 2: listeners to attach
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Slot 0 of the bindings array. It is held here, like the loader in slot 10, rather than in
     * the base class.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final DefaultLoader loader;
    /**
     * Callback objects are created once in the constructor, each carrying the id that the matching
     * handler switches on: back is 1, e-mail text 2, send link 3, register 4 and open mail 5.
     */
    private final TextChangeListener emailTextChangeListener;
    private final View.OnClickListener registerLinkClickListener;
    private final View.OnClickListener sendLinkClickListener;
    private final BackButtonListener backClickListener;
    private final View.OnClickListener openMailClickListener;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView, 11);
        sViewsWithIds.put(R.id.a_forgot_password_email_container, 12);
        sViewsWithIds.put(R.id.a_forgot_password_link_sent_container, 13);
        sViewsWithIds.put(R.id.a_forgot_password_link_sent_subtitle, 14);
    }

    public ForgotPasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 15 covers the root at 0, the tagged views 1 to 10 and the id-mapped
        // views 11 to 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private ForgotPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields. Field 0 is the view model's state LiveData,
        // which is registered in executeBindings and handled in onFieldChange.
        super(bindingComponent, root, 1
                , (DefaultAppBar) bindings[1]
                , (DefaultButton) bindings[8]
                , (DefaultButton) bindings[4]
                , (TextView) bindings[2]
                , (DefaultInputWithImage) bindings[3]
                , (ConstraintLayout) bindings[12]
                , (ConstraintLayout) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (GeneralMessageLayout) bindings[9]
                , (ImageView) bindings[11]
        );
        // Clears the tags that mapBindings used to find these views.
        this.appBar.setTag(null);
        this.openMailButton.setTag(null);
        this.sendLinkButton.setTag(null);
        this.descriptionView.setTag(null);
        this.emailInputWidget.setTag(null);
        this.headingView.setTag(null);
        this.tvRegisterNewAccount.setTag(null);
        this.emailLoginView.setTag(null);
        this.generalMessage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loader = (DefaultLoader) bindings[10];
        this.loader.setTag(null);
        // Stores this binding on the root view so that it can be found again from the view.
        setRootTag(root);
        this.emailTextChangeListener = new OnTextChanged(this, 2);
        this.registerLinkClickListener = new ClickHandler(this, 4);
        this.sendLinkClickListener = new ClickHandler(this, 3);
        this.backClickListener = new callback.BackButtonListener(this, 1);
        this.openMailClickListener = new ClickHandler(this, 5);
        // Runs last so that the first binding pass happens only after every callback field has
        // been assigned. It replaces the all-ones start value of the dirty flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the flags to 4 rather than ORing them in. Bit 2 alone passes both the listener
            // test (0x4) and the value test (0x7), so one pass rebinds everything and any earlier
            // bits are not needed.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setViewModel, state change or invalidation until executeBindings
            // clears the word.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 4 is the variable id of viewModel, the same id passed to notifyPropertyChanged. Any
        // other id is left unhandled, and returning false tells the caller so.
        if (4 == variableId) {
            setViewModel((ForgotPasswordViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ForgotPasswordViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 1 makes the next pass call getState again, so the LiveData registration moves to
            // the new model's state. With a null model, the views get null texts and the loader
            // gets false.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, so changes from any other local field are reported as
        // unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelData((MutableLiveData<ForgotPasswordViewData>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelData(MutableLiveData<ForgotPasswordViewData> object, int fieldId) {
        // fieldId 0 is the all-properties id that a LiveData change arrives with. It sets bit 0,
        // and returning true asks for a rebind.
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
        // Copies and clears the flags under the lock. A change that arrives during this pass
        // therefore sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ForgotPasswordViewModel viewModel = this.viewModel;
        ForgotPasswordViewData viewModelData = null;
        GeneralMessage viewModelDataGeneralMessage = null;
        boolean viewModelDataLoading = false;
        Translations viewModelDataTranslations = null;
        String viewModelDataEmail = null;
        String viewModelDataTextsResetPasswordEmailPlaceholder = null;
        String viewModelDataTextsResetPasswordHeading = null;
        String viewModelDataTextsEmailLoginText = null;
        String viewModelDataTextsResetPasswordScreenTitle = null;
        String viewModelDataTextsResetPasswordSendLinkButton = null;
        String viewModelDataTextsResetPasswordOpenMailButton = null;
        String viewModelDataTextsResetPasswordText = null;
        String viewModelDataTextsEmailLoginRegisterLinkText = null;
        LiveData<ForgotPasswordViewData> viewModelState = null;

        // Any of the three bits causes the whole chain to be read again. A null at any step leaves
        // the later values at null or false, and those values are then pushed to the views.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelState = viewModel.getState();
            }
            // Called even with a null state, so that a previously observed state stops being
            // observed.
            updateLiveDataRegistration(0, viewModelState);

            if (viewModelState != null) {
                viewModelData = viewModelState.getValue();
            }

            if (viewModelData != null) {
                viewModelDataGeneralMessage = viewModelData.getGeneralMessage();
                viewModelDataLoading = viewModelData.getLoading();
                viewModelDataTranslations = viewModelData.getTexts();
                viewModelDataEmail = viewModelData.getEmail();
            }

            // Each text is looked up by a fixed translation key. With no translations, every text
            // view, title and hint receives null.
            if (viewModelDataTranslations != null) {
                viewModelDataTextsResetPasswordEmailPlaceholder = viewModelDataTranslations.get("reset_password_email_placeholder");
                viewModelDataTextsResetPasswordHeading = viewModelDataTranslations.get("reset_password_heading");
                viewModelDataTextsEmailLoginText = viewModelDataTranslations.get("email_login_text");
                viewModelDataTextsResetPasswordScreenTitle = viewModelDataTranslations.get("reset_password_screen_title");
                viewModelDataTextsResetPasswordSendLinkButton = viewModelDataTranslations.get("reset_password_send_link_button");
                viewModelDataTextsResetPasswordOpenMailButton = viewModelDataTranslations.get("reset_password_open_mail_button");
                viewModelDataTextsResetPasswordText = viewModelDataTranslations.get("reset_password_text");
                viewModelDataTextsEmailLoginRegisterLinkText = viewModelDataTranslations.get("email_login_register_link_text");
            }
        }
        // Listeners are attached only when bit 2 is set, which happens on construction and on
        // invalidateAll, not on model or data changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.appBar.setOnBackButtonClickListener(this.backClickListener);
            this.openMailButton.setOnClickListener(this.openMailClickListener);
            this.sendLinkButton.setOnClickListener(this.sendLinkClickListener);
            DefaultInputWithImage.addInputTextWatcher(this.emailInputWidget, this.emailInputTextAttrChanged);
            this.emailInputWidget.setOnTextChangeListener(this.emailTextChangeListener);
            this.tvRegisterNewAccount.setOnClickListener(this.registerLinkClickListener);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, this.generalMessageAttrChanged);
        }
        // For example, after setViewModel alone the flags are 2: 2 & 0x4 is zero, so the listeners
        // are left as they are, while 2 & 0x7 is non-zero, so all texts, the e-mail, the message
        // and the loader are refreshed.
        if ((dirtyFlags & 0x7L) != 0) {
            DefaultAppBar.setTitle(this.appBar, viewModelDataTextsResetPasswordScreenTitle);
            DefaultButton.setText(this.openMailButton, viewModelDataTextsResetPasswordOpenMailButton);
            DefaultButton.setText(this.sendLinkButton, viewModelDataTextsResetPasswordSendLinkButton);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, viewModelDataTextsResetPasswordText);
            DefaultInputWithImage.setInputHint(this.emailInputWidget, viewModelDataTextsResetPasswordEmailPlaceholder);
            DefaultInputWithImage.setInputText(this.emailInputWidget, viewModelDataEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headingView, viewModelDataTextsResetPasswordHeading);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRegisterNewAccount, viewModelDataTextsEmailLoginRegisterLinkText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailLoginView, viewModelDataTextsEmailLoginText);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewModelDataGeneralMessage);
            BindingAdaptersKt.setVisible(this.loader, viewModelDataLoading);
        }
    }

    @Override
    public final void onTextChanged(int id, CharSequence s) {
        // The id is not checked, because only the e-mail input uses an OnTextChanged (id 2).
        // With no view model the change is ignored.
        ForgotPasswordViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onEmailTextChanged();
        }
    }

    @Override
    public final void onClick(int id, View arg1) {
        // Each case reads the field once into a local and does nothing when no view model is set.
        // Ids other than 3, 4 and 5 have no effect.
        switch (id) {
            case 3: {
                ForgotPasswordViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSendLinkClicked();
                }
                break;
            }
            case 4: {
                ForgotPasswordViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onRegisterClicked();
                }
                break;
            }
            case 5: {
                ForgotPasswordViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onOpenMailClicked();
                }
                break;
            }
        }
    }

    @Override
    public final void onBackButtonClick(int id) {
        // The id is not checked, because the app bar's callback (id 1) is the only
        // callback.BackButtonListener. With no view model the press is ignored.
        ForgotPasswordViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onBackButtonClicked();
        }
    }
}
