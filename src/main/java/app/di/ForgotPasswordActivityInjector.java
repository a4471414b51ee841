package app.di;

import lv.bite.manabite.features.login.forgotpassword.ForgotPasswordActivity;

/**
 * The type argument must stay the imported activity; Factory repeats it.
 */
public interface ForgotPasswordActivityInjector extends xi.b_2<ForgotPasswordActivity> {

  interface Factory extends xi.b_2.a_2<ForgotPasswordActivity> {}
}
