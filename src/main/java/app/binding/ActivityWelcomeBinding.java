package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import app.user.AppUser;
import app.welcome.WelcomeViewData;
import app.welcome.WelcomeViewModel;
import listener.OnWelcomeLanguageSelectedListener;
import lt.bite.manobite.R;
import lv.bite.manabite.features.welcome.welcomelanguageradiogroup.WelcomeLanguageRadioGroup;
import translations.Translations;
import translations.TranslationsUpdateListener;

/**
 * Binds WelcomeViewModel.getWelcomeViewLiveData to the welcome screen: the button texts and the
 * slide texts from the translations, the checked language (shown only in the production flavour),
 * and the login, register and language clicks back to the view model.
 */
public class ActivityWelcomeBinding extends WelcomeViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.welcome_slides_viewpager, 1);
        sViewsWithIds.put(R.id.welcome_slides_text_viewpager, 2);
        sViewsWithIds.put(R.id.welcome_language_radio_group, 3);
        sViewsWithIds.put(R.id.welcome_login_button, 4);
        sViewsWithIds.put(R.id.welcome_register_button, 5);
    }

    public ActivityWelcomeBinding(DataBindingComponent bindingComponent, View root) {
        // 6 slots: root 0, then the five views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityWelcomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ViewPager) bindings[1]
            , (ViewPager) bindings[2]
            , (WelcomeLanguageRadioGroup) bindings[3]
            , (Button) bindings[4]
            , (Button) bindings[5]
            );
        ((View) bindings[0]).setTag(null);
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
                setViewModel((WelcomeViewModel) variable);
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

    public void setViewModel(final WelcomeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.loginButton.setOnClickListener(v -> viewModel.onLoginClicked());
            this.registerButton.setOnClickListener(v -> viewModel.onRegisterClicked());
            this.welcomeLanguageRadioGroup.setOnLanguageSelectedListener(new OnWelcomeLanguageSelectedListener() {
                @Override
                public void onLanguageSelected(AppUser.Language userLanguage) {
                    viewModel.onLanguageSelected(userLanguage);
                }
            });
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
        WelcomeViewModel viewModel = mViewModel;
        MutableLiveData<WelcomeViewData> viewModelWelcomeViewLiveData = null;
        WelcomeViewData viewData = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                viewModelWelcomeViewLiveData = viewModel.getWelcomeViewLiveData();
            }
            updateLiveDataRegistration(0, viewModelWelcomeViewLiveData);
            if (viewModelWelcomeViewLiveData != null) {
                viewData = viewModelWelcomeViewLiveData.getValue();
            }
            if (viewData != null) {
                texts = viewData.getTexts();
            }
            this.loginButton.setText(texts != null ? texts.get("welcome_login") : null);
            this.registerButton.setText(texts != null ? texts.get("welcome_register") : null);
            if (this.welcomeSlidesTextViewpager.getAdapter() instanceof TranslationsUpdateListener) {
                ((TranslationsUpdateListener) this.welcomeSlidesTextViewpager.getAdapter()).onTranslationsUpdated(texts);
            }
            boolean production = viewData != null && viewData.isProductionFlavor();
            this.welcomeLanguageRadioGroup.setVisibility(production ? View.VISIBLE : View.GONE);
            if (viewData != null) {
                WelcomeLanguageRadioGroup.checkLanguageButton(this.welcomeLanguageRadioGroup, viewData.getUserLanguage());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.welcomeViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
