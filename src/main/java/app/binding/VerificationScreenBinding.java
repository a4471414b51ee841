/*
 * Concrete binding that links CodeValidationViewModel to a verification screen's app bar, loader,
 * general message, code input and three texts. setViewModel stores the model and marks it dirty.
 * executeBindings reads the model's LiveData of CodeVerificationState and registers it, so later
 * value changes mark the binding dirty again through onFieldChange. It then copies the title,
 * resend text, loading state, message and translated texts into the views. The first pass after
 * invalidateAll also installs listeners that route back clicks, resend clicks, entered codes and
 * message edits to the view model. Every change of dirtyFlags after construction happens inside
 * synchronized(this).
 */
package app.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.codeview.CodeView;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public class VerificationScreenBinding extends CodeViewScreenBindingBase implements callback.ClickHandler.Listener, callback.BackButtonListener.BackButtonHandler, callback.CodeEnteredCallback.CodeEnteredHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    // views
    private final ConstraintLayout rootLayout;

    /**
     * Two-way path from the view: when the general message layout reports a change, its current
     * message is written into the current CodeVerificationState. The view model, the LiveData and
     * its value are each null-checked, and if any is null the change is dropped. The state object
     * is changed in place, and no new value is set on the LiveData.
     */
    private androidx.databinding.InverseBindingListener generalMessageCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // View Changes -> ViewModel
            message.GeneralMessage messageVar = generalMessage.getGeneralMessage();
            // Nullable: CodeValidationViewModel
            verification.CodeValidationViewModel viewModelVar = viewModel;
            // Nullable: LiveData<CodeVerificationState>
            boolean notNull = false;
            LiveData<verification.CodeVerificationState> codeVerificationLiveData = null;
            // Nullable: CodeVerificationState
            verification.CodeVerificationState codeVerificationState = null;

            notNull = (viewModelVar) != (null);
            if (notNull) {
                codeVerificationLiveData = viewModelVar.getCodeVerificationViewLiveData();


                notNull = (codeVerificationLiveData) != (null);
                if (notNull) {
                    codeVerificationState = codeVerificationLiveData.getValue();


                    notNull = (codeVerificationState) != (null);
                    if (notNull) {
                        // Update ViewModel data
                        codeVerificationState.setGeneralMessage(messageVar);
                    }
                }
            }

        }
    };

    // listeners
    private final View.OnClickListener resendClickListener;
    private final appbar.BackButtonListener backClickListener;
    private final codeinput.CodeEnteredListener codeEnteredListener;
    // dirty flag
    private  long dirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): viewModel.codeVerificationViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/


    static {
        sViewsWithIds = new SparseIntArray();
        // Only imageView is found through this table, at slot 8. Of the 9 slots, index 0 is the
        // root, and slots 1 to 7 are filled by mapBindings without an entry here.
        sViewsWithIds.put(R.id.imageView, 8);
    }

    public VerificationScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds));
    }
    private VerificationScreenBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 gives one observable slot, index 0, which updateLiveDataRegistration
        // uses for the view model's LiveData.
        super(bindingComponent, root, 1
            , (DefaultAppBar) bindings[1]
            , (DefaultLoader) bindings[6]
            , (GeneralMessageLayout) bindings[7]
            , (CodeView) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (ImageView) bindings[8]
            , (TextView) bindings[4]
            );
        this.appBar.setTag(null);
        this.loader.setTag(null);
        this.generalMessage.setTag(null);
        this.codeView.setTag(null);
        this.titleText.setTag(null);
        this.bodyText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        // listeners
        resendClickListener = new callback.ClickHandler(this, 3);
        backClickListener = new callback.BackButtonListener(this, 1);
        codeEnteredListener = new callback.CodeEnteredCallback(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 matches both the 0x7 and 0x4 checks in executeBindings. The next pass
                // therefore installs the listeners and refreshes every bound value.
                dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Variable id 4 is the view model; other ids return false. setViewModel passes the
            // same number to notifyPropertyChanged.
            if (4 == variableId) {
                setViewModel((verification.CodeValidationViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

            public void setViewModel(verification.CodeValidationViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 falls only under the 0x7 check. A new view model therefore refreshes the
            // values but does not reinstall the listeners.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the LiveData registered in executeBindings; changes from any other
        // local field are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData((androidx.lifecycle.MutableLiveData<verification.CodeVerificationState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelData(androidx.lifecycle.MutableLiveData<verification.CodeVerificationState> ViewModelData, int fieldId) {
        switch (fieldId) {
            // Field id 0 is a change of the LiveData's value. It sets bit 0x1, and returning true
            // makes the library schedule a rebind.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. A change arriving during this pass
            // sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String didNotReceiveCodeText = null;
        translations.Translations texts = null;
        String screenTitle = null;
        boolean codeVerificationStateIsLoading = false;
        verification.CodeValidationViewModel viewModel = this.viewModel;
        SpannableStringBuilder codeVerificationStateTitle = null;
        // Nullable: LiveData<CodeVerificationState>
        LiveData<verification.CodeVerificationState> viewModelCodeVerificationViewLiveData = null;
        // Nullable: CodeVerificationState
        verification.CodeVerificationState codeVerificationState = null;
        message.GeneralMessage codeVerificationStateGeneralMessage = null;
        SpannableStringBuilder codeVerificationStateResendText = null;

        // Example: after a LiveData change only 0x1 is set. 0x1 & 0x7 is nonzero, so the state
        // chain is read again, while 0x1 & 0x4 is zero, so the listeners are left alone.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.codeVerificationViewLiveData
                    viewModelCodeVerificationViewLiveData = viewModel.getCodeVerificationViewLiveData();
                }
                // Called even with a null LiveData, which stops observing whatever was registered
                // in slot 0 before. A non-null LiveData is observed from here on.
                updateLiveDataRegistration(0, viewModelCodeVerificationViewLiveData);


                if (viewModelCodeVerificationViewLiveData != null) {
                    // read viewModel.codeVerificationViewLiveData.value
                    codeVerificationState = viewModelCodeVerificationViewLiveData.getValue();
                }


                // With no state, the bound values keep their defaults (null texts and message,
                // loading false), and the setters below apply those to the views.
                if (codeVerificationState != null) {
                    // read codeVerificationState.title
                    codeVerificationStateTitle = codeVerificationState.getTitle();
                    // read codeVerificationState.generalMessage
                    codeVerificationStateGeneralMessage = codeVerificationState.getGeneralMessage();
                    // read codeVerificationState.isLoading
                    codeVerificationStateIsLoading = codeVerificationState.getLoading();
                    // read codeVerificationState.texts
                    texts = codeVerificationState.getTexts();
                    // read codeVerificationState.resendText
                    codeVerificationStateResendText = codeVerificationState.getResendText();
            }


                // Both translation keys are read only when texts exists. Otherwise the app bar
                // title and the footer text receive null.
                if (texts != null) {
                    // read codeVerificationState.texts.verificationMsisdnDidNotReceiveCodeText
                    didNotReceiveCodeText = texts.get("verification_msisdn_did_not_receive_code_text");
                    // read codeVerificationState.texts.verificationScreenTitle
                    screenTitle = texts.get("verification_screen_title");
                }
            }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only invalidateAll sets bit 0x4, so listeners are installed once per full
            // invalidation and not on each value change.
            this.appBar.setOnBackButtonClickListener(backClickListener);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, generalMessageCallback);
            this.codeView.setOnCodeEnteredListener(codeEnteredListener);
            // titleText gets the resend click listener and, below, the resend text, while bodyText
            // shows the state title.
            this.titleText.setOnClickListener(resendClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                DefaultAppBar.setTitle(this.appBar, screenTitle);
                BindingAdaptersKt.setVisible(this.loader, codeVerificationStateIsLoading);
                GeneralMessageLayout.setGeneralMessage(this.generalMessage, codeVerificationStateGeneralMessage);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, codeVerificationStateResendText);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, codeVerificationStateTitle);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, didNotReceiveCodeText);
        }
    }
    // Listener
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        verification.CodeValidationViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The model was copied to a local first, so the null check and the call use the same
        // reference even if setViewModel runs in between.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Only titleText uses resendClickListener, so this runs for its clicks. sourceId and
            // the clicked view are not used.
            viewModel.onResendClicked();
        }
    }
    @Override
    public final void onBackButtonClick(int sourceId ) {
        // localize variables for thread safety
        // viewModel
        verification.CodeValidationViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Reached from the app bar's back button; with no view model the click does nothing.
            viewModel.onBackButtonClicked();
        }
    }
    @Override
    public final void onCodeEnteredCallback(int sourceId ,String callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        verification.CodeValidationViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Forwards the entered code string unchanged; with no view model the code is dropped.
            viewModel.onCodeEntered(callbackArg_0);
        }
    }
}
