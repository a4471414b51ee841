/*
 * Member injector that assigns a TextFormatter to the stringFormatUtils field of a
 * UsageSummaryAbstractFragment. It holds no state and writes only that one field.
 */
package app.usage;

import app.format.TextFormatter;
import lv.bite.manabite.features.dashboard.pages.usagesummary.UsageSummaryAbstractFragment;

public final class UsageSummaryAbstractFragmentInjector {
  public static void injectTextFormatter(UsageSummaryAbstractFragment fragment,
      TextFormatter textFormatter) {
    fragment.stringFormatUtils = textFormatter;
  }
}
