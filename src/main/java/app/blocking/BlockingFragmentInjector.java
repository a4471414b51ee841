/*
 * Injects a TextFormatter into a BlockingFragment by assigning its stringFormatUtils field
 * directly, after the fragment exists.
 */
package app.blocking;

import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.blocking.BlockingFragment;

import app.format.TextFormatter;

public final class BlockingFragmentInjector {
  public static void injectStringFormatUtils(BlockingFragment fragment, TextFormatter stringFormatUtils) {
    fragment.stringFormatUtils = stringFormatUtils;
  }
}
