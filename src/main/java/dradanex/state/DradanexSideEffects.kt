/*
 * Two effects that start activities based on the current AppState. permissionEffect first checks
 * that no draw-over request is in progress, denied or blocked. It then records PermissionRequested
 * and starts RequestDrawOverPermissionsActivity. invalidConfigEffect records InvalidMessageOpened
 * and opens InvalidConfigurationAlertDialogActivity only while the message is not already open.
 * Each reads state once through getState and logs any exception instead of propagating it.
 */
package dradanex.state

import activities.ActivitySelector
import android.content.Intent
import appstate.AppState
import com.quatato.QuatatoServices
import com.quatato.android.infrastructure.configuration.InvalidConfigurationAlertDialogActivity
import com.quatato.android.infrastructure.features.dradanex.RequestDrawOverPermissionsActivity
import effects.Effect
import mode.ActivateAnytimeInsuranceInteractor
import store.Dispatcher

fun permissionEffect(): Effect<AppState> {
    return Effect { dispatcher, getState ->
        runPermissionCheck(dispatcher, getState)
    }
}

fun invalidConfigEffect(): Effect<AppState> {
    return Effect { dispatcher, getState ->
        runInvalidConfigCheck(dispatcher, getState)
    }
}

private fun runPermissionCheck(dispatcher: Dispatcher, getState: () -> AppState) {
    try {
        val state = getState()
        val shouldRequestPermission = shouldRequestDrawOverPermissions(state)
        if (shouldRequestPermission) {
            // Dispatching before the activity starts sets the requesting flag when the slice
            // exists. A later run that reads the updated state then skips the request.
            dispatcher.dispatch(AccountSelectViewState.PermissionRequested)
            val currentActivity = ActivitySelector.currentActivity()(state)
            currentActivity?.startActivity(Intent(currentActivity,
                    RequestDrawOverPermissionsActivity::class.java))
        }
    } catch (e: Exception) {
        QuatatoServices.getLogger().error(DradanexError.SHOW_PERMISSION_ERROR, e)
    }
}

private fun runInvalidConfigCheck(dispatcher: Dispatcher, getState: () -> AppState) {
    try {
        val state = getState()
        // The open-message guard keeps the dialog from starting twice. The flag is dispatched only
        // when a current activity exists, so with no activity a later run checks again.
        if (!invalidMessageOpen(state)) {
            val activeActivityInstance = ActivitySelector.currentActivity()(state)
            activeActivityInstance?.let {
                dispatcher.dispatch(AccountSelectViewState.InvalidMessageOpened)
                it.startActivity(
                        Intent(it, InvalidConfigurationAlertDialogActivity::class.java))
            }
        }
    } catch (e: Exception) {
        QuatatoServices.getLogger().error(DradanexError.SHOW_INVALID_ERROR, e)
    }
}

private fun shouldRequestDrawOverPermissions(state: AppState): Boolean {
    val requesting = requestingRequiredPermissions(state)
    // A null flag counts as not denied.
    val denied = drawOverPermissionDenied(state) == true
    val blocked = ActivateAnytimeInsuranceInteractor.permissionRequestBlockedSelector()(state)
    return !requesting && !denied && !blocked
}
