/*
 * Members-injection helpers that write a Logger, a TextFormatter and a TranslationsProvider
 * straight into fields of a DashboardTopLayout. Each method sets one field and the calls need no
 * set order. Because this class sits in another package, those layout fields have to stay public.
 */
package app.dashboard.inject;

import app.format.TextFormatter;
import app.logging.Logger;
import lv.bite.manabite.features.dashboard.top.DashboardTopLayout;
import translations.TranslationsProvider;

public final class DashboardTopLayoutInjector {
    public static void injectLogger(DashboardTopLayout dashboardTopLayout, Logger logger) {
        dashboardTopLayout.logger = logger;
    }

    public static void injectStringFormatUtils(DashboardTopLayout dashboardTopLayout, TextFormatter textFormatter) {
        dashboardTopLayout.stringFormatUtils = textFormatter;
    }

    public static void injectTranslationsProvider(DashboardTopLayout dashboardTopLayout, TranslationsProvider translationsProvider) {
        dashboardTopLayout.translationsProvider = translationsProvider;
    }
}
