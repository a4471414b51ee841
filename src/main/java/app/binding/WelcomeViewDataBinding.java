package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import androidx.databinding.ViewDataBinding;

import app.welcome.WelcomeViewModel;
import lv.bite.manabite.features.welcome.welcomelanguageradiogroup.WelcomeLanguageRadioGroup;

/**
 * Base for the activity_welcome layout binding. It holds the views and the view model that a
 * subclass binds.
 */
public abstract class WelcomeViewDataBinding extends ViewDataBinding {

    public final ViewPager welcomeSlidesViewpager;
    public final ViewPager welcomeSlidesTextViewpager;
    public final WelcomeLanguageRadioGroup welcomeLanguageRadioGroup;
    public final Button loginButton;
    public final Button registerButton;
    protected WelcomeViewModel mViewModel;

    protected WelcomeViewDataBinding(Object bindingComponent, View root, int localFieldCount
        , ViewPager welcomeSlidesViewpager
        , ViewPager welcomeSlidesTextViewpager
        , WelcomeLanguageRadioGroup welcomeLanguageRadioGroup
        , Button loginButton
        , Button registerButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.welcomeSlidesViewpager = welcomeSlidesViewpager;
        this.welcomeSlidesTextViewpager = welcomeSlidesTextViewpager;
        this.welcomeLanguageRadioGroup = welcomeLanguageRadioGroup;
        this.loginButton = loginButton;
        this.registerButton = registerButton;
    }

    public WelcomeViewModel getViewModel() {
        return mViewModel;
    }
}
