/*
 * Sets a logger and a text formatter directly on an existing
 * AdditionalServicesAnytimeInsuranceItemLayout. Each static method writes one field, performs no
 * checks and returns nothing.
 */
package additionalservices2;

import app.format.TextFormatter;

import app.logging.Logger;

import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices.AdditionalServicesAnytimeInsuranceItemLayout;

public final class AdditionalServicesAnytimeInsuranceItemLayoutInjector {
    public static void injectSession(AdditionalServicesAnytimeInsuranceItemLayout instance, Logger session) {
        instance.logger = session;
    }

    public static void injectPresenter(AdditionalServicesAnytimeInsuranceItemLayout instance, TextFormatter stringFormatUtils) {
        instance.stringFormatUtils = stringFormatUtils;
    }
}
