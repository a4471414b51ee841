/*
 * Keeps the eSIM screen in step with the EsimViewData held in the view model's state LiveData, and
 * sends user actions back. A new view model or a change in the observed state sets bits in
 * mDirtyFlags and asks for a rebind. executeBindings then reads one EsimViewData snapshot and
 * pushes visibility, text, style and enabled values into every bound view. Listeners are attached
 * only on the pass that follows invalidateAll. Button and help-icon clicks reach onClick by source
 * id, and each input edit both updates the state's msisdn and reaches onMsisdnTextChanged.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import callback.ClickHandler;
import callback.OnTextChanged;
import esim2.EsimStatusStylesKt;
import esim2.EsimViewData;
import esim2.EsimViewModel;
import esim2.NumberDuplicate;
import textchange.TextChangeListener;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.defaultinputwithimage.DefaultInputWithImage;
import androidx.databinding.adapters.TextViewBindingAdapter;
import translations.Translations;

/**
 * Binds the state LiveData of an EsimViewModel to the eSIM screen. It also sends clicks and input
 * edits back to the view model. One object serves as the target of every numbered ClickHandler and
 * OnTextChanged listener.
 */
public class EsimBindingImpl extends FragmentEsimBinding implements OnTextChanged.Listener, ClickHandler.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with no binding expression are found by resource id rather than by tag; 18 and 19
        // are their slots in the 20-slot array that mapBindings fills, and the constructor passes
        // them on as the two line views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.f_esim_v_line_1, 18);
        sViewsWithIds.put(R.id.f_esim_v_line_2, 19);
    }
    // Writes the input's text back into the current state
    @NonNull
    private InverseBindingListener textChangeListener = new InverseBindingListener() {

        @Override
        public void onChange() {
            // Registered through addInputTextWatcher on the first binding pass, so this runs on
            // each edit of the input.
            String text = EsimBindingImpl.this.inputField.getText();
            EsimViewModel viewModel = EsimBindingImpl.this.mViewModel;
            if (viewModel != null) {
                LiveData state = viewModel.getState();
                if (state != null) {
                    EsimViewData data = (EsimViewData) state.getValue();
                    if (data != null) {
                        // Mutates the current value in place without setValue, so observers of the
                        // state, this binding included, are not told; a null view model, state or
                        // value drops the edit.
                        data.setMsisdn(text);
                    }
                }
            }
        }
    };
    /* flag mapping
        flag 0 (0x1L): viewModel.state
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final GreenLoaderProgressBar progressBarOne;
    @NonNull
    private final GreenLoaderProgressBar progressBarThree;
    @NonNull
    private final GreenLoaderProgressBar progressBarTwo;
    @NonNull
    private final Group groupContent;
    // listeners
    private final TextChangeListener textChangedhandler;
    private final View.OnClickListener clickListenerPrimary;
    private final View.OnClickListener clickListenerSecondary;

    /**
     * Collects the 20 views of the inflated root into an array, by tag or by id, and hands it to
     * the private constructor.
     */
    public EsimBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private EsimBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only the state LiveData, tracked as field
        // 0.
        super(bindingComponent, root, 1
            , (CardView) bindings[1]
            , (DefaultButton) bindings[13]
            , (DefaultInputWithImage) bindings[12]
            , (ImageView) bindings[16]
            , (ImageView) bindings[7]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[11]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (View) bindings[18]
            , (View) bindings[19]
            , (View) bindings[15]
            , (Group) bindings[10]
            );
        // Each mapped view's tag is cleared once the view has been found; views 18 and 19, found
        // by id, are left as they are.
        this.cardView.setTag(null);
        this.button.setTag(null);
        this.inputField.setTag(null);
        this.esimIcon.setTag(null);
        this.statusIcon.setTag(null);
        this.helpIcon.setTag(null);
        this.changingText.setTag(null);
        this.descriptionText.setTag(null);
        this.msisdnText.setTag(null);
        this.statusLabel.setTag(null);
        this.headingLabel.setTag(null);
        this.lineDivider.setTag(null);
        this.linkedGroup.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.progressBarOne = (GreenLoaderProgressBar) bindings[14];
        this.progressBarOne.setTag(null);
        this.progressBarThree = (GreenLoaderProgressBar) bindings[17];
        this.progressBarThree.setTag(null);
        this.progressBarTwo = (GreenLoaderProgressBar) bindings[5];
        this.progressBarTwo.setTag(null);
        this.groupContent = (Group) bindings[8];
        this.groupContent.setTag(null);
        setRootTag(root);
        // listeners
        textChangedhandler = new OnTextChanged(this, 2);
        // Source ids tie each listener back to this object: 2 for the input text above, 3 for the
        // main button and 1 for the help icon; onClick and onTextChanged rely on these numbers.
        clickListenerPrimary = new ClickHandler(this, 3);
        clickListenerSecondary = new ClickHandler(this, 1);
        // Schedules the first pass, which fills every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but 0x4 falls inside the 0x7 mask, so the next pass
                // both refreshes every view and attaches the listeners again.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial 0x4, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            setViewModel((EsimViewModel) variable);
        }
        else {
            // Any other id is left unhandled and reported with false.
            variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(@Nullable EsimViewModel ViewModel) {
        // Stored before the flag is set, so the next executeBindings, which reads mViewModel once,
        // sees this model; with null, every view falls back to its default.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 4 is the same variable id that setVariable checks.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the state LiveData registered in executeBindings; any other id is not
                // observed and returns false.
                return onStateChanged((androidx.lifecycle.MutableLiveData<EsimViewData>) object, fieldId);
        }
        return false;
    }
    private boolean onStateChanged(androidx.lifecycle.MutableLiveData<EsimViewData> state, int fieldId) {
        // Only fieldId 0 marks flag 0x1; returning true tells the base class that a rebind is
        // needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared under the lock, so a change that lands during this pass
            // sets fresh bits and earns another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EsimViewModel viewModel = mViewModel;
        boolean cardVisible = false;
        String helperTextValue = null;
        boolean descriptionVisible = false;
        String inputTextValue = null;
        boolean linkedGroupVisible = false;
        String msisdnValue = null;
        String descriptionValue = null;
        NumberDuplicate.Status msisdnValidity = null;
        boolean inputVisible = false;
        boolean esimIconVisible = false;
        String statusValue = null;
        boolean buttonEnabled = false;
        boolean updateInProgress = false;
        boolean contentGroupVisible = false;
        boolean changingVisible = false;
        boolean buttonVisible = false;
        boolean helpIconVisible = false;
        boolean loading = false;
        String buttonText = null;
        String changingValue = null;
        String headingValue = null;
        String inputHint = null;

        // Any bit in 0x7 leads to a full recompute. For example, a state change alone gives 0x1,
        // and 0x1 & 0x7 = 0x1, so every view is refreshed, while 0x1 & 0x4 = 0 keeps the listeners
        // from being attached again.
        if ((dirtyFlags & 0x7L) != 0) {
                LiveData state = null;
                if (viewModel != null) {
                    state = viewModel.getState();
                }
                // Moves the observation to the current state LiveData, or drops it when the state
                // is null.
                updateLiveDataRegistration(0, state);

                EsimViewData data = null;
                if (state != null) {
                    data = (EsimViewData) state.getValue();
                }

                Translations translations = null;
                // With no view model, state or value, every local keeps its default of false or
                // null, so each view is given false for visibility and null for text.
                if (data != null) {
                    buttonVisible = data.getCanLink();
                    helperTextValue = data.getCountryCode();
                    // isEmpty is called directly on the description, so this path expects
                    // getDescription to return non-null.
                    descriptionVisible = !data.getDescription().isEmpty();
                    inputTextValue = data.getMsisdn();
                    linkedGroupVisible = data.isLinked();
                    msisdnValue = data.getLinkedMsisdn();
                    descriptionValue = data.getDescription();
                    msisdnValidity = data.getStatus();
                    inputVisible = data.isUnlinked();
                    translations = data.getTexts();
                    // The same result drives both the eSIM icon and the line divider below.
                    esimIconVisible = data.getStatus() == NumberDuplicate.Status.LINKED_ESIM;
                    statusValue = data.getStatusText();
                    buttonEnabled = data.getCanToggleLink();
                    updateInProgress = data.getEsimUpdating();
                    // Content shows only when the eSIM is present and idle, while the third loader
                    // below follows isNotEsimGot.
                    contentGroupVisible = data.isEsimGot() && data.isIdle();
                    changingVisible = data.isChanging();
                    cardVisible = data.isEsimGot();
                    // The help icon appears for any non-null status, not only LINKED_ESIM.
                    helpIconVisible = data.getStatus() != null;
                    loading = data.isNotEsimGot();
                    buttonText = data.getButtonText();
                }
                // Without Translations, the changing text, heading and input hint are set to null.
                if (translations != null) {
                    changingValue = translations.get("esim_changing");
                    headingValue = translations.get("esim_heading");
                    inputHint = translations.get("esim_phone_placeholder");
                }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdaptersKt.setVisible(this.cardView, cardVisible);
            this.button.setEnabled(buttonEnabled);
            DefaultButton.setText(this.button, buttonText);
            // The NumberDuplicate status styles both this button and the status icon.
            EsimStatusStylesKt.applyButtonStyle(this.button, msisdnValidity);
            BindingAdaptersKt.setVisible(this.button, buttonVisible);
            DefaultInputWithImage.setInputHint(this.inputField, inputHint);
            DefaultInputWithImage.setInputText(this.inputField, inputTextValue);
            DefaultInputWithImage.setPlaceholderText(this.inputField, helperTextValue);
            BindingAdaptersKt.setVisible(this.inputField, inputVisible);
            BindingAdaptersKt.setVisible(this.esimIcon, esimIconVisible);
            EsimStatusStylesKt.applyStatusIcon(this.statusIcon, msisdnValidity);
            BindingAdaptersKt.setVisible(this.helpIcon, helpIconVisible);
            TextViewBindingAdapter.setText(this.changingText, changingValue);
            BindingAdaptersKt.setVisible(this.changingText, changingVisible);
            TextViewBindingAdapter.setText(this.descriptionText, descriptionValue);
            BindingAdaptersKt.setVisible(this.descriptionText, descriptionVisible);
            TextViewBindingAdapter.setText(this.msisdnText, msisdnValue);
            TextViewBindingAdapter.setText(this.statusLabel, statusValue);
            TextViewBindingAdapter.setText(this.headingLabel, headingValue);
            BindingAdaptersKt.setVisible(this.lineDivider, esimIconVisible);
            BindingAdaptersKt.setVisible(this.linkedGroup, linkedGroupVisible);
            BindingAdaptersKt.setVisible(this.progressBarOne, updateInProgress);
            BindingAdaptersKt.setVisible(this.progressBarThree, loading);
            // This loader shares changingVisible with changingText, so the two appear together.
            BindingAdaptersKt.setVisible(this.progressBarTwo, changingVisible);
            BindingAdaptersKt.setVisible(this.groupContent, contentGroupVisible);
        }
        // Only the invalidateAll pass carries 0x4, so the listeners are attached then and not on
        // each state change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.button.setOnClickListener(clickListenerPrimary);
            // Two listeners watch the same input: this one writes the text into the state, while
            // textChangedhandler forwards it to the view model.
            DefaultInputWithImage.addInputTextWatcher(this.inputField, textChangeListener);
            this.inputField.setOnTextChangeListener(textChangedhandler);
            this.helpIcon.setOnClickListener(clickListenerSecondary);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Id 1 is the help icon and id 3 the main button, as set in the constructor; any other id
        // does nothing, and a null view model ignores the click.
        switch(sourceId) {
            case 1: {
                EsimViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onTooltipClicked();
                }
                break;
            }
            case 3: {
                EsimViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onButtonClicked();
                }
                break;
            }
        }
    }

    @Override
    public final void onTextChanged(int sourceId, CharSequence callbackArg_0) {
        // The source id is not checked because 2, the input, is the only OnTextChanged source; a
        // null view model drops the change.
        EsimViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onMsisdnTextChanged(callbackArg_0);
        }
    }
}
