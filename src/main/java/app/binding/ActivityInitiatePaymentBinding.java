package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import message.GeneralMessage;
import payment.InitiatePaymentViewData;
import payment.InitiatePaymentViewModel;
import translations.Translations;

/**
 * Binds InitiatePaymentViewModel.getViewState to the payment screen: the title, the two payment
 * methods (bank link, card) with the chosen one selected, the continue button (enabled once the
 * payment data has come and a method can continue, and not while a payment loads) and the general
 * message; back, method and continue clicks go back to the view model. The method page itself is
 * a fragment in the container, the bank or card page the WebView above it.
 */
public class ActivityInitiatePaymentBinding extends ScreenBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final InverseBindingListener generalMessageCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            InitiatePaymentViewModel viewModel = mViewModel;
            LiveData<InitiatePaymentViewData> state = viewModel != null ? viewModel.getViewState() : null;
            InitiatePaymentViewData viewData = state != null ? state.getValue() : null;
            if (viewData != null) {
                viewData.setGeneralMessage(generalMessage.getGeneralMessage());
            }
        }
    };

    public ActivityInitiatePaymentBinding(DataBindingComponent bindingComponent, View root) {
        // 14 slots: root 0, app bar 1, message 2, bank link 3, card 4, top divider 5, image 6,
        // container 7, bottom divider 8, continue 9, WebView 10, group 11, guidelines 12 and 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityInitiatePaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultButton) bindings[9]
            , (DefaultAppBar) bindings[1]
            , (FrameLayout) bindings[7]
            , (GeneralMessageLayout) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (View) bindings[5]
            , (View) bindings[8]
            , (WebView) bindings[10]
            , (Group) bindings[11]
            , (Guideline) bindings[12]
            , (Guideline) bindings[13]
            , (ImageView) bindings[6]
            );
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
                setViewModel((InitiatePaymentViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(InitiatePaymentViewModel viewModel) {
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
        final InitiatePaymentViewModel viewModel = mViewModel;
        LiveData<InitiatePaymentViewData> state = null;
        InitiatePaymentViewData viewData = null;
        Translations texts = null;
        GeneralMessage message = null;
        boolean banklink = false;
        boolean card = false;
        boolean continueEnabled = false;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                state = viewModel.getViewState();
            }
            updateLiveDataRegistration(0, state);
            if (state != null) {
                viewData = state.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
                message = viewData.getGeneralMessage();
                banklink = viewData.isBanklinkPayment();
                card = viewData.isCardPayment();
                continueEnabled = viewData.getContinueButtonEnabled() && !viewData.isPaymentBlocked();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.appBar.setOnBackButtonClickListener(() -> {
                if (viewModel != null) {
                    viewModel.onBackButtonClicked();
                }
            });
            this.titleText.setOnClickListener(v -> {
                if (viewModel != null) {
                    viewModel.onBanklinkClicked();
                }
            });
            this.subtitleText.setOnClickListener(v -> {
                if (viewModel != null) {
                    viewModel.onCardClicked();
                }
            });
            this.button.setOnClickListener(v -> {
                if (viewModel != null) {
                    viewModel.onContinueClicked();
                }
            });
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, generalMessageCallback);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            DefaultAppBar.setTitle(this.appBar, texts != null ? texts.get("payment_title") : null);
            TextViewBindingAdapter.setText(this.titleText, texts != null ? texts.get("payment_banklink_title") : null);
            TextViewBindingAdapter.setText(this.subtitleText, texts != null ? texts.get("payment_card_title") : null);
            this.titleText.setSelected(banklink);
            this.subtitleText.setSelected(card);
            this.button.setText(texts != null ? texts.get("payment_continue_button") : null);
            this.button.setEnabled(continueEnabled);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, message);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewState
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
