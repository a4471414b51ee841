/*
 * Derives dialog and permission decisions from AppState through composed selectors. stateSelector
 * reads the nullable dradanexState slice. invalidMessageOpen and requestingRequiredPermissions
 * turn a null slice into false, while drawOverPermissionDenied keeps null. These feed, with
 * selectors from other modules, into permissionsBlocked, showPermissionDialog, showInvalidDialog
 * and showAnyDialog. permissionRequestNeeded combines activity lifecycle info with the requesting
 * flag.
 */
package dradanex.state

import activities.ActivityLifecycle
import activities.ActivitySelector
import appstate.AppState
import com.quatato.android.infrastructure.features.preview.PreviewFlags
import listeners.OnCreditCardSelectListener
import memoize.memoizeOne
import mode.ActivateAnytimeInsuranceInteractor
import mode.ApiClient
import navigation.ScreenNavigator
import permissions.PermissionFlags
import previews.PreviewProvider
import selector.Selector
import settings.SettingsProvider
import toggles.FeatureToggles
import urls.UrlResolver

private val stateSelector = Selector(::selectDradanexState)

/**
 * Returns Boolean?, so a missing slice or an unset flag stays null rather than false; callers
 * compare it with == true.
 */
val drawOverPermissionDenied = memoizeOne(
    stateSelector,
    {
        dradanexState: DradanexState? ->
        dradanexState?.isDrawOverPermissionDenied
    }
)

val invalidMessageOpen = OnCreditCardSelectListener.createSelector1(stateSelector) { dradanexState ->
    dradanexState?.isInvalidMessageOpen ?: false
}

val requestingRequiredPermissions = OnCreditCardSelectListener.createSelector1(stateSelector) { dradanexState ->
    dradanexState?.isRequestingRequiredPermissions ?: false
}

private val permissionsBlocked = OnCreditCardSelectListener.createSelector2(
    UrlResolver.requestingSelector(),
    UrlResolver.deniedSelector()
) { requesting, denied ->
    requesting || denied
}

/**
 * True if any one of the five inputs is true; the invalid-message flag is one of them.
 */
private val showPermissionDialog = OnCreditCardSelectListener.createSelector5(
    PreviewProvider.devOverrideSelector(),
    SettingsProvider.enabledSelector(),
    invalidMessageOpen,
    PreviewFlags.cameraDeniedSelector(),
    FeatureToggles.userDeniedSelector()
) { devOverride, enabled, open, cameraDenied, userDenied ->
    devOverride || enabled || open || cameraDenied || userDenied
}

/**
 * True only in mode DESIGN_TIME_ON and when at least one of the four inputs is set. Example:
 * configError true in any other mode yields false.
 */
val showInvalidDialog = OnCreditCardSelectListener.createSelector5(
    PreviewFlags.devOverrideSelector(),
    ScreenNavigator.configErrorSelector(),
    ScreenNavigator.enabledSelector(),
    permissionsBlocked,
    ActivateAnytimeInsuranceInteractor.modeSelector()
) { devOverride, configError, enabled, cameraPermissions, permissionRequest ->
    (devOverride || configError || enabled || cameraPermissions) && permissionRequest == ApiClient.DESIGN_TIME_ON
}

/**
 * Any blocking condition, a draw-over denial equal to true, or a missing previous activity yields
 * false before lifecycle is checked.
 */
val showAnyDialog = OnCreditCardSelectListener.createSelector7(
    showInvalidDialog,
    showPermissionDialog,
    drawOverPermissionDenied,
    permissionsBlocked,
    ActivitySelector.previousActivityInfo(),
    ActivitySelector.currentActivityInfo(),
    PermissionFlags.hasCameraPermissionsSelector()
) { showInvalid, showPermission, drawOverPermissionBlocked, cameraPermissionsBlocked, prevActivityLifecycleInfo, currentActivityLifecycleInfo, hasCameraPermissions ->
    if (showInvalid || showPermission || cameraPermissionsBlocked || drawOverPermissionBlocked == true ||
        prevActivityLifecycleInfo == null) {
        false
    } else {
        // The same activity that was previously seen has been stopped
        val currentId = prevActivityLifecycleInfo.id == currentActivityLifecycleInfo?.id &&
            prevActivityLifecycleInfo.lifecycle == ActivityLifecycle.STOPPED
        // Example: previous id 3 STOPPED with current id 3 gives currentId true, so false. Current
        // id 4 without camera permission gives true.
        !currentId && !hasCameraPermissions
    }
}

/**
 * True when the previous activity is the current one and was DESTROYED, or whenever a permission
 * request is in progress. A null previous activity cannot satisfy the first part.
 */
val permissionRequestNeeded = OnCreditCardSelectListener.createSelector3(
    ActivitySelector.previousActivityInfo(),
    ActivitySelector.currentActivityInfo(),
    requestingRequiredPermissions
) { prevActivityLifecycleInfo, currentActivityLifecycleInfo, requestingRequiredPermissions ->
    (prevActivityLifecycleInfo?.id == currentActivityLifecycleInfo?.id &&
        prevActivityLifecycleInfo?.lifecycle == ActivityLifecycle.DESTROYED) || requestingRequiredPermissions
}

/**
 * A null AppState and a missing slice both yield null.
 */
private fun selectDradanexState(state: AppState?) = state?.dradanexState
