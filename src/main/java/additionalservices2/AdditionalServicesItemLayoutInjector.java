/*
 * Writes a logger and a text formatter directly into an AdditionalServicesItemLayout, one field
 * per static method, with no checks. Either method can be called without the other.
 */
package additionalservices2;

import app.format.TextFormatter;

import app.logging.Logger;

import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices.AdditionalServicesItemLayout;

public final class AdditionalServicesItemLayoutInjector {
    public static void injectSession(AdditionalServicesItemLayout instance, Logger session) {
        instance.logger = session;
    }

    public static void injectPresenter(AdditionalServicesItemLayout instance, TextFormatter stringFormatUtils) {
        instance.stringFormatUtils = stringFormatUtils;
    }
}
