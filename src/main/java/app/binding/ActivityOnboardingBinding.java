package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import app.fenlalin.inject.OnBoardingViewData;
import app.fenlalin.inject.OnBoardingViewModel;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.onboarding.onboardingnavigationbuttons.OnBoardingNavigationButtons;
import message.GeneralMessage;
import translations.Translations;

/**
 * Binds OnBoardingViewModel to the onboarding slides: the translations to the title and
 * description pagers and the navigation labels, the message line and the loader from the view
 * data, and the back and next buttons back to the view model. The pagers' adapters and the page
 * changes are handled by the screen.
 */
public class ActivityOnboardingBinding extends OnBoardingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.a_onboarding_vp_animations, 1);
        sViewsWithIds.put(R.id.a_onboarding_vp_titles, 2);
        sViewsWithIds.put(R.id.a_onboarding_vp_descriptions, 3);
    }
    private final InverseBindingListener generalMessageListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            GeneralMessage message = generalMessage.getGeneralMessage();
            OnBoardingViewModel model = mViewModel;
            if (model != null && model.getOnBoardingViewLiveData().getValue() != null) {
                model.getOnBoardingViewLiveData().getValue().setGeneralMessage(message);
            }
        }
    };

    public ActivityOnboardingBinding(DataBindingComponent bindingComponent, View root) {
        // 7 slots: root 0, the three pagers found by id 1 to 3, navigation 4, message 5, loader 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityOnboardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ViewPager) bindings[1]
            , (ViewPager) bindings[2]
            , (ViewPager) bindings[3]
            , (OnBoardingNavigationButtons) bindings[4]
            , (GeneralMessageLayout) bindings[5]
            , (DefaultLoader) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        this.onboardingNavigation.setTag(null);
        this.generalMessage.setTag(null);
        this.loader.setTag(null);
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
                setViewModel((OnBoardingViewModel) variable);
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

    public void setViewModel(OnBoardingViewModel viewModel) {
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
        OnBoardingViewModel model = mViewModel;
        LiveData<OnBoardingViewData> viewData = null;
        OnBoardingViewData value = null;
        Translations texts = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (model != null) {
                viewData = model.getOnBoardingViewLiveData();
            }
            updateLiveDataRegistration(0, viewData);
            if (viewData != null) {
                value = viewData.getValue();
            }
            if (value != null) {
                texts = value.getTexts();
            }
            this.onboardingNavigation.onTranslationsUpdated(texts);
            BindingAdaptersKt.applyTranslations(this.titleViewPager, texts);
            BindingAdaptersKt.applyTranslations(this.descriptionViewPager, texts);
            BindingAdaptersKt.applyTranslations(this.animationsViewPager, texts);
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, value != null ? value.getGeneralMessage() : null);
            BindingAdaptersKt.setVisible(this.loader, value != null && value.getLoading());
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.onboardingNavigation.setOnBoardingNavigationBackButtonListener(() -> {
                if (mViewModel != null) {
                    mViewModel.onBoardingNavigationBackButtonClicked();
                }
            });
            this.onboardingNavigation.setOnBoardingNavigationNextButtonListener(() -> {
                if (mViewModel != null) {
                    mViewModel.onBoardingNavigationNextButtonClicked();
                }
            });
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, this.generalMessageListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.onBoardingViewLiveData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
