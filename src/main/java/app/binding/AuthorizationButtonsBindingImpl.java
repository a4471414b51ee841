/*
 * Binds a description label and two social sign-in buttons to a SocialNetworkSelectViewModel. The
 * view model's state LiveData supplies a title and two translation keys. executeBindings resolves
 * the keys through the state's texts and writes all three strings to the views. Taps on the
 * buttons come back through ClickHandler as numbered sources and are forwarded to the view model.
 * A long of dirty bits, guarded by the binding's own monitor, records what changed: 0x1 for a new
 * state value, 0x2 for a new view model and 0x4 for a full invalidation. Each rebind pass reads
 * and clears these bits.
 */
package app.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.viewmodel.authorization.SocialNetworkSelectViewData;
import app.viewmodel.authorization.SocialNetworkSelectViewModel;
import callback.ClickHandler;
import lv.bite.manabite.customviews.AuthorizationButton;
import translations.Translations;

public class AuthorizationButtonsBindingImpl extends AuthorizationButtonsBinding implements ClickHandler.Listener {

    // region Private
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final View.OnClickListener secondClickListener;
    @NonNull
    private final View.OnClickListener firstClickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4 before the
     * first pass runs.
     */
    private long dirtyFlags = -1L;

    // endregion

    // region Constructors

    public AuthorizationButtonsBindingImpl(@Nullable DataBindingComponent root, @NonNull View view) {
        // mapBindings walks the view tree and returns four views by binding index: 0 is the root,
        // 1 the description, 2 the register button and 3 the login button.
        this(root, view, ViewDataBinding.mapBindings(root, view, 4, includedLayouts, viewIdMap));
    }

    private AuthorizationButtonsBindingImpl(DataBindingComponent root, View view,
                                         Object[] bindings) {
        super(root, view, 1
                , (AuthorizationButton) bindings[3]
                , (AuthorizationButton) bindings[2]
                , (TextView) bindings[1]
        );
        // The tags carried the markers mapBindings used to find these views, so they are cleared
        // once the references are captured.
        this.loginButton.setTag(null);
        this.registerButton.setTag(null);
        this.descriptionText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(view);
        // The number is the sourceId that onClick receives: 2 means the login button and 1 the
        // register button.
        this.secondClickListener = new ClickHandler(this, 2);
        this.firstClickListener = new ClickHandler(this, 1);
        // Schedules a first pass, so the listeners are attached and the texts are cleared even
        // before any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning replaces any narrower bits. 0x4 alone satisfies both the 0x7 and the 0x4
            // checks in executeBindings, so the pass refreshes the texts and also re-attaches the
            // listeners.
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
            // The flags are read and reset under the lock. A change that arrives while the views
            // are being updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String androidxDatabindingViewDataBindingSafeUnboxViewModelStateTextsSocialNetworkSelectGoogleTitle = null;
        String androidxDatabindingViewDataBindingSafeUnboxViewModelStateTextsSocialNetworkSelectFacebookTitle = null;
        String viewModelStateFacebookTitle = null;
        String viewModelStateGoogleTitle = null;
        LiveData<SocialNetworkSelectViewData> viewModelState = null;
        SpannableStringBuilder androidxDatabindingViewDataBindingSafeUnboxViewModelStateTitle = null;
        SocialNetworkSelectViewModel viewModel = this.viewModel;
        SocialNetworkSelectViewData viewModelStateGetValue = null;
        Translations viewModelStateTexts = null;

        // Any of the three bits re-reads the whole chain. For example, a state emission leaves
        // 0x1: 0x1 & 0x7 = 1, so all three texts refresh, while 0x1 & 0x4 = 0 leaves the listeners
        // alone.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.state
                viewModelState = viewModel.getState();
            }
            // Called even with null, so the observer moves to the current LiveData or is dropped
            // when the view model is cleared. Its changes come back through onFieldChange as local
            // field 0, and LiveData is only observed once a LifecycleOwner has been set on the
            // binding.
            updateLiveDataRegistration(0, viewModelState);

            if (viewModelState != null) {
                // read viewModel.state.getValue()
                viewModelStateGetValue = viewModelState.getValue();
            }

            if (viewModelStateGetValue != null) {
                // read viewModel.state.getValue().texts
                viewModelStateTexts = viewModelStateGetValue.getTexts();
                // read viewModel.state.getValue().facebookTitle
                viewModelStateFacebookTitle = viewModelStateGetValue.getFacebookTitle();
                // read viewModel.state.getValue().title
                androidxDatabindingViewDataBindingSafeUnboxViewModelStateTitle = viewModelStateGetValue.getTitle();
                // read viewModel.state.getValue().googleTitle
                viewModelStateGoogleTitle = viewModelStateGetValue.getGoogleTitle();
            }

            // facebookTitle and googleTitle are keys into the state's translations, not display
            // text. If the state or its texts are missing, all three values stay null and the
            // views receive null text.
            if (viewModelStateTexts != null) {
                androidxDatabindingViewDataBindingSafeUnboxViewModelStateTextsSocialNetworkSelectFacebookTitle = viewModelStateTexts.get(viewModelStateFacebookTitle);
                androidxDatabindingViewDataBindingSafeUnboxViewModelStateTextsSocialNetworkSelectGoogleTitle = viewModelStateTexts.get(viewModelStateGoogleTitle);
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only a full invalidation attaches the listeners, because the listener objects are
            // final and never change.
            this.loginButton.setOnClickListener(this.secondClickListener);
            this.registerButton.setOnClickListener(this.firstClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.loginButton, androidxDatabindingViewDataBindingSafeUnboxViewModelStateTextsSocialNetworkSelectFacebookTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerButton, androidxDatabindingViewDataBindingSafeUnboxViewModelStateTextsSocialNetworkSelectGoogleTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, androidxDatabindingViewDataBindingSafeUnboxViewModelStateTitle);
        }
    }

    // endregion

    // region Handlers

    @Override
    public final void onClick(int sourceId, View callbackArg0) {
        SocialNetworkSelectViewModel viewModel;
        boolean viewModelJavaLangObjectNull;

        // Any source other than 1 or 2 does nothing. With no view model set, the tap is ignored.
        switch (sourceId) {
            case 1: {
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onGoogleSelected();
                }
                break;
            }
            case 2: {
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onFacebookSelected();
                }
                break;
            }
        }
    }

    // endregion

    // region Callbacks

    private boolean onLiveDataChanged(androidx.lifecycle.MutableLiveData<SocialNetworkSelectViewData> viewModelState,
                                      int fieldId) {
        // Only field id 0, the LiveData's value as a whole, is handled. Returning true makes the
        // framework request a rebind.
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
                // Local field 0 is the slot that updateLiveDataRegistration fills in
                // executeBindings.
                return onLiveDataChanged((androidx.lifecycle.MutableLiveData<SocialNetworkSelectViewData>) object, fieldId);
        }
        return false;
    }
    // endregion

    // region Setters

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for this layout's single variable id, which tells the caller whether
        // the variable was accepted.
        boolean hasDiff = false;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            hasDiff = true;
            setViewModel((SocialNetworkSelectViewModel) variable);
        }
        return hasDiff;
    }

    public void setViewModel(@Nullable SocialNetworkSelectViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 makes the next pass read state from the new view model and re-register the
            // LiveData observer.
            dirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that the viewModel property changed; the rebind is
        // requested afterwards.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    // endregion
}
