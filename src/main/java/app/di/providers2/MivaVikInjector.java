/*
 * Field injection for MivaVikFragment: writes the given TextFormatter into the fragment's
 * stringFormatUtils field, replacing any earlier value.
 */
package app.di.providers2;

import app.format.TextFormatter;
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.mivavik.MivaVikFragment;

public final class MivaVikInjector {
  public static void injectPresenter(MivaVikFragment instance, TextFormatter presenter) {
    instance.stringFormatUtils = presenter;
  }
}
