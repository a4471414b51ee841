package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.banklink2.BankSelectState;
import app.banklink2.BanklinkAuthorizeViewModel;
import callback.BackButtonListener;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import message.GeneralMessage;
import translations.Translations;

/**
 * Binds BanklinkAuthorizeViewModel to the bank-link authorize screen: the title (credit limit
 * check or plain bank-link verification), the description, the message line and the loader from
 * the bank select state, and the back button back to the view model. The bank list fragment and
 * the bank's page in the WebView are handled by the screen.
 */
public class ActivityBanklinkAuthorizeBinding extends WebAppBarBinding implements BackButtonListener.BackButtonHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.a_banklink_authorize_fl_bank_select, 6);
        sViewsWithIds.put(R.id.a_banklink_authorize_wv_webview, 7);
        sViewsWithIds.put(R.id.imageView, 8);
    }
    private final BackButtonListener backButtonListener;
    private final InverseBindingListener generalMessageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            GeneralMessage message = generalMessage.getGeneralMessage();
            BanklinkAuthorizeViewModel model = mViewModel;
            if (model != null && model.getBankSelectViewLiveData().getValue() != null) {
                model.getBankSelectViewLiveData().getValue().setGeneralMessage(message);
            }
        }
    };

    public ActivityBanklinkAuthorizeBinding(DataBindingComponent bindingComponent, View root) {
        // 9 slots: root 0, header 1, body 2, app bar 3, message 4, loader 5, then the container,
        // the WebView and the icon found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityBanklinkAuthorizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (DefaultAppBar) bindings[3]
            , (FrameLayout) bindings[6]
            , (GeneralMessageLayout) bindings[4]
            , (WebView) bindings[7]
            , (DefaultLoader) bindings[5]
            , (ImageView) bindings[8]
            );
        ((View) bindings[0]).setTag(null);
        this.headerText.setTag(null);
        this.bodyText.setTag(null);
        this.appBar.setTag(null);
        this.generalMessage.setTag(null);
        this.loader.setTag(null);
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
                setViewModel((BanklinkAuthorizeViewModel) variable);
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

    public void setViewModel(BanklinkAuthorizeViewModel viewModel) {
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
        BanklinkAuthorizeViewModel model = mViewModel;
        LiveData<BankSelectState> state = null;
        BankSelectState value = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                state = model.getBankSelectViewLiveData();
            }
            updateLiveDataRegistration(0, state);
            if (state != null) {
                value = state.getValue();
            }
            if (value != null) {
                texts = value.getTexts();
            }
            DefaultAppBar.setTitle(this.appBar, value != null ? value.getTitle() : null);
            TextViewBindingAdapter.setText(this.headerText, texts != null ? texts.get("banklink_authorize_heading") : null);
            TextViewBindingAdapter.setText(this.bodyText, texts != null ? texts.get("banklink_authorize_description") : null);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, value != null ? value.getGeneralMessage() : null);
            BindingAdaptersKt.setVisible(this.loader, value != null && value.getLoading());
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.appBar.setOnBackButtonClickListener(this.backButtonListener);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, this.generalMessageListener);
        }
    }

    @Override
    public final void onBackButtonClick(int sourceId) {
        BanklinkAuthorizeViewModel model = mViewModel;
        if (model != null) {
            model.onBackButtonClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.bankSelectViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
