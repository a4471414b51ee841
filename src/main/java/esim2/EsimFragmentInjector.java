/*
 * Writes a TextFormatter into an EsimFragment's esimTracker field, which therefore cannot be
 * private.
 */
package esim2;

import app.format.TextFormatter;

import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.esim.EsimFragment;

public final class EsimFragmentInjector {
  public static void injectFragment(EsimFragment instance, TextFormatter esimTracker) {
    instance.esimTracker = esimTracker;
  }
}
