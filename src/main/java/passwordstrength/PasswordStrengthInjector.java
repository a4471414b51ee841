/*
 * Static setters that write a Logger and a TranslationsProvider straight into the matching fields
 * of an existing PasswordStrengthLayout, one field per call, replacing any earlier value.
 */
package passwordstrength;

import app.logging.Logger;

import lv.bite.manabite.customviews.PasswordStrengthLayout;

import translations.TranslationsProvider;

public final class PasswordStrengthInjector {
  public static void injectLogger(PasswordStrengthLayout instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectTranslationsProvider(PasswordStrengthLayout instance,
      TranslationsProvider translationsProvider) {
    instance.translationsProvider = translationsProvider;
  }
}
