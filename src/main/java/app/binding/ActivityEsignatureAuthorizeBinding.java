package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.BackButtonListener;
import callback.ClickHandler;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import message.GeneralMessage;
import esignature2.ESignatureAuthorizeViewData;
import esignature2.ESignatureAuthorizeViewModel;
import translations.Translations;

/**
 * Binds the e-signature authorize screen to an ESignatureAuthorizeViewModel and sends continue and back
 * button clicks to it. Dirty bits: 1 means the state LiveData changed, 2 means the view model was
 * replaced, and 4 means a full invalidate, which also installs the listeners.
 */
public class ActivityEsignatureAuthorizeBinding extends ESignatureViewDataBinding implements ClickHandler.Listener, BackButtonListener.BackButtonHandler {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    private static final String DESCRIPTION_KEY = "esignature_authorize_description";
    private static final String CONTINUE_BUTTON_KEY = "esignature_authorize_continue";
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener continueClickListener;
    private final BackButtonListener backButtonListener;
    private InverseBindingListener generalMessageCallback;
    private long dirtyFlags;

    public ActivityEsignatureAuthorizeBinding(DataBindingComponent bindingComponent, View root) {
        // There are nine view slots. Slot 0 is the root, slots 1 to 5 carry bindings, and slots 6 to 8
        // are found by id through VIEWS_WITH_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
    }

    private ActivityEsignatureAuthorizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (DefaultButton) bindings[3],
                (DefaultAppBar) bindings[1],
                (DefaultLoader) bindings[5],
                (FrameLayout) bindings[6],
                (GeneralMessageLayout) bindings[4],
                (TextView) bindings[2],
                (ProgressBar) bindings[7],
                (ProgressBar) bindings[8]);

        // Writes a message changed by the layout back into the current view data. A null model,
        // LiveData or value drops the change. The value is mutated in place without posting to the
        // LiveData, so no rebind follows.
        this.generalMessageCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                GeneralMessage generalMessage = generalMessageLayout.getGeneralMessage();
                ESignatureAuthorizeViewModel model = viewModel;
                if (model != null) {
                    LiveData<ESignatureAuthorizeViewData> data = model.getViewData();
                    if (data != null) {
                        ESignatureAuthorizeViewData value = data.getValue();
                        if (value != null) {
                            value.setGeneralMessage(generalMessage);
                        }
                    }
                }
            }
        };
        // invalidateAll at the end of the constructor overwrites this.
        this.dirtyFlags = -1L;

        continueButton.setTag(null);
        appBar.setTag(null);
        loader.setTag(null);
        generalMessageLayout.setTag(null);
        descriptionText.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        // onClick and onBackButtonClick ignore their id argument, since each source has its own
        // handler method.
        this.continueClickListener = new ClickHandler(this, 2);
        this.backButtonListener = new BackButtonListener(this, 1);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long flags;
        // The mask is copied and cleared under the lock. A change flagged while binding runs then
        // leaves a nonzero mask for the next pass instead of being lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }

        ESignatureAuthorizeViewModel model = viewModel;

        boolean continueEnabled = false;
        String continueText = null;
        boolean loading = false;
        String title = null;
        GeneralMessage generalMessage = null;
        String description = null;

        // 7 = 1|2|4, so the state is re-read when the data, the view model or everything changed.
        long viewDataFlags = 7L & flags;
        if (viewDataFlags != 0) {
            LiveData<ESignatureAuthorizeViewData> data = null;
            if (model != null) {
                data = model.getViewData();
            }
            // This runs on every pass, so the LiveData of a replaced view model takes over local
            // field 0. With a null model, no LiveData stays observed.
            updateLiveDataRegistration(0, data);

            ESignatureAuthorizeViewData viewData = data != null ? data.getValue() : null;

            Translations texts = null;

            // With no model or no value, the button stays disabled, the texts stay null, the
            // loader is hidden and no message is shown.
            if (viewData != null) {
                texts = viewData.getTexts();
                title = viewData.getTitle();
                generalMessage = viewData.getGeneralMessage();
                continueEnabled = viewData.getContinueButtonEnabled();
                loading = viewData.getLoading();
            }

            if (texts != null) {
                description = texts.get(DESCRIPTION_KEY);
                continueText = texts.get(CONTINUE_BUTTON_KEY);
            }
        }

        if (viewDataFlags != 0) {
            continueButton.setEnabled(continueEnabled);
            DefaultButton.setText(continueButton, continueText);
            DefaultAppBar.setTitle(appBar, title);
            BindingAdaptersKt.setVisible(loader, loading);
            GeneralMessageLayout.setGeneralMessage(generalMessageLayout, generalMessage);
            TextViewBindingAdapter.setText(this.descriptionText, description);
        }

        // Listeners are set only on a full invalidate, bit 4. Replacing the view model does not
        // need them reinstalled, because they read viewModel at click time.
        if ((flags & 4L) != 0) {
            continueButton.setOnClickListener(continueClickListener);
            appBar.setOnBackButtonClickListener(backButtonListener);
            GeneralMessageLayout.setGeneralMessageListener(generalMessageLayout, generalMessageCallback);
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
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the state LiveData, is observed, and only field id 0 of it.
        // Returning true asks for a rebind.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeData((androidx.lifecycle.MutableLiveData<ESignatureAuthorizeViewData>) object, fieldId);
    }

    private boolean onChangeData(androidx.lifecycle.MutableLiveData<ESignatureAuthorizeViewData> field, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public final void onClick(int _internalCallbackNumInternal, View callbackArg_0) {
        ESignatureAuthorizeViewModel model = viewModel;
        if (model != null) {
            model.onContinueClicked();
        }
    }

    @Override
    public final void onBackButtonClick(int _internalCallbackNumInternal) {
        ESignatureAuthorizeViewModel model = viewModel;
        if (model != null) {
            model.onBackButtonClicked();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((ESignatureAuthorizeViewModel) obj);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(ESignatureAuthorizeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 makes the next pass re-read the state and move the LiveData registration to
            // the new model.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.a_esignature_authorize_fl_container, 6);
        VIEWS_WITH_IDS.put(R.id.a_esignature_authorize_pb_dots, 7);
        VIEWS_WITH_IDS.put(R.id.a_esignature_authorize_pb_progress, 8);
    }
}
