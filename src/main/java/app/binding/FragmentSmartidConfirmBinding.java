package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import callback.ClickHandler;
import lt.bite.manobite.R;
import smartid.confirm.SmartIdConfirmViewData;
import smartid.confirm.SmartIdConfirmViewModel;
import translations.Translations;

/**
 * Binds the Smart-ID confirmation layout: the title, the waiting text and the code from the view
 * model's view data, and the cancel text whose click goes back to the view model.
 */
public class FragmentSmartidConfirmBinding extends GuidelineTextBindingBase implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guideline14, 5);
        sViewsWithIds.put(R.id.guideline15, 6);
    }
    private final View.OnClickListener cancelClickListener;

    public FragmentSmartidConfirmBinding(DataBindingComponent bindingComponent, View root) {
        // 7 slots: root 0, the four texts 1 to 4, the guidelines 5 and 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentSmartidConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (Guideline) bindings[5]
            , (Guideline) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        setRootTag(root);
        this.cancelClickListener = new ClickHandler(this, 1);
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
                setViewModel((SmartIdConfirmViewModel) variable);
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

    public void setViewModel(SmartIdConfirmViewModel viewModel) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SmartIdConfirmViewModel viewModel = mViewModel;
        LiveData<SmartIdConfirmViewData> viewData = null;
        SmartIdConfirmViewData value = null;
        Translations texts = null;
        String code = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewData = viewModel.getViewData();
            }
            updateLiveDataRegistration(0, viewData);
            if (viewData != null) {
                value = viewData.getValue();
            }
            if (value != null) {
                texts = value.getTexts();
                code = value.getCode();
            }
            TextViewBindingAdapter.setText(this.firstText, texts != null ? texts.get("smartid_confirm_title") : null);
            TextViewBindingAdapter.setText(this.secondText, texts != null ? texts.get("smartid_confirm_waiting_text") : null);
            TextViewBindingAdapter.setText(this.thirdText, code);
            TextViewBindingAdapter.setText(this.fourthText, texts != null ? texts.get("smartid_confirm_cancel") : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.fourthText.setOnClickListener(this.cancelClickListener);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        SmartIdConfirmViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onCancelClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
