/*
 * Assigns a TextFormatter directly to an OffersFragment's viewModelFactory2 field, with no null
 * check.
 */
package offers2;

import app.format.TextFormatter;
import lv.bite.manabite.features.dashboard.pages.offers.OffersFragment;

public final class OffersFragmentInjector {
  public static void injectHandler(OffersFragment instance,
      TextFormatter handler) {
    instance.viewModelFactory2 = handler;
  }
}
