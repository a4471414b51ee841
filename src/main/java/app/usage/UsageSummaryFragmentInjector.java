/*
 * Sets the stringFormatUtils field of a UsageSummaryFragment to the given TextFormatter and does
 * nothing else.
 */
package app.usage;

import app.format.TextFormatter;
import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryFragment;

public final class UsageSummaryFragmentInjector {
  public static void injectTextFormatter(UsageSummaryFragment fragment,
      TextFormatter textFormatter) {
    fragment.stringFormatUtils = textFormatter;
  }
}
