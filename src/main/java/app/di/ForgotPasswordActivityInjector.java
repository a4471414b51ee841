package app.di;

import lv.bite.manabite.features.login.forgotpassword.ForgotPasswordActivity;

/**
 * Declares the members injector for ForgotPasswordActivity, plus the Factory that creates one per
 * instance.
 */
public interface ForgotPasswordActivityInjector extends dagger.android.AndroidInjector<ForgotPasswordActivity> {

  interface Factory extends dagger.android.AndroidInjector.Factory<ForgotPasswordActivity> {}
}
