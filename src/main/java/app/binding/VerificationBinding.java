/*
 * Drives a code-verification screen from a CodeVerificationViewModel. The view model's state
 * LiveData supplies a title, a loading flag, a general message and a translation table.
 * executeBindings spreads these over the app bar, loader, message layout and three text views.
 * Input comes back in four ways: the app bar's back button, a finished code from the code view,
 * and a tap on the resend text each reach the view model through a numbered callback object, while
 * edits reported by the message layout are written into the current state by an inverse listener.
 * Dirty bits are 0x1 for a state emission, 0x2 for a new view model and 0x4 for a full
 * invalidation.
 */
package app.binding;

import android.text.SpannableStringBuilder;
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

import app.viewmodel.verification.CodeVerificationViewModel;
import app.viewmodel.verification.VerificationScreenState;
import appbar.BackButtonListener;
import callback.ClickHandler;
import callback.CodeEnteredCallback;
import codeinput.CodeEnteredListener;
import lt.bite.manobite.R;
import message.GeneralMessage;
import translations.Translations;

import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.codeview.CodeView;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public class VerificationBinding extends CodeScreenBinding
        implements
        ClickHandler.Listener,
        callback.BackButtonListener.BackButtonHandler,
        CodeEnteredCallback.CodeEnteredHandler {

    // region Private
    // Writes the message changed in the layout back into the current screen state
    private InverseBindingListener generalMessageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            GeneralMessage generalMessage = VerificationBinding.this.generalMessage.getGeneralMessage();
            CodeVerificationViewModel viewModel = VerificationBinding.this.viewModel;
            if (viewModel != null) {
                LiveData<VerificationScreenState> viewData = viewModel.getCodeVerificationViewLiveData();
                if (viewData != null) {
                    VerificationScreenState viewDataGet = viewData.getValue();
                    if (viewDataGet != null) {
                        viewDataGet.setGeneralMessage(generalMessage);
                    }
                }
            }
        }
    };
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @NonNull
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // The image view has no binding tag, so it is found by resource ID and placed in slot 8.
        viewIdMap.put(R.id.imageView, 8);
    }
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener resendClickListener;
    @NonNull
    private final BackButtonListener backButtonListener;
    @NonNull
    private final CodeEnteredListener codeEnteredListener;

    // endregion

    // region Constructors

    public VerificationBinding(@Nullable DataBindingComponent root, @NonNull View view) {
        // Nine slots: the root at 0, the eight views passed to the base class, and the image view
        // at 8.
        this(root, view, ViewDataBinding.mapBindings(root, view, 9, includedLayouts, viewIdMap));
    }

    private VerificationBinding(DataBindingComponent root, View view, Object[] bindings) {
        // localFieldCount is 1; the only observable slot is the state LiveData.
        super(root, view, 1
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
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thirdText.setTag(null);
        setRootTag(view);
        // The ids are 3 for resend, 1 for back and 2 for code entry. Each callback type has a
        // single instance, so the handlers do not check sourceId.
        this.resendClickListener = new ClickHandler(this, 3);
        this.backButtonListener = new callback.BackButtonListener(this, 1);
        this.codeEnteredListener = new CodeEnteredCallback(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes both the 0x7 and 0x4 checks, so a full pass re-applies every text
            // and attaches every listener.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    // endregion

    // region ViewModel

    @Override
    public final void onCodeEnteredCallback(int sourceId, String callbackArg0) {
        // Passes the entered code string straight to the view model; without a view model, the
        // code is dropped.
        CodeVerificationViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onCodeEntered(callbackArg0);
        }
    }

    @Override
    public final void onBackButtonClick(int sourceId) {
        // A back press with no view model set does nothing.
        CodeVerificationViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onBackButtonClicked();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and reset under the lock, so changes during the pass leave fresh bits for
            // another pass.
            this.dirtyFlags = 0;
        }
        boolean viewDataIsLoading = false;
        String androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsVerificationScreenTitle = null;
        String androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsVerificationMsisdnDidNotReceiveCodeText = null;
        SpannableStringBuilder androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTitle = null;
        GeneralMessage generalMessageGeneralMessageViewModelViewDataValue = null;
        CodeVerificationViewModel viewModel = this.viewModel;
        LiveData<VerificationScreenState> viewModelViewData = null;
        VerificationScreenState viewModelViewDataGetValue = null;
        Translations viewModelViewDataTexts = null;
        String androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsVerificationMsisdnResendLabel = null;

        // Any of the three bits refreshes every value. For example, a state emission (0x1) updates
        // all texts, the loader and the message, but 0x1 & 0x4 = 0 leaves the listeners as they
        // are.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.codeVerificationViewLiveData
                viewModelViewData = viewModel.getCodeVerificationViewLiveData();
            }
            // Runs even for null, so a replaced view model moves the observer and a cleared one
            // removes it.
            updateLiveDataRegistration(0, viewModelViewData);

            if (viewModelViewData != null) {
                // read viewModel.codeVerificationViewLiveData.getValue()
                viewModelViewDataGetValue = viewModelViewData.getValue();
            }

            // Without a current state, the loading flag keeps its default of false, and the title,
            // message and texts stay null.
            if (viewModelViewDataGetValue != null) {
                // read viewModel.codeVerificationViewLiveData.getValue().title
                androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTitle = viewModelViewDataGetValue.getTitle();
                // read viewModel.codeVerificationViewLiveData.getValue().getGeneralMessage()
                generalMessageGeneralMessageViewModelViewDataValue = viewModelViewDataGetValue.getGeneralMessage();
                // read viewModel.codeVerificationViewLiveData.getValue().isLoading()
                viewDataIsLoading = viewModelViewDataGetValue.getLoading();
                // read viewModel.codeVerificationViewLiveData.getValue().texts
                viewModelViewDataTexts = viewModelViewDataGetValue.getTexts();
            }

            // These three fixed keys feed the app bar title, the resend label and the not-received
            // text; with no translations, all three stay null.
            if (viewModelViewDataTexts != null) {
                androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsVerificationMsisdnResendLabel = viewModelViewDataTexts.get("verification_msisdn_resend_label");
                androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsVerificationMsisdnDidNotReceiveCodeText = viewModelViewDataTexts.get("verification_msisdn_did_not_receive_code_text");
                androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsVerificationScreenTitle = viewModelViewDataTexts.get("verification_screen_title");
            }
        }
        // Listeners are attached only on a full invalidation, because all of them are final
        // objects that never change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.appBar.setOnBackButtonClickListener(this.backButtonListener);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, generalMessageListener);
            this.codeView.setOnCodeEnteredListener(this.codeEnteredListener);
            // The resend click is attached to firstText, the view that shows the resend label.
            this.firstText.setOnClickListener(this.resendClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            DefaultAppBar.setTitle(this.appBar, androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsVerificationScreenTitle);
            BindingAdaptersKt.setVisible(this.loader, viewDataIsLoading);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, generalMessageGeneralMessageViewModelViewDataValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsVerificationMsisdnResendLabel);
            // secondText shows the state's own title directly, without a translation lookup.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsVerificationMsisdnDidNotReceiveCodeText);
        }
    }

    // endregion

    // region Handlers

    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        // Resend taps are forwarded only when a view model is set; sourceId is not checked.
        CodeVerificationViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onResendClicked();
        }
    }

    // endregion

    // region Callbacks

    private boolean onLiveDataChanged(androidx.lifecycle.MutableLiveData<VerificationScreenState> viewModelViewData,
                                      int fieldId) {
        // Only field id 0 marks the data bit; returning true makes the framework schedule a
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the state LiveData registered in executeBindings.
                return onLiveDataChanged((androidx.lifecycle.MutableLiveData<VerificationScreenState>) object, fieldId);
        }
        return false;
    }
    // endregion

    // region Setters

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for the viewModel id, so the caller can tell that the variable was
        // accepted.
        boolean hasDiff = false;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            hasDiff = true;
            setViewModel((CodeVerificationViewModel) variable);
        }
        return hasDiff;
    }

    public void setViewModel(@Nullable CodeVerificationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 makes the next pass read the new model's state and re-register the observer.
            dirtyFlags |= 0x2L;
        }
        // Observers of this binding learn of the new model before the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    // endregion

}
