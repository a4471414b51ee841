/*
 * Fills an e-signature confirmation screen from an ESignatureConfirmViewModel and routes its
 * cancel tap back to that model. The view model's viewData LiveData supplies a code and a
 * translation table. Four fixed keys in that table give the cancel label and three other texts,
 * and the code is shown as it is. This binding builds on a guideline-based base layout and adds
 * its own root and cancel TextView. Dirty bits follow the same pattern in each binding: 0x1 for a
 * viewData emission, 0x2 for a new view model and 0x4 for a full invalidation, all consumed by
 * executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.esignature2.ESignatureConfirmViewData;
import app.esignature2.ESignatureConfirmViewModel;
import callback.ClickHandler;
import lt.bite.manobite.R;
import translations.Translations;

public class ESignatureConfirmBinding extends InfoGuidelineBinding implements ClickHandler.Listener {

    // region Private
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The two guidelines carry no binding tag. They are located by resource ID and land at indices
     * 6 and 7 of the eight-slot array.
     */
    @NonNull
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.guideline14, 6);
        viewIdMap.put(R.id.guideline15, 7);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextView cancelButton;
    @NonNull
    private final View.OnClickListener cancelClickListener;
    private long dirtyFlags = -1L;

    // endregion

    // region Constructors

    public ESignatureConfirmBinding(@Nullable DataBindingComponent root, @NonNull View view) {
        // Eight slots: 0 is the root, 5 the cancel text, 6 and 7 the guidelines, and the other
        // four hold the base class's text views.
        this(root, view, ViewDataBinding.mapBindings(root, view, 8, includedLayouts, viewIdMap));
    }

    private ESignatureConfirmBinding(DataBindingComponent root, View view,
                                     Object[] bindings) {
        // localFieldCount is 1 because only one observable is registered, the viewData LiveData.
        super(root, view, 1
                , (Guideline) bindings[6]
                , (Guideline) bindings[7]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The cancel view is kept here rather than in the base class, because only this screen
        // binds a click and a label to it.
        this.cancelButton = (TextView) bindings[5];
        this.cancelButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(view);
        // Source id 1; onClick ignores the id, since this is the only click listener the binding
        // creates.
        this.cancelClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x4 still passes both the 0x7 and 0x4 checks, so the next pass
            // refreshes every text and attaches the listener.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    // endregion

    // region ViewModel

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
            // Snapshot and clear under the lock, so a change during the pass sets new bits and
            // causes another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        String androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsESignatureConfirmTitle = null;
        String androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsESignatureConfirmCancel = null;
        String androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsESignatureConfirmDescription = null;
        String androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsESignatureConfirmWaitingText = null;
        String viewModelViewDataCode = null;
        LiveData<ESignatureConfirmViewData> viewModelViewData = null;
        ESignatureConfirmViewModel viewModel = this.viewModel;
        ESignatureConfirmViewData viewModelViewDataGetValue = null;
        Translations viewModelViewDataTexts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.viewData
                viewModelViewData = viewModel.getViewData();
            }
            // Runs even when viewModelViewData is null, so a replaced or removed view model moves
            // or drops the observer. Emissions come back as local field 0.
            updateLiveDataRegistration(0, viewModelViewData);

            if (viewModelViewData != null) {
                // read viewModel.viewData.getValue()
                viewModelViewDataGetValue = viewModelViewData.getValue();
            }

            // With no current value, the texts and code stay null and every bound view is given
            // null text.
            if (viewModelViewDataGetValue != null) {
                // read viewModel.viewData.getValue().texts
                viewModelViewDataTexts = viewModelViewDataGetValue.getTexts();
                // read viewModel.viewData.getValue().code
                viewModelViewDataCode = viewModelViewDataGetValue.getCode();
            }

            // The keys are fixed strings here. A missing translation table leaves all four texts
            // null.
            if (viewModelViewDataTexts != null) {
                androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsESignatureConfirmCancel = viewModelViewDataTexts.get("esignature_confirm_cancel");
                androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsESignatureConfirmWaitingText = viewModelViewDataTexts.get("esignature_confirm_waiting_text");
                androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsESignatureConfirmTitle = viewModelViewDataTexts.get("esignature_confirm_title");
                androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsESignatureConfirmDescription = viewModelViewDataTexts.get("esignature_confirm_description");
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelButton, androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsESignatureConfirmCancel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsESignatureConfirmDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsESignatureConfirmWaitingText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, androidxDatabindingViewDataBindingSafeUnboxViewModelViewDataTextsESignatureConfirmTitle);
            // The code is shown without any translation lookup.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, viewModelViewDataCode);
        }
        // The listener object is final, so it is attached only on a full invalidation and not on
        // each data change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.cancelButton.setOnClickListener(this.cancelClickListener);
        }
    }

    // endregion

    // region Handlers

    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        // sourceId is not checked, because every click routed here comes from the cancel button.
        // With no view model set, the tap is ignored.
        ESignatureConfirmViewModel viewModel = this.viewModel;

        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onCancelClicked();
        }
    }

    // endregion

    // region Callbacks

    private boolean onLiveDataChanged(androidx.lifecycle.MutableLiveData<ESignatureConfirmViewData> viewModelViewData,
                                      int fieldId) {
        // Only field id 0 counts; it sets the data bit, and returning true makes the framework
        // schedule a rebind.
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
    protected boolean onFieldChange(int localFieldId, Object object,
                                    int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the LiveData slot registered in executeBindings.
                return onLiveDataChanged((androidx.lifecycle.MutableLiveData<ESignatureConfirmViewData>) object, fieldId);
        }
        return false;
    }
    // endregion

    // region Setters

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only when the id is the viewModel variable, so the caller knows whether it
        // was applied.
        boolean hasDiff = false;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            hasDiff = true;
            setViewModel((ESignatureConfirmViewModel) variable);
        }
        return hasDiff;
    }

    public void setViewModel(@Nullable ESignatureConfirmViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 forces the next pass to read viewData from the new model and re-register the
            // observer.
            dirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding of the change before the rebind is scheduled.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    // endregion
}
