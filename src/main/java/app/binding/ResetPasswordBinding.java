/*
 * Binds a reset-password screen to the viewData LiveData of a ResetPasswordViewModel, with two-way
 * text for the new-password and repeated-password inputs and a two-way general message.
 * executeBindings copies both passwords, the strength and validity flags, the loading flag, the
 * message and four translated strings into the inputs, app bar, reset button, loader and message
 * layout. Only a 0x4 pass wires the text watchers, text-change listeners and click listeners.
 * Typing in an input reaches two places: an inverse callback writes the text into the current view
 * data object, and a text-change listener calls the matching view model method. Dirty bits on this
 * instance, guarded by its lock, mark a new value (0x1), a new view model (0x2) or a full
 * invalidation (0x4).
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import callback.BackButtonListener;
import callback.ClickHandler;
import callback.OnTextChanged;
import textchange.TextChangeListener;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.PasswordStrengthLayout;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import message.GeneralMessage;
import resetpassword.ResetPasswordViewData;
import resetpassword.ResetPasswordViewModel;
import translations.Translations;

public class ResetPasswordBinding extends ResetPasswordBindingBase implements OnTextChanged.Listener, BackButtonListener.BackButtonHandler, ClickHandler.Listener  {

    /**
     * No included layouts; three views have ids but no binding expressions, so the id table gives
     * them slots 7, 8 and 9 after the tagged views in 0 to 6.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludesReset;
    private static final SparseIntArray sViewsResetPassword;
    static {
        sIncludesReset = null;
        sViewsResetPassword = new SparseIntArray();
        sViewsResetPassword.put(R.id.imageView, 7);
        sViewsResetPassword.put(R.id.a_reset_password_instructions, 8);
        sViewsResetPassword.put(R.id.a_reset_password_psl_password_strength_layout, 9);
    }
    // views
    private final ScrollView scrollContainer;
    /**
     * The root scroll view and the loader are held here rather than in the base class; the loader
     * receives the view data's loading flag.
     */
    private final DefaultLoader loader;
    // listeners
    private final TextChangeListener repeatTextListener;
    /**
     * Declared as appbar.BackButtonListener but holds a callback.BackButtonListener, which must
     * therefore be a subtype of it; it is built with source id 1.
     */
    private final appbar.BackButtonListener backListener;
    /**
     * Click listener for the reset button, built with source id 4.
     */
    private final View.OnClickListener resetClickListener;
    /**
     * Text-change listener for the passwordInput input, built with source id 2; onTextChanged
     * tells the two inputs apart by ids 2 and 3.
     */
    private final TextChangeListener newTextListener;
    private long mDirtyFlags = -1L;
    // Inverse Binding Event Handlers
    private InverseBindingListener generalMessageCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.viewData.getValue().generalMessage
            //         is viewModel.viewData.getValue().setGeneralMessage(generalMessage)
            GeneralMessage generalMessage = generalMessageLayout.getGeneralMessage();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ResetPasswordViewModel viewModel = mViewModel;
            // viewModel.viewData.getValue()
            ResetPasswordViewData viewModelViewDataF = null;
            // viewModel.viewData
            LiveData<ResetPasswordViewData> viewModelViewData = null;
            // viewModel.viewData != null
            boolean viewModelViewDataJavaLangObjectNull = false;



            // Any null in the chain of view model, LiveData and current value ends the write-back
            // with no effect.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelViewData = viewModel.getViewData();

                viewModelViewDataJavaLangObjectNull = (viewModelViewData) != (null);
                if (viewModelViewDataJavaLangObjectNull) {


                    viewModelViewDataF = viewModelViewData.getValue();

                    boolean viewModelViewDataFJavaLangObjectNull = (viewModelViewDataF) != (null);
                    if (viewModelViewDataFJavaLangObjectNull) {


                        viewModelViewDataF.setGeneralMessage(generalMessage);
                    }
                }
            }
        }
    };
    /**
     * Write-back for passwordInput: each time its watcher fires, the input's text is copied into
     * the view data's password.
     */
    private InverseBindingListener newPasswordCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.viewData.getValue().password
            //         is viewModel.viewData.getValue().setPassword(text)
            String viewModelViewDataFPassword = passwordInput.getText();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ResetPasswordViewModel viewModel = mViewModel;
            // viewModel.viewData.getValue()
            ResetPasswordViewData viewModelViewDataF = null;
            // viewModel.viewData
            LiveData<ResetPasswordViewData> viewModelViewData = null;
            // viewModel.viewData != null
            boolean viewModelViewDataJavaLangObjectNull = false;



            // Uses the same null chain as the message callback, so typed text is dropped while no
            // view model or value exists.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelViewData = viewModel.getViewData();

                viewModelViewDataJavaLangObjectNull = (viewModelViewData) != (null);
                if (viewModelViewDataJavaLangObjectNull) {


                    viewModelViewDataF = viewModelViewData.getValue();

                    boolean viewModelViewDataFJavaLangObjectNull = (viewModelViewDataF) != (null);
                    if (viewModelViewDataFJavaLangObjectNull) {


                        // Writes into the object the LiveData currently holds; executeBindings
                        // pushes password back through setInputText, completing the two-way loop.
                        viewModelViewDataF.setPassword(viewModelViewDataFPassword);
                    }
                }
            }
        }
    };
    /**
     * Write-back for passwordMatchIndicator, whose text becomes the view data's repeatedPassword.
     */
    private InverseBindingListener repeatPasswordCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.viewData.getValue().repeatedPassword
            //         is viewModel.viewData.getValue().setRepeatedPassword(text)
            String viewModelViewDataFRepeatedPassword = passwordMatchIndicator.getText();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ResetPasswordViewModel viewModel = mViewModel;
            // viewModel.viewData.getValue()
            ResetPasswordViewData viewModelViewDataF = null;
            // viewModel.viewData
            LiveData<ResetPasswordViewData> viewModelViewData = null;
            // viewModel.viewData != null
            boolean viewModelViewDataJavaLangObjectNull = false;



            // Keeps the repeated text only if a view model, its LiveData and a current value all
            // exist.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelViewData = viewModel.getViewData();

                viewModelViewDataJavaLangObjectNull = (viewModelViewData) != (null);
                if (viewModelViewDataJavaLangObjectNull) {


                    viewModelViewDataF = viewModelViewData.getValue();

                    boolean viewModelViewDataFJavaLangObjectNull = (viewModelViewDataF) != (null);
                    if (viewModelViewDataFJavaLangObjectNull) {


                        // No setValue is called on the LiveData here; only the held object is
                        // changed.
                        viewModelViewDataF.setRepeatedPassword(viewModelViewDataFRepeatedPassword);
                    }
                }
            }
        }
    };

    public ResetPasswordBinding(DataBindingComponent bindingComponent,
                                View root) {
        // Ten slots: 0 to 6 from layout tags and 7 to 9 from the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludesReset, sViewsResetPassword));
    }

    private ResetPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only the viewData LiveData is observed, under local id 0; slots 7
        // to 9 fill the image, the instructions text and the strength layout.
        super(bindingComponent, root, 1
                , (DefaultAppBar) bindings[1]
                , (DefaultButton) bindings[4]
                , (GeneralMessageLayout) bindings[5]
                , (DefaultInputWithImage) bindings[2]
                , (DefaultInputWithImage) bindings[3]
                , (TextView) bindings[8]
                , (PasswordStrengthLayout) bindings[9]
                , (ImageView) bindings[7]
        );
        // Clears the mapping tags on the views passed to the base class, now that each has been
        // located.
        this.appBar.setTag(null);
        this.resetButton.setTag(null);
        this.generalMessageLayout.setTag(null);
        this.passwordInput.setTag(null);
        this.passwordMatchIndicator.setTag(null);
        // The root and the loader are cast here because this class, not the base, holds them.
        this.scrollContainer = (ScrollView) bindings[0];
        this.scrollContainer.setTag(null);
        this.loader = (DefaultLoader) bindings[6];
        this.loader.setTag(null);
        setRootTag(root);

        // Ids 2 and 3 let a single onTextChanged route the two inputs; ids 1 and 4 go to handlers
        // that never read their id.
        this.repeatTextListener = new OnTextChanged(this, 3);
        this.backListener = new BackButtonListener(this, 1);
        this.resetClickListener = new ClickHandler(this, 4);
        this.newTextListener = new OnTextChanged(this, 2);
        // Placed after the listeners are assigned, since the 0x4 pass it triggers attaches them.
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
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x4 forces both the wiring block and the data block on the next pass.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local id 0 is the viewData LiveData; other ids report no change.
            case 0 :
                return onChangeViewModel((androidx.lifecycle.MutableLiveData<ResetPasswordViewData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(androidx.lifecycle.MutableLiveData<ResetPasswordViewData> ViewModel, int fieldId) {
        // Field id 0 is a new LiveData value, which sets 0x1 so the next pass re-reads viewData.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 4 is the view model variable; any other id returns false.
        if (4 == variableId) {
            setViewModel((ResetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only 0x2, so the data block reruns but nothing is rewired; every handler reads
     * mViewModel when called, so it reaches the new view model.
     */
    public void setViewModel(ResetPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the bits under the lock so updates during the pass schedule a
        // further one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelViewDataPassword = null;
        boolean viewModelViewDataIsStrengthValid = false;
        GeneralMessage viewModelViewDataGeneralMessage = null;
        boolean viewModelViewDataIsValid = false;
        boolean viewModelViewDataLoading = false;
        String androidStringResetPasswordScreenTitle = null;
        String viewModelViewDataRepeatedPassword = null;
        Translations viewModelViewDataTexts = null;
        String androidStringResetPasswordNewPasswordPlaceholder = null;
        String androidStringResetPasswordResetButton = null;
        String androidStringResetPasswordRepeatPasswordPlaceholder = null;
        ResetPasswordViewModel viewModel = mViewModel;
        LiveData<ResetPasswordViewData> viewModelViewDataJavaLangObject = null;
        ResetPasswordViewData viewModelViewDataJavaLangObjectF = null;

        // Runs for any dirty bit; the reads below stop at the first null among the view model, its
        // LiveData and the current value.
        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.viewData
                viewModelViewDataJavaLangObject = viewModel.getViewData();
            }
            // Moves the observer on local id 0 to the current view model's LiveData, so edits to a
            // replaced view model's data no longer trigger rebinds.
            updateLiveDataRegistration(0, viewModelViewDataJavaLangObject);


            if (viewModelViewDataJavaLangObject != null) {
                // read viewModel.viewData.getValue()
                viewModelViewDataJavaLangObjectF = viewModelViewDataJavaLangObject.getValue();
            }


            // With no value, both check-mark flags are false, the passwordMatchIndicator input and
            // the reset button are disabled, and both inputs get null text.
            if (viewModelViewDataJavaLangObjectF != null) {
                // read viewModel.viewData.getValue().password
                viewModelViewDataPassword = viewModelViewDataJavaLangObjectF.getPassword();
                // read viewModel.viewData.getValue().isStrengthValid
                viewModelViewDataIsStrengthValid = viewModelViewDataJavaLangObjectF.isStrengthValid();
                // read viewModel.viewData.getValue().generalMessage
                viewModelViewDataGeneralMessage = viewModelViewDataJavaLangObjectF.getGeneralMessage();
                // read viewModel.viewData.getValue().isValid
                viewModelViewDataIsValid = viewModelViewDataJavaLangObjectF.isValid();
                // read viewModel.viewData.getValue().loading
                viewModelViewDataLoading = viewModelViewDataJavaLangObjectF.getLoading();
                // read viewModel.viewData.getValue().repeatedPassword
                viewModelViewDataRepeatedPassword = viewModelViewDataJavaLangObjectF.getRepeatedPassword();
                // read viewModel.viewData.getValue().texts
                viewModelViewDataTexts = viewModelViewDataJavaLangObjectF.getTexts();
            }




            // The title, reset button label and both input hints all come from translation keys,
            // so a null texts object leaves all four null.
            if (viewModelViewDataTexts != null) {
                // read viewModel.viewData.getValue().texts.reset_password_screen_title
                androidStringResetPasswordScreenTitle = viewModelViewDataTexts.get("reset_password_screen_title");
                // read viewModel.viewData.getValue().texts.reset_password_new_password_placeholder
                androidStringResetPasswordNewPasswordPlaceholder = viewModelViewDataTexts.get("reset_password_new_password_placeholder");
                // read viewModel.viewData.getValue().texts.reset_password_reset_button
                androidStringResetPasswordResetButton = viewModelViewDataTexts.get("reset_password_reset_button");
                // read viewModel.viewData.getValue().texts.reset_password_repeat_password_placeholder
                androidStringResetPasswordRepeatPasswordPlaceholder = viewModelViewDataTexts.get("reset_password_repeat_password_placeholder");
            }
        }
        // Only a full invalidation reaches this block; each input gets its write-back watcher and
        // its text-change listener, so one keystroke both updates the view data field and calls
        // the view model.
        if ((dirtyFlags & 0x4L) != 0) {

            lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout.setGeneralMessageListener(this.generalMessageLayout, generalMessageCallback);
            lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage.addInputTextWatcher(this.passwordInput, newPasswordCallback);
            this.passwordInput.setOnTextChangeListener(this.newTextListener);
            lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage.addInputTextWatcher(this.passwordMatchIndicator, repeatPasswordCallback);
            this.passwordMatchIndicator.setOnTextChangeListener(this.repeatTextListener);
            this.appBar.setOnBackButtonClickListener(this.backListener);
            this.resetButton.setOnClickListener(this.resetClickListener);
        }
        // isStrengthValid drives the first check mark and enables passwordMatchIndicator, while
        // isValid drives the second check mark and enables the reset button. For example, strength
        // true and valid false gives the first check true, the second input enabled, the second
        // check false and the reset button disabled.
        if ((dirtyFlags & 0x7L) != 0) {

            lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout.setGeneralMessage(this.generalMessageLayout, viewModelViewDataGeneralMessage);
            lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage.setCheckMarkVisible(this.passwordInput, viewModelViewDataIsStrengthValid);
            lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage.setInputHint(this.passwordInput, androidStringResetPasswordNewPasswordPlaceholder);
            // Pushes the stored password back into the input on every pass that reaches this
            // block.
            lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage.setInputText(this.passwordInput, viewModelViewDataPassword);
            // The repeated-password input stays disabled until the new password passes the
            // strength check.
            this.passwordMatchIndicator.setEnabled(viewModelViewDataIsStrengthValid);
            lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage.setCheckMarkVisible(this.passwordMatchIndicator, viewModelViewDataIsValid);
            lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage.setInputHint(this.passwordMatchIndicator, androidStringResetPasswordRepeatPasswordPlaceholder);
            lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage.setInputText(this.passwordMatchIndicator, viewModelViewDataRepeatedPassword);
            BindingAdaptersKt.setVisible(this.loader, viewModelViewDataLoading);
            lv.bite.manabite.customviews.defaultappbar.DefaultAppBar.setTitle(this.appBar, androidStringResetPasswordScreenTitle);
            // The reset button is enabled only while the view data reports isValid.
            this.resetButton.setEnabled(viewModelViewDataIsValid);
            lv.bite.manabite.customviews.DefaultButton.setText(this.resetButton, androidStringResetPasswordResetButton);

        }
    }

    /**
     * Routes by source id: 3 from passwordMatchIndicator goes to onRepeatedPasswordTextChanged and
     * 2 from passwordInput to onPasswordTextChanged; other ids, and any change while no view model
     * is set, are ignored.
     */
    @Override
    public final void onTextChanged(int sourceId, java.lang.CharSequence text) {
        switch(sourceId) {
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ResetPasswordViewModel viewModel = mViewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onRepeatedPasswordTextChanged(text);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                ResetPasswordViewModel viewModel = mViewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onPasswordTextChanged(text);
                }
                break;
            }
        }
    }
    /**
     * Ignores the source id and the clicked view and calls onResetClicked on the current view
     * model if one is set.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ResetPasswordViewModel viewModel = mViewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onResetClicked();
        }
    }
    /**
     * Forwards a back-button press to the current view model, or does nothing when none is set.
     */
    @Override
    public final void onBackButtonClick(int sourceId) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ResetPasswordViewModel viewModel = mViewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onBackButtonClicked();
        }
    }
}
