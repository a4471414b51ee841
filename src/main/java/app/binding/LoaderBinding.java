/*
 * Shows either the loader or a static icon according to a SplashViewModel's screen state LiveData.
 * setViewModel sets 0x2, a LiveData change sets 0x1 and invalidateAll sets 0x4, each followed by a
 * rebind request. executeBindings takes and clears the bits, re-registers the observer on the
 * current model's screenState and passes two booleans from the value to
 * BindingAdaptersKt.setVisible. With no model or no value, both booleans stay false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.navigation.SplashViewData;
import app.navigation.SplashViewModel;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultLoader;

public class LoaderBinding extends LoaderViewDataBinding {

    /**
     * No included layouts are resolved.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the guideline is found by id, in slot 3. The icon (slot 1) and the loader (slot 2) come
     * from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guideline, 3);
    }
    // views
    private final ConstraintLayout rootLayout;
    private final ImageView icon;

    public LoaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LoaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable, screenState, at local field 0. The loader is in slot 2 and the guideline
        // in slot 3.
        super(bindingComponent, root, 1
            , (DefaultLoader) bindings[2]
            , (Guideline) bindings[3]
            );
        this.loader.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full invalidation replaces any partial bits with 0x4, which the 0x7 mask in
                // executeBindings treats as reread-everything.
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
     * Only field id 0, a change of the LiveData value, marks 0x1 and triggers a rebind.
     */
    private boolean onChangeViewDataLiveData(androidx.lifecycle.MutableLiveData<SplashViewData> ViewDataLiveData, int fieldId) {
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
            // Id 4 is the view model. Other ids are refused with false.
            if (4 == variableId) {
                setViewModel((SplashViewModel) variable);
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
                return onChangeViewDataLiveData((androidx.lifecycle.MutableLiveData<SplashViewData>) object, fieldId);
        }
        return false;
    }

    /**
     * Marks 0x2 and notifies property 4. The scheduled pass then switches the observer to the new
     * model's screenState.
     */
    public void setViewModel(SplashViewModel viewModel) {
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
            // Snapshot and clear under the lock, so bits set during the pass cause another one
            // rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
                // viewModel.screenState
                LiveData<SplashViewData> viewModelScreenState = null;
                SplashViewModel viewModel = mViewModel;
                SplashViewData viewData = null;
                // viewData.showStaticLogo
                boolean viewDataShowStaticLogo = false;
                // viewData.notShowingStaticLogo
                boolean viewDataNotShowingStaticLogo = false;

        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        viewModelScreenState = viewModel.getScreenState();
                    }
                // Moves the observer at field 0 to this LiveData. Passing null removes it when
                // there is no model.
                updateLiveDataRegistration(0, viewModelScreenState);

                    if (viewModelScreenState != null) {
                        viewData = viewModelScreenState.getValue();
                    }

                    // Each view reads its own getter. The binding does not derive one value from
                    // the other.
                    if (viewData != null) {
                        viewDataNotShowingStaticLogo = viewData.isNotShowingStaticLogo();
                        viewDataShowStaticLogo = viewData.getShowStaticLogo();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: with no value both locals are false, so setVisible receives false for the
            // loader and for the icon.
            BindingAdaptersKt.setVisible(this.loader, viewDataNotShowingStaticLogo);
            BindingAdaptersKt.setVisible(this.icon, viewDataShowStaticLogo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.screenState
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
