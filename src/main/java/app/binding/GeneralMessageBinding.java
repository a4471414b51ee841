/*
 * Rebinds the fingerprint layout whenever one of three bits in mDirtyFlags is set. Bit 0x1 is set
 * by a change of the view data LiveData, 0x2 by setViewModel and 0x4 by invalidateAll. Each path
 * marks its bit under the lock and then requests a rebind. executeBindings takes and clears the
 * bits and then rereads the whole chain from model to LiveData to value to texts before writing
 * the views. Listeners are attached only on a full invalidation. Clicks reach the view model
 * through onClick, which reads the model at click time.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;

import auth.fingerprint.DisableFingerprintViewData;
import auth.fingerprint.DisableFingerprintViewModel;

import callback.ClickHandler;

import message.GeneralMessage;

import translations.Translations;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Binds a DisableFingerprintViewModel to the fingerprint screen: translated texts, a two-way
 * general message, and two click callbacks routed through onClick.
 */
public class GeneralMessageBinding extends bindings.DisableFingerprintBinding implements ClickHandler.Listener {

    /**
     * No included layouts, so mapBindings resolves only views that belong to this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the two guidelines are found by id, in slots 6 and 7. Slots 0 to 5 are filled by
     * mapBindings from the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guideline9, 6);
        sViewsWithIds.put(R.id.guideline10, 7);
    }
    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener mOnRetryClickListener;
    /**
     * Both listeners are built once in the constructor and set on their views only when flag 0x4
     * is present.
     */
    private final View.OnClickListener mOnBackClickListener;
    @Override
    public final void onClick(int _sourceId , View callbackArg_0) {
        // Id 1 comes from the listener set on the fingerprint icon and id 2 from the one on the
        // cancel button. Any other id is ignored.
        if (_sourceId == 1) {
            // The field is copied to a local so the null check and the call use the same
            // reference. A click before a view model is set does nothing.
            DisableFingerprintViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.onFingerprintClicked();
            }
        } else if (_sourceId == 2) {
            DisableFingerprintViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.onCancelClicked();
            }
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener mGeneralMessageCallback = new InverseBindingListener() {
        // Runs when the GeneralMessageLayout reports a change. The model, the LiveData and its
        // value are each null-checked, so the write is dropped if any of them is missing. The
        // message is set on the current value object rather than posted as a new LiveData value.
        @Override
        public void onChange() {
            // Inverse of viewData.generalMessage
            GeneralMessage generalMessage = generalMessageLayout.getGeneralMessage();
            DisableFingerprintViewModel viewModel = mViewModel;
            if (viewModel != null) {
                LiveData<DisableFingerprintViewData> viewDataLiveData = viewModel.getFingerprintViewLiveData();
                if (viewDataLiveData != null) {
                    DisableFingerprintViewData viewData = viewDataLiveData.getValue();
                    if (viewData != null) {
                        viewData.setGeneralMessage(generalMessage);
                    }
                }
            }
        }
    };

    /**
     * Eight slots: the root in 0, five bound views in 1 to 5 and the two guidelines in 6 and 7.
     */
    public GeneralMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private GeneralMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the view data LiveData, observed at local field id 0. Slots in
        // argument order are: 5 message layout, 1 icon, 4 cancel button, 2 description, 3 heading,
        // 7 and 6 guidelines.
        super(bindingComponent, root, 1
            , (GeneralMessageLayout) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (Guideline) bindings[7]
            , (Guideline) bindings[6]
            );
        // These views were found through their binding tags. The tags are cleared once the
        // references are held.
        this.generalMessageLayout.setTag(null);
        this.fingerprintIcon.setTag(null);
        this.cancelButton.setTag(null);
        this.descriptionText.setTag(null);
        this.headingText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // listeners
        mOnRetryClickListener = new ClickHandler(this, 1);
        mOnBackClickListener = new ClickHandler(this, 2);
        // The first pass runs with flag 0x4 only, which both attaches the listeners and, through
        // the 0x7 mask, reads all data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: a full invalidation replaces any partial bits, since
                // 0x4 already forces every block in executeBindings.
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
    /**
     * Field id 0 means the observed LiveData changed. Any other id returns false and schedules
     * nothing.
     */
    private boolean onChangeViewDataLiveData(androidx.lifecycle.MutableLiveData<DisableFingerprintViewData> ViewDataLiveData, int fieldId) {
        switch (fieldId) {
            case 0:
                {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 4 is the only variable this layout declares. Other ids return false so the caller
            // can tell the variable was not taken.
            if (4 == variableId) {
                setViewModel((DisableFingerprintViewModel) variable);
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
                return onChangeViewDataLiveData((androidx.lifecycle.MutableLiveData<DisableFingerprintViewData>) object, fieldId);
        }
        return false;
    }

    /**
     * Marks 0x2, notifies property 4 and schedules a pass. That pass registers the observer on the
     * new model's LiveData.
     */
    public void setViewModel(DisableFingerprintViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. A change flagged while views are being written
            // sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
                    // viewData.unlockText
                    String viewDataUnlockText = null;
                    // viewModel.fingerprintViewLiveData
                    LiveData<DisableFingerprintViewData> viewModelFingerprintViewLiveData = null;
                    DisableFingerprintViewModel viewModel = mViewModel;
                    DisableFingerprintViewData viewData = null;
                    // viewData.generalMessage
                    GeneralMessage viewDataGeneralMessage = null;
                    // viewData.texts
                    Translations viewDataTexts = null;
                    // texts.getText("unlock_fingerprint_cancel")
                    String textsUnlockFingerprintCancel = null;
                    // texts.getText("disable_fingerprint_heading")
                    String textsDisableFingerprintHeading = null;

        // Any of the three bits rereads everything. Example: a LiveData change sets 0x1, 0x1 & 0x7
        // = 0x1, which is not zero, so all four data views are rewritten.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        viewModelFingerprintViewLiveData = viewModel.getFingerprintViewLiveData();
                    }
                // Registering at field 0 replaces any earlier observation. Passing null when no
                // model is set removes it, so the old model's LiveData stops triggering rebinds.
                updateLiveDataRegistration(0, viewModelFingerprintViewLiveData);

                    if (viewModelFingerprintViewLiveData != null) {
                        viewData = viewModelFingerprintViewLiveData.getValue();
                    }

                    // With no model, no value or no texts, the locals stay null and the views
                    // receive null texts and a null message.
                    if (viewData != null) {
                        viewDataGeneralMessage = viewData.getGeneralMessage();
                        viewDataTexts = viewData.getTexts();
                        viewDataUnlockText = viewData.getUnlockText();
                    }

                    if (viewDataTexts != null) {
                        textsDisableFingerprintHeading = viewDataTexts.get("disable_fingerprint_heading");
                        textsUnlockFingerprintCancel = viewDataTexts.get("unlock_fingerprint_cancel");
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            GeneralMessageLayout.setGeneralMessage(this.generalMessageLayout, viewDataGeneralMessage);
            TextViewBindingAdapter.setText(this.cancelButton, textsUnlockFingerprintCancel);
            TextViewBindingAdapter.setText(this.descriptionText, viewDataUnlockText);
            TextViewBindingAdapter.setText(this.headingText, textsDisableFingerprintHeading);
        }
        // Only a full invalidation attaches the listeners. A setViewModel pass (0x2) leaves the
        // ones already attached, and those read mViewModel at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessageLayout, mGeneralMessageCallback);
            this.fingerprintIcon.setOnClickListener(mOnRetryClickListener);
            this.cancelButton.setOnClickListener(mOnBackClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.fingerprintViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
