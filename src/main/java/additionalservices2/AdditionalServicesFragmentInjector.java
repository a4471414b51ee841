/*
 * Writes the given text formatter into the textFormatter field of an existing
 * AdditionalServicesFragment, without checks and without creating or returning anything.
 */
package additionalservices2;

import app.format.TextFormatter;

import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.additionalservices.AdditionalServicesFragment;

public final class AdditionalServicesFragmentInjector {
    public static void injectPresenter(AdditionalServicesFragment instance, TextFormatter stringFormatUtils) {
        instance.textFormatter = stringFormatUtils;
    }
}
