/*
 * Sets the activity's stringFormatUtils field directly to the TextFormatter passed in, without any
 * check.
 */
package changepassword;

import lv.bite.manabite.features.settings.profilesettings.changepassword.ChangePasswordActivity;

import app.format.TextFormatter;

public final class ChangePasswordInjector {
  public static void injectSession(ChangePasswordActivity instance, TextFormatter textFormatter) {
    instance.stringFormatUtils = textFormatter;
  }
}
