/*
 * Assigns a TextFormatter to ChangePinActivity's stringFormatUtils field, which must be public
 * because the activity lives in another package.
 */
package app.di.changepin;

import lv.bite.manabite.features.settings.appsettings.changepin.ChangePinActivity;

import app.format.TextFormatter;

public final class ChangePinActivityInjector {

    public static void injectStringFormatUtils(ChangePinActivity component, TextFormatter stringFormatUtils) {
        component.stringFormatUtils = stringFormatUtils;
    }
}
