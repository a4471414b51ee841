package app.binding;

import android.util.SparseIntArray;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.checkpin.BaseCheckPinViewModel;
import app.checkpin.CheckPinViewData;
import app.checkpin.PinUiState;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import message.GeneralMessage;

/**
 * Binds a PIN view model (unlock or set PIN) to the PIN screen: the title, the circles filled for
 * each typed digit, the message under them, the message line, the fingerprint and logout entries
 * of the unlock screen and the action button of the set-PIN screen. The digit keys 1 to 9 and 0
 * (textFirst to textTenth), the delete key (iconSecond), the fingerprint icon (iconFirst), logout
 * (textThirteenth) and the action button call back into the view model.
 */
public class ActivityPinBinding extends PaymentDetailsBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.a_pin_video_texture, 31);
        sViewsWithIds.put(R.id.a_pin_group_circles, 32);
        sViewsWithIds.put(R.id.a_pin_group_keypad, 33);
    }
    private final InverseBindingListener generalMessageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            GeneralMessage message = generalMessage.getGeneralMessage();
            BaseCheckPinViewModel model = mViewModel;
            if (model != null && model.getViewData().getValue() != null) {
                model.getViewData().getValue().setGeneralMessage(message);
            }
        }
    };

    public ActivityPinBinding(DataBindingComponent bindingComponent, View root) {
        // 34 slots: root 0, bound views 1 to 30 (tags binding_1 to binding_30), then the video
        // texture and the two groups found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityPinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (GeneralMessageLayout) bindings[1]
            , (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4]
            , (ImageView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[7]
            , (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[10]
            , (TextView) bindings[11], (TextView) bindings[12], (TextView) bindings[13]
            , (TextView) bindings[14], (TextView) bindings[15], (TextView) bindings[16]
            , (TextView) bindings[17], (TextView) bindings[18]
            , (TextureView) bindings[31]
            , (DefaultButton) bindings[19]
            , (Group) bindings[32], (Group) bindings[33]
            , (ImageView) bindings[20], (ImageView) bindings[21], (ImageView) bindings[22], (ImageView) bindings[23]
            , (TextView) bindings[24], (TextView) bindings[25], (TextView) bindings[26], (TextView) bindings[27]
            );
        for (int i = 0; i <= 30; i++) {
            if (bindings[i] != null) {
                ((View) bindings[i]).setTag(null);
            }
        }
        setRootTag(root);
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
                setViewModel((BaseCheckPinViewModel) variable);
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

    public void setViewModel(BaseCheckPinViewModel viewModel) {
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
        BaseCheckPinViewModel model = mViewModel;
        LiveData<PinUiState> viewData = null;
        PinUiState state = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                viewData = model.getViewData();
            }
            updateLiveDataRegistration(0, viewData);
            if (viewData != null) {
                state = viewData.getValue();
            }
            int typed = state != null ? state.getPin().length() : 0;
            ImageView[] circles = { this.imageFirst, this.imageSecond, this.imageThird, this.imageFourth };
            for (int i = 0; i < circles.length; i++) {
                circles[i].setImageResource(i < typed ? R.drawable.bg_code_circle_filled : R.drawable.bg_code_circle_empty);
            }
            boolean unlock = state instanceof CheckPinViewData;
            TextViewBindingAdapter.setText(this.textEleventh, state != null ? state.getTitle() : null);
            TextViewBindingAdapter.setText(this.textTwelfth, state != null ? state.getMessageText() : null);
            TextViewBindingAdapter.setText(this.textThirteenth, state != null ? state.getTexts().get("unlock_pin_logout") : null);
            DefaultButton.setText(this.actionButton, state != null ? state.getTexts().get("continue") : null);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, state != null ? state.getGeneralMessage() : null);
            this.groupFirst.setVisibility(state == null || state.getShowPinCircles() ? View.VISIBLE : View.GONE);
            this.groupSecond.setVisibility(state == null || state.getShowPadding() ? View.VISIBLE : View.GONE);
            BindingAdaptersKt.setVisible(this.iconFirst, state != null && state.isFingerprintEnabled());
            BindingAdaptersKt.setVisible(this.textThirteenth, unlock);
            BindingAdaptersKt.setVisible(this.actionButton, state != null && !unlock);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            TextView[] keys = { this.textFirst, this.textSecond, this.textThird, this.textFourth,
                    this.textFifth, this.textSixth, this.textSeventh, this.textEighth, this.textNinth,
                    this.textTenth };
            for (int i = 0; i < keys.length; i++) {
                final int number = (i + 1) % 10;
                keys[i].setOnClickListener(v -> {
                    BaseCheckPinViewModel current = mViewModel;
                    if (current != null) {
                        current.onNumberClicked(number);
                    }
                });
            }
            this.iconSecond.setOnClickListener(v -> {
                if (mViewModel != null) {
                    mViewModel.onDeleteClicked();
                }
            });
            this.iconFirst.setOnClickListener(v -> {
                if (mViewModel != null) {
                    mViewModel.onFingerprintClicked();
                }
            });
            this.textThirteenth.setOnClickListener(v -> {
                if (mViewModel != null) {
                    mViewModel.onLogoutClicked();
                }
            });
            this.actionButton.setOnClickListener(v -> {
                if (mViewModel != null) {
                    mViewModel.onActionClicked();
                }
            });
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, this.generalMessageListener);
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
