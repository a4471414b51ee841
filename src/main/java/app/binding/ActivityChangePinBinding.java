package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.di.changepin.ChangePinViewData;
import app.di.changepin.ChangePinViewModel;
import callback.BackButtonListener;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.codeview.CodeView;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import message.GeneralMessage;

/**
 * Binds ChangePinViewModel to the change-PIN screen: the message line from the view data, each
 * entered code and the back button back to the view model. The title is set by the screen.
 */
public class ActivityChangePinBinding extends AbstractCodeScreenBinding implements BackButtonListener.BackButtonHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.a_change_pin_tv_title, 4);
        sViewsWithIds.put(R.id.a_change_pin_iv_icon, 5);
    }
    private final BackButtonListener backButtonListener;
    private final InverseBindingListener generalMessageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            GeneralMessage message = generalMessage.getGeneralMessage();
            ChangePinViewModel model = viewModel;
            if (model != null && model.getSetPinViewLiveData().getValue() != null) {
                model.getSetPinViewLiveData().getValue().setGeneralMessage(message);
            }
        }
    };

    public ActivityChangePinBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: root 0, app bar 1, message 2, code view 3, title 4, icon 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityChangePinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultAppBar) bindings[1]
            , (GeneralMessageLayout) bindings[2]
            , (CodeView) bindings[3]
            , (TextView) bindings[4]
            , (ImageView) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
        this.appBar.setTag(null);
        this.generalMessage.setTag(null);
        this.codeView.setTag(null);
        setRootTag(root);
        this.backButtonListener = new BackButtonListener(this, 1);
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
                setViewModel((ChangePinViewModel) variable);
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

    public void setViewModel(ChangePinViewModel viewModel) {
        this.viewModel = viewModel;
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
        final ChangePinViewModel model = viewModel;
        LiveData<ChangePinViewData> viewData = null;
        ChangePinViewData value = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                viewData = model.getSetPinViewLiveData();
            }
            updateLiveDataRegistration(0, viewData);
            if (viewData != null) {
                value = viewData.getValue();
            }
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, value != null ? value.getGeneralMessage() : null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The entered code goes to the current view model; a code entered while none is set
            // is dropped.
            this.codeView.setOnCodeEnteredListener(code -> {
                ChangePinViewModel current = viewModel;
                if (current != null) {
                    current.onCodeEntered(code);
                }
            });
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.appBar.setOnBackButtonClickListener(this.backButtonListener);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, this.generalMessageListener);
        }
    }

    @Override
    public final void onBackButtonClick(int sourceId) {
        ChangePinViewModel model = viewModel;
        if (model != null) {
            model.onBackButtonClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.setPinViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
