/*
 * Sets the TextFormatter on a ForgotPasswordActivity by writing its stringFormatUtils field
 * directly, so that field cannot be private.
 */
package app.forgotpassword;

import app.format.TextFormatter;

import lv.bite.manabite.features.login.forgotpassword.ForgotPasswordActivity;

public final class ForgotPasswordActivityInjector {
  public static void injectActivity(ForgotPasswordActivity instance, TextFormatter stringFormatUtils) {
    instance.stringFormatUtils = stringFormatUtils;
  }
}
