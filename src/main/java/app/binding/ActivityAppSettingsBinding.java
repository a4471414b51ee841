package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.settings2.AppSettingsViewData;
import app.settings2.AppSettingsViewModel;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultExpandableLayout;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.defaultswitch.DefaultSwitch;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.settings.appsettings.AppSettingsLanguageSelector;
import translations.Translations;

/**
 * Binds AppSettingsViewModel.getAppSettingsViewLiveData to the app settings screen: the language
 * selection (expandable, one selector a language, the chosen one marked; shown only where the view
 * data's flavour check allows it, as on the welcome screen), the change PIN row
 * (shown while a PIN is set), the fingerprint switch (shown where the device has a sensor), the
 * message line and the loader; clicks go back to the view model.
 */
public class ActivityAppSettingsBinding extends BaseScreenBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guideline5, 14);
        sViewsWithIds.put(R.id.guideline6, 15);
    }
    // views
    private final LinearLayout rootLayout;
    private final AppSettingsLanguageSelector lvLanguageSelector;
    private final AppSettingsLanguageSelector ruLanguageSelector;

    public ActivityAppSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // 16 slots: root 0, the bound views 1 to 13 (by their binding tags), the two guidelines 14
        // and 15 (by id).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityAppSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (DefaultAppBar) bindings[1]
            , (GeneralMessageLayout) bindings[12]
            , (DefaultLoader) bindings[13]
            , (DefaultExpandableLayout) bindings[2]
            , (DefaultSwitch) bindings[8]
            , (Guideline) bindings[14]
            , (Guideline) bindings[15]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (View) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lvLanguageSelector = (AppSettingsLanguageSelector) bindings[3];
        this.lvLanguageSelector.setTag(null);
        this.ruLanguageSelector = (AppSettingsLanguageSelector) bindings[4];
        this.ruLanguageSelector.setTag(null);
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
                setModel((AppSettingsViewModel) variable);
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

    public void setModel(final AppSettingsViewModel viewModel) {
        this.model = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.appBar.setOnBackButtonClickListener(viewModel::onBackButtonClicked);
            this.expandableLayout.setOnClickListener(v -> viewModel.onLanguageSelectionClicked());
            this.lvLanguageSelector.setOnClickListener(v -> viewModel.onLvLanguageSelected());
            this.ruLanguageSelector.setOnClickListener(v -> viewModel.onRuLanguageSelected());
            this.valueText.setOnClickListener(v -> viewModel.onChangePinClicked());
            this.defaultSwitch.setOnCheckedChangeListener(viewModel::onFingerprintSwitched);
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
        AppSettingsViewModel viewModel = model;
        MutableLiveData<AppSettingsViewData> viewLiveData = null;
        AppSettingsViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewLiveData = viewModel.getAppSettingsViewLiveData();
            }
            updateLiveDataRegistration(0, viewLiveData);
            if (viewLiveData != null) {
                viewData = viewLiveData.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
            }
            DefaultAppBar.setTitle(this.appBar, text(texts, "app_settings_title"));
            DefaultExpandableLayout.setTitle(this.expandableLayout, text(texts, "app_settings_language"));
            DefaultExpandableLayout.setExpanded(this.expandableLayout, viewData != null && viewData.getLanguageSelectionExpanded());
            BindingAdaptersKt.setVisible(this.expandableLayout, viewData != null && viewData.isLtProdFlavor());
            AppSettingsLanguageSelector.setTitleText(this.lvLanguageSelector, text(texts, "app_settings_language_lv"));
            AppSettingsLanguageSelector.setTitleText(this.ruLanguageSelector, text(texts, "app_settings_language_ru"));
            AppSettingsLanguageSelector.setSelectedState(this.lvLanguageSelector, viewData != null && viewData.isLatvian());
            AppSettingsLanguageSelector.setSelectedState(this.ruLanguageSelector, viewData != null && viewData.isRussian());
            this.titleText.setText(viewData != null && viewData.isLatvian() ? text(texts, "app_settings_language_lv")
                : viewData != null && viewData.isRussian() ? text(texts, "app_settings_language_ru") : null);
            this.subtitleText.setText(text(texts, "app_settings_security"));
            this.valueText.setText(text(texts, "app_settings_change_pin"));
            BindingAdaptersKt.setVisible(this.valueText, viewData != null && viewData.getPinSet());
            DefaultSwitch.setTitleText(this.defaultSwitch, text(texts, "app_settings_fingerprint"));
            DefaultSwitch.applyCheckedState(this.defaultSwitch, viewData != null && viewData.getFingerprintEnabled());
            BindingAdaptersKt.setVisible(this.defaultSwitch, viewData != null && viewData.getFingerprintAvailable());
            GeneralMessageLayout.setGeneralMessage(this.messageLayout, viewData != null ? viewData.getGeneralMessage() : null);
            BindingAdaptersKt.setVisible(this.loader, viewData != null && viewData.getLoading());
        }
    }

    private static String text(Translations texts, String token) {
        return texts != null ? texts.get(token) : null;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.appSettingsViewLiveData
        flag 1 (0x2L): model
        flag 2 (0x4L): null
    flag mapping end*/
}
