/*
 * Stores the given Logger in the logger field of a SelectDialogFragment by direct assignment.
 */
package selectdialog;

import app.logging.Logger;

import lv.bite.manabite.features.dialogs.selectdialog.SelectDialogFragment;

public final class SelectDialogFragmentInjector {
  public static void injectDispatcher(SelectDialogFragment fragment,
                                   Logger dispatcher) {
    fragment.logger = dispatcher;
  }
}
