/*
 * Binds a NotificationPermissionViewModel's view data LiveData to the onboarding notification
 * layout. The heading, description and both button texts are looked up in the view data's
 * Translations, and the general message flows both ways. Bits in mDirtyFlags are set by
 * invalidateAll (0x4), setViewModel (0x2) and the LiveData observer (0x1), and each requests a
 * rebind. executeBindings takes and clears them, rereads the data chain and writes the views.
 * Button clicks pass through ClickHandler ids 1 and 2 into onClick, which calls the model only if
 * one is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;

import callback.ClickHandler;

import message.GeneralMessage;

import notification.permission.NotificationPermissionViewData;
import notification.permission.NotificationPermissionViewModel;

import translations.Translations;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public class NotificationPermissionBinding extends NotificationPermissionViewDataBinding implements ClickHandler.Listener {

    /**
     * No included layouts are resolved.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the exit icon is found by id, in slot 6. The other bound views come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.a_notification_permission_buttons_iv_exit, 6);
    }
    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener mOnRetryClickListener;
    /**
     * mOnRetryClickListener is set on activateButton and mOnBackClickListener on goToAppButton.
     */
    private final View.OnClickListener mOnBackClickListener;
    @Override
    public final void onClick(int _sourceId , View callbackArg_0) {
        // Id 1 enables notifications and id 2 skips. Any other id does nothing.
        if (_sourceId == 1) {
            // Copied to a local so the null check and the call see one reference. A click with no
            // model set is ignored.
            NotificationPermissionViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.onEnableClicked();
            }
        } else if (_sourceId == 2) {
            NotificationPermissionViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.onSkipClicked();
            }
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener mGeneralMessageCallback = new InverseBindingListener() {
        // Copies the message shown by the layout back into the current view data object. It does
        // nothing if the model, the LiveData or its value is null, and it posts no new LiveData
        // value.
        @Override
        public void onChange() {
            // Inverse of viewData.generalMessage
            GeneralMessage generalMessage = generalMessageLayout.getGeneralMessage();
            NotificationPermissionViewModel viewModel = mViewModel;
            if (viewModel != null) {
                LiveData<NotificationPermissionViewData> viewDataLiveData = viewModel.getNotificationViewLiveData();
                if (viewDataLiveData != null) {
                    NotificationPermissionViewData viewData = viewDataLiveData.getValue();
                    if (viewData != null) {
                        viewData.setGeneralMessage(generalMessage);
                    }
                }
            }
        }
    };

    public NotificationPermissionBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root in 0 and six views in 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NotificationPermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable at local field 0. Slots are: activate button 2, exit icon 6, go-to-app
        // button 4, description 3, message layout 5, heading 1.
        super(bindingComponent, root, 1
            , (DefaultButton) bindings[2]
            , (ImageView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (GeneralMessageLayout) bindings[5]
            , (TextView) bindings[1]
            );
        // The exit icon is absent from these calls because it was found by id, not by tag.
        this.activateButton.setTag(null);
        this.goToAppButton.setTag(null);
        this.descriptionText.setTag(null);
        this.generalMessageLayout.setTag(null);
        this.headingText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mOnRetryClickListener = new ClickHandler(this, 1);
        // Ids 1 and 2 must match the branches in onClick.
        mOnBackClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any earlier partial bits are replaced by 0x4, which forces both the listener
                // block and the data block.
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
     * Field id 0 is a change of the LiveData value. Other ids return false and no rebind follows.
     */
    private boolean onChangeViewDataLiveData(androidx.lifecycle.MutableLiveData<NotificationPermissionViewData> ViewDataLiveData, int fieldId) {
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
            // Id 4 is the model. Other ids are refused with false.
            if (4 == variableId) {
                setViewModel((NotificationPermissionViewModel) variable);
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
                return onChangeViewDataLiveData((androidx.lifecycle.MutableLiveData<NotificationPermissionViewData>) object, fieldId);
        }
        return false;
    }

    /**
     * Marks 0x2 and notifies property 4. The scheduled pass registers the observer on the new
     * model's LiveData.
     */
    public void setViewModel(NotificationPermissionViewModel viewModel) {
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
            // Snapshot and clear under the lock, so changes during the pass set new bits for
            // another pass.
            mDirtyFlags = 0;
        }
                    // Holds the current LiveData value. It stays null when there is no model or no
                    // value.
                    NotificationPermissionViewData viewDataV = null;
                    // texts.getText("onboarding_heading_notifications")
                    String textsOnboardingHeadingNotifications = null;
                    // viewData.generalMessage
                    GeneralMessage viewDataGeneralMessage = null;
                    NotificationPermissionViewModel viewModel = mViewModel;
                    // texts.getText("onboarding_activate_notifications")
                    String textsOnboardingActivateNotifications = null;
                    // texts.getText("onboarding_description")
                    String textsOnboardingDescription = null;
                    // viewData.texts
                    Translations viewDataTexts = null;
                    // texts.getText("onboarding_go_to_app")
                    String textsOnboardingGoToApp = null;
                    // viewModel.notificationViewLiveData
                    LiveData<NotificationPermissionViewData> viewModelNotificationViewLiveData = null;

        // Any of the three bits rereads everything. Example: after setViewModel, 0x2 & 0x7 is not
        // zero, so all five views are refreshed.
        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        viewModelNotificationViewLiveData = viewModel.getNotificationViewLiveData();
                    }
                // Moves the field 0 observer to the current LiveData, or removes it when the model
                // is null.
                updateLiveDataRegistration(0, viewModelNotificationViewLiveData);

                    if (viewModelNotificationViewLiveData != null) {
                        viewDataV = viewModelNotificationViewLiveData.getValue();
                    }

                    // Only the translations and the message are read from the view data. All four
                    // texts come from fixed translation keys.
                    if (viewDataV != null) {
                        viewDataTexts = viewDataV.getTexts();
                        viewDataGeneralMessage = viewDataV.getGeneralMessage();
                    }

                    if (viewDataTexts != null) {
                        textsOnboardingHeadingNotifications = viewDataTexts.get("onboarding_heading_notifications");
                        textsOnboardingGoToApp = viewDataTexts.get("onboarding_go_to_app");
                        textsOnboardingActivateNotifications = viewDataTexts.get("onboarding_activate_notifications");
                        textsOnboardingDescription = viewDataTexts.get("onboarding_description");
                    }
        }
        // Listeners are set before the texts, and only on a full invalidation. A model swap keeps
        // the listeners already attached, which read mViewModel when clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            this.activateButton.setOnClickListener(mOnRetryClickListener);
            this.goToAppButton.setOnClickListener(mOnBackClickListener);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessageLayout, mGeneralMessageCallback);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The activate button uses DefaultButton's own setter. The other texts go through
            // TextViewBindingAdapter, and all receive null when translations are missing.
            DefaultButton.setText(this.activateButton, textsOnboardingActivateNotifications);
            TextViewBindingAdapter.setText(this.goToAppButton, textsOnboardingGoToApp);
            TextViewBindingAdapter.setText(this.descriptionText, textsOnboardingDescription);
            GeneralMessageLayout.setGeneralMessage(this.generalMessageLayout, viewDataGeneralMessage);
            TextViewBindingAdapter.setText(this.headingText, textsOnboardingHeadingNotifications);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.notificationViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
