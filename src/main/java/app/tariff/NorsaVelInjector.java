/*
 * Members-injection helper that assigns the given DeepLinkHandler to the deepLinkHandler field of
 * a NorsaVelFragment.
 */
package app.tariff;

import app.deeplink.DeepLinkHandler;

import lv.bite.manabite.features.dashboard.pages.norsavel.NorsaVelFragment;

public final class NorsaVelInjector {

    public static void injectPresenter(NorsaVelFragment fragment, DeepLinkHandler presenter) {
        fragment.deepLinkHandler = presenter;
    }

}
