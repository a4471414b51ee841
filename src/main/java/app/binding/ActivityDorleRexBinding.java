package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.gdpr2.DorleRexViewData;
import app.gdpr2.DorleRexViewModel;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultswitch.DefaultSwitch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.settings.gdpr.accountandmsisdnswitch.AccountAndMsisdnSwitchView;
import translations.Translations;

/**
 * Binds DorleRexViewModel.getProfileSettingsViewLiveData to the GDPR settings: the selected account
 * and number (taps open their pickers), the four consent switches (shown for the consent groups
 * the number has, with their questions and info icons), the save button (shown while any switch
 * is), the message line and the loader.
 */
public class ActivityDorleRexBinding extends DorleRexBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;

    public ActivityDorleRexBinding(DataBindingComponent bindingComponent, View root) {
        // 14 slots: root 0, then the thirteen views tagged binding_1 to binding_13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityDorleRexBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultAppBar) bindings[1]
            , (AccountAndMsisdnSwitchView) bindings[2]
            , (DefaultSwitch) bindings[3]
            , (ImageView) bindings[4]
            , (DefaultSwitch) bindings[5]
            , (ImageView) bindings[6]
            , (DefaultSwitch) bindings[7]
            , (ImageView) bindings[8]
            , (DefaultSwitch) bindings[9]
            , (ImageView) bindings[10]
            , (DefaultButton) bindings[11]
            , (GeneralMessageLayout) bindings[12]
            , (DefaultLoader) bindings[13]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
                setViewModel((DorleRexViewModel) variable);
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

    public void setViewModel(final DorleRexViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.appBar.setOnBackButtonClickListener(viewModel::onBackButtonClicked);
            this.accountAndMsisdnSwitch.setOnSelectAccountClickListener(viewModel::onSelectAccountClicked);
            this.accountAndMsisdnSwitch.setOnSelectMsisdnClickListener(viewModel::onSelectMsisdnClicked);
            this.firstConsentSwitch.setOnCheckedChangeListener(viewModel::onFirstConsentSwitched);
            this.secondConsentSwitch.setOnCheckedChangeListener(viewModel::onSecondConsentSwitched);
            this.thirdConsentSwitch.setOnCheckedChangeListener(viewModel::onThirdConsentSwitched);
            this.fourthConsentSwitch.setOnCheckedChangeListener(viewModel::onFourthConsentSwitched);
            this.firstTooltip.setOnClickListener(v -> viewModel.onFirstSwitchTooltipClicked());
            this.secondTooltip.setOnClickListener(v -> viewModel.onSecondSwitchTooltipClicked());
            this.thirdTooltip.setOnClickListener(v -> viewModel.onThirdSwitchTooltipClicked());
            this.fourthTooltip.setOnClickListener(v -> viewModel.onFourthSwitchTooltipClicked());
            this.saveButton.setOnClickListener(v -> viewModel.onSaveClicked());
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
        DorleRexViewModel viewModel = this.viewModel;
        MutableLiveData<DorleRexViewData> viewLiveData = null;
        DorleRexViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewLiveData = viewModel.getProfileSettingsViewLiveData();
            }
            updateLiveDataRegistration(0, viewLiveData);
            if (viewLiveData != null) {
                viewData = viewLiveData.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
            }
            DefaultAppBar.setTitle(this.appBar, texts != null ? texts.get("gdpr_settings_screen_title") : null);
            AccountAndMsisdnSwitchView.setAccountText(this.accountAndMsisdnSwitch, viewData != null ? viewData.getSelectedAccountName() : null);
            AccountAndMsisdnSwitchView.setAccountNumberText(this.accountAndMsisdnSwitch, viewData != null ? viewData.getSelectedAccountNumber() : null);
            AccountAndMsisdnSwitchView.setAccountSelected(this.accountAndMsisdnSwitch, viewData != null && viewData.getSelectedAccount() != null);
            AccountAndMsisdnSwitchView.setMsisdnText(this.accountAndMsisdnSwitch,
                viewData != null && viewData.getSelectedMsisdn() != null ? viewData.getSelectedMsisdn().getSecond() : null);
            AccountAndMsisdnSwitchView.setMsisdnNumberText(this.accountAndMsisdnSwitch, viewData != null ? viewData.getSelectedMsisdnFormattedOrEmpty() : null);
            AccountAndMsisdnSwitchView.setMsisdnSelected(this.accountAndMsisdnSwitch, viewData != null && viewData.getHasSelectedMsisdn());
            bindSwitch(this.firstConsentSwitch, this.firstTooltip, viewData != null ? viewData.getSurveyQuestion() : null,
                viewData != null && viewData.getFirstConsentSwitchVisible(), viewData != null && viewData.getFirstConsentSwitch());
            bindSwitch(this.secondConsentSwitch, this.secondTooltip, viewData != null ? viewData.getNewsBonusInfoQuestion() : null,
                viewData != null && viewData.getSecondConsentSwitchVisible(), viewData != null && viewData.getSecondConsentSwitch());
            bindSwitch(this.thirdConsentSwitch, this.thirdTooltip, viewData != null ? viewData.getIndividualOffersQuestion() : null,
                viewData != null && viewData.getThirdConsentSwitchVisible(), viewData != null && viewData.getThirdConsentSwitch());
            bindSwitch(this.fourthConsentSwitch, this.fourthTooltip, viewData != null ? viewData.getPersonalDataUseQuestion() : null,
                viewData != null && viewData.getFourthConsentSwitchVisible(), viewData != null && viewData.getFourthConsentSwitch());
            DefaultButton.setText(this.saveButton, texts != null ? texts.get("profile_settings_button_save") : null);
            BindingAdaptersKt.setVisible(this.saveButton, viewData != null && viewData.getHasAnyConsentSwitchVisible());
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewData != null ? viewData.getGeneralMessage() : null);
            BindingAdaptersKt.setVisible(this.loader, viewData != null && viewData.getLoading());
        }
    }

    private static void bindSwitch(DefaultSwitch consentSwitch, ImageView tooltip, String question, boolean visible, boolean checked) {
        DefaultSwitch.setTitleText(consentSwitch, question);
        DefaultSwitch.applyCheckedState(consentSwitch, checked);
        BindingAdaptersKt.setVisible(consentSwitch, visible);
        BindingAdaptersKt.setVisible(tooltip, visible);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.profileSettingsViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
