/*
 * Sends an action-menu event to ActionMenuHandler only if the appcompat ActionMenuItemView class
 * can be loaded; otherwise it logs an unsupported-library message through the data store.
 */
package quatato;

import androidx.appcompat.view.menu.ActionMenuItemView;

import com.quatato.QuatatoServices;

import ui.SettingsNavigationEvent;

class ActionMenuSupport {
    private static boolean isActionMenuItemViewPresent() {
        try {
            // Reading a static field forces the class to load, so a missing or incompatible
            // library raises a LinkageError and the method returns false.
            int z = ActionMenuItemView.z;
            return true;
        } catch (Exception | LinkageError e) {
            return false;
        }
    }

    private static String unsupportedMessage() {
        return "Quatato SDK only supports androidx.appcompat.view.menu.ActionMenuItemView";
    }

    static void handleActionMenu(SettingsNavigationEvent event) {
        if (isActionMenuItemViewPresent()) {
            ActionMenuHandler.handle(event);
        } else {
            QuatatoServices.getDataStore()
                    .log(null,
                            () -> unsupportedMessage());
        }
    }
}
