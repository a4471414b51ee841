/*
 * Places the supplied Logger into the logger field of a SelectDialogItemLayout by direct
 * assignment; no other field is touched.
 */
package selectdialog;

import app.logging.Logger;

import lv.bite.manabite.features.dialogs.selectdialog.SelectDialogItemLayout;

public final class SelectDialogItemLayoutInjector {
  public static void injectDispatcher(SelectDialogItemLayout selectDialogItemLayout,
                                   Logger dispatcher) {
    selectDialogItemLayout.logger = dispatcher;
  }

}
