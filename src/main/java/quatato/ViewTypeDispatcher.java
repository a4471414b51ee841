/*
 * Picks a handler for a navigation event from its view type code and calls it. NMV and AMIV events
 * are not handled themselves: the dispatcher recurses on the parent event and stops silently when
 * there is none. Codes without their own case go to a default handler.
 */
package quatato;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;

import ui.SettingsNavigationEvent;

public abstract class ViewTypeDispatcher {
    /**
     * Dispatches event to specific view type handler
     */
    public static void dispatch(SettingsNavigationEvent event, Activity activity) {
        // Codes are matched as exact strings, so an unrecognised or differently cased code goes to
        // the default branch.
        switch (event.getViewInfo().getType()) {
            case "NMV":
                // handled through the parent, if there is one
                if (event.getParent() == null) {
                    return;
                }
                dispatch(event.getParent(), activity);
                break;
            case "GV":
            case "LV":
            case "ALV":
            case "STAV":
                AdapterViewNavigator.navigate(event);
                break;
            case "RG":
                ActivateAnytimeInsuranceInteractor.activate(event);
                break;
            case "SP":
                SpinnerResolver.resolve(event);
                break;
            case "ACRB":
            case "RB": // RatingBar
                RatingBarInterceptor.attach(event);
                break;
            case "ACS":
                SpinnerResolver.resolve(event);
                break;
            case "AMIV": // Action Menu Item View
                if (event.getParent() == null) {
                    return;
                }
                dispatch(event.getParent(), activity);
                break;
            case "AMV": // Action Menu View
                // A real appcompat ActionMenuView is handled by ActionMenuSupport, which also
                // checks that the appcompat menu item class can be loaded.
                if (event.getView() instanceof ActionMenuView) {
                    ActionMenuSupport.handleActionMenu(event);
                } else if (event.getView().getClass().getSimpleName().equals("ActionMenuView")) {
                    if (activity instanceof AppCompatActivity) {
                        AppCompatMenuEvents.postEvent(event);
                    } else {
                        WindowStyler.applyStyle(event, activity.getWindow());
                    }
                }
                break;
            case "ELV":
                ElevationHelper.elevate(event);
                PlanType.apply(event);
                break;
            case "TAL":
                RefreshMivaVikInteractor.refresh(event);
                break;
            case "HGV":
            case "VGV":
            case "RV":
                ViewRefresher.refresh(event);
                break;
            case "FTH":
            case "TH":
                TrackerHelper.track(event);
                break;
            case "NV":
                AuthenticationMethod.select(event);
                // NV and STCV return instead of break, which has the same effect because nothing
                // follows the switch.
                return;
            case "STCV":
                StateCoordinator.coordinate(event);
                return;
            default:
                // Every code not listed above, including one that is not recognised at all, goes
                // to GetInvoiceDetailsParams.
                GetInvoiceDetailsParams.execute(event);
        }
    }
}
