package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.fenlalin.inject.OnBoardingViewModel;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.onboarding.onboardingnavigationbuttons.OnBoardingNavigationButtons;

/**
 * Base for the activity_onboarding layout binding: the animation, title and description pagers,
 * the back/next navigation, the message line, the loader, and the view model a subclass binds.
 */
public abstract class OnBoardingBinding extends ViewDataBinding {

    public final ViewPager animationsViewPager;
    public final ViewPager titleViewPager;
    public final ViewPager descriptionViewPager;
    public final OnBoardingNavigationButtons onboardingNavigation;
    public final GeneralMessageLayout generalMessage;
    public final DefaultLoader loader;
    protected OnBoardingViewModel mViewModel;

    protected OnBoardingBinding(Object bindingComponent, View root, int localFieldCount
        , ViewPager animationsViewPager
        , ViewPager titleViewPager
        , ViewPager descriptionViewPager
        , OnBoardingNavigationButtons onboardingNavigation
        , GeneralMessageLayout generalMessage
        , DefaultLoader loader
        ) {
        super(bindingComponent, root, localFieldCount);
        this.animationsViewPager = animationsViewPager;
        this.titleViewPager = titleViewPager;
        this.descriptionViewPager = descriptionViewPager;
        this.onboardingNavigation = onboardingNavigation;
        this.generalMessage = generalMessage;
        this.loader = loader;
    }

    public OnBoardingViewModel getViewModel() {
        return mViewModel;
    }
}
