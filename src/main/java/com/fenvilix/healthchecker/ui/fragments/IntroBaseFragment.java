/*
 * Decides what happens when the user starts the test from an intro screen: it reads the play
 * stored under LAUNCH_PLAY in the fragment arguments and then either moves the player on with
 * goNext or launches that play. A play whose first part is MIRROR_TEST gets extra gating. In
 * builds where the isSdk flag is set, a limit-check request runs first, and its counts can lead to
 * a warning or a blocking dialog. The camera permission is also checked before launch. A
 * permission request started here returns through onRequestPermissionsResult, which rebuilds the
 * same play from the arguments and either finishes the launch or gives up.
 */
package com.fenvilix.healthchecker.ui.fragments;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.upload.dto.LimitCheckInfo;
import com.fenvilix.healthchecker.upload.retrofit.ScreenTestsWS;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parent class needed for handling common functionality that requires the available APIs from a
 * PlayerBaseFragment (i.e. handling/checking permissions and UI dialogs).
 */
public class IntroBaseFragment extends PlayerBaseFragment {
    private final String TAG = IntroBaseFragment.class.getSimpleName();

    /**
     * Launches the play only when the camera permission is already held. Otherwise it starts the
     * system request, and the launch continues in onRequestPermissionsResult once the user
     * answers.
     */
    private void doNext(Play play, Call<LimitCheckInfo> call) {
        boolean hasPermission = PermissionHelper.hasPermission(context, UserPermission.CAMERA);
        if (!hasPermission) {
            PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.CAMERA});
        }  else {
            getPlayer().nav().launch(play);
        }
    }

    /**
     * Show the message dialog to display any warnings prior to the camera being launched.
     * @param play the play to launch when the dialog is confirmed.
     * @param message the message to display in the dialog.
     * @param doNext if true, then call getPlayer().nav().goNext(), otherwise launch the play.
     */
    private void showDialog(Play play, String message, boolean doNext) {
        // requireNonNull makes a player with no activity fail here with an exception instead of
        // passing null to the builder.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(getPlayer().getActivity()), R.style.AppCompatAlertDialogStyle);
        // The dialog cannot be cancelled, so Continue is the only way out. With doNext true, which
        // is used when a limit is already reached, Continue moves past the test; otherwise it
        // launches the play directly, without the camera check in doNext.
        AlertDialog errorDialog = alertDialogBuilder
                .setTitle(context.getString(R.string.common__error))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.common__continue),
                        (dialog, which) -> {
                            if (doNext) {
                                getPlayer().nav().goNext();
                            } else {
                                getPlayer().nav().launch(play);
                            }
                        })
                .create();

        errorDialog.show();
        // This runs after show() because an AlertDialog creates its buttons only when it is shown.
        FirebaseColor.applyColorToAlertButtons(errorDialog);
    }

    public void launchTestPlay() {
        // Without a LAUNCH_PLAY argument there is nothing to start, so the player moves to its
        // next step.
        if (!getArguments().containsKey("LAUNCH_PLAY")) {
            getPlayer().nav().goNext();
            return;
        }

        PlayBuilder builder = new PlayBuilder();
        builder.play((Play) getArguments().getSerializable("LAUNCH_PLAY"));
        Play play = builder.build();
        // Only a play whose first part is named MIRROR_TEST, in any letter case, goes through the
        // limit and permission checks.
        if (play.hasParts() && play.getParts().get(0).getName().equalsIgnoreCase("MIRROR_TEST")) {
            // Builds where the isSdk resource is false launch the mirror test at once, without the
            // limit or camera checks.
            if (context.getResources().getBoolean(R.bool.isSdk)) {
                String tagCode = Hub.getSettings(context).getTagCode();
                // The progress dialog covers the wait, and both callbacks remove it first.
                ProgressDialog.add(requireActivity().getSupportFragmentManager());
                Call<LimitCheckInfo> call ;
                call = new ScreenTestsWS(context, tagCode).getLimitInfo();
                // enqueue runs the request asynchronously, and Retrofit on Android delivers the
                // callbacks on the main thread, possibly after the fragment has left its activity.
                call.enqueue(new Callback<LimitCheckInfo>() {
                    @Override
                    public void onResponse(Call<LimitCheckInfo> call, Response<LimitCheckInfo> response) {
                        // A detached fragment has no activity for dialogs or navigation, so the
                        // result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        ProgressDialog.remove(getActivity().getSupportFragmentManager());
                        if (response.isSuccessful()) {
                            LimitCheckInfo limitCheckInfo = response.body();
                            assert limitCheckInfo != null;
                            int errorLimit = limitCheckInfo.getErrorLimit();
                            int failureLimit = limitCheckInfo.getFailureLimit();
                            int errors = limitCheckInfo.getErrors();
                            int failures = limitCheckInfo.getFailures();
                            Log.d(TAG, "errorLimit: "+errorLimit);
                            Log.d(TAG, "failureLimit: "+failureLimit);
                            Log.d(TAG, "errors: "+errors);
                            Log.d(TAG, "failures: "+failures);
                            // Both limits at 0 means limits are switched off; a single limit of 0
                            // is not checked.
                            boolean errorLimitSet = errorLimit != 0;
                            // A limit of 0 counts as unset, and an unset limit's condition is
                            // treated as met below.
                            boolean failureLimitSet = failureLimit != 0;
                            // The next branch needs each set count to be at least two below its
                            // limit. For example, with errorLimit 5, errors 3 passes because 3 <
                            // 4, while errors 4 falls through to the dialog branch.
                            if (errorLimit == 0 && failureLimit == 0) {
                                // Both limits off
                                doNext(play, call);
                            } else if ((!errorLimitSet || errors < errorLimit-1) && (!failureLimitSet || failures < failureLimit-1)) {
                                // No limits reached
                                doNext(play, call);
                            } else {
                                // With errorLimit 5, errors of 5 or more give the reached message
                                // with doNext true, and errors of 4 give a warning with doNext
                                // false. If no case matches, the message stays empty.
                                String message = "";
                                boolean doNext = false;

                                // A limit already reached is checked first, so it is never shown
                                // as a warning.
                                if (errorLimitSet && errors >= errorLimit) {
                                    // Limit reached
                                    message = context.getString(R.string.health_checker__max_screen_errors_reached);
                                    doNext = true;
                                } else if (failureLimitSet && failures >= failureLimit) {
                                    // Limit reached
                                    message = context.getString(R.string.health_checker__max_screen_failures_reached);
                                    doNext = true;
                                // Check for combined warning
                                } else if (errors == (errorLimit-1) && failures == (failureLimit-1)) {
                                    // The combined warning needs both counts one below their
                                    // limits, for example errors 4 of 5 and failures 2 of 3.
                                    message = context.getString(R.string.health_checker__screen_limit_check_dual_warning);
                                } else if (errors == (errorLimit-1)) {
                                    // Warning of error limit
                                    message = context.getString(R.string.health_checker__screen_error_limit_warning);
                                } else if (failures == failureLimit-1) {
                                    // Warning of failure limit
                                    message = context.getString(R.string.health_checker__screen_failure_limit_warning);
                                }

                                Log.d(TAG, "message: "+message);

                                // When the message is empty, no dialog appears and no navigation
                                // happens.
                                if (!TextUtils.isEmpty(message)) {
                                    showDialog(play, message, doNext);
                                }
                            }

                        } else {
                            // just continue as if all is okay
                            getPlayer().nav().launch(play);
                        }
                    }

                    @Override
                    public void onFailure(Call<LimitCheckInfo> call, Throwable t) {
                        // A failed request is handled like an unsuccessful response: the play
                        // launches directly, skipping the limit gate and the camera check in
                        // doNext.
                        Log.e(TAG, "onFailure");
                        if (getActivity() == null) {
                            return;
                        }
                        ProgressDialog.remove(getActivity().getSupportFragmentManager());
                        // just continue as if all is okay
                        getPlayer().nav().launch(play);
                    }
                });

            } else {
                // Not an SDK
                getPlayer().nav().launch(play);
            }
        } else if (!play.hasParts()) {
            // A LAUNCH_PLAY with no parts has nothing to run, so the player moves on.
            getPlayer().nav().goNext();
        } else {
            getPlayer().nav().launch(play);
        }
    }

    /**
     * Called after checking the requested permissions.
     * @param requestCode The request code passed in requestPermissions(android.app.Activity, String[], int)
     * @param permissions The requested permissions.
     * @param grantResults The grant results for the corresponding permissions
     *     which is either PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // LAUNCH_PLAY is re-read the same way as in launchTestPlay. Only a mirror-test play reacts
        // here; results for other plays change nothing.
        PlayBuilder builder = new PlayBuilder();
        builder.play((Play) getArguments().getSerializable("LAUNCH_PLAY"));
        Play play = builder.build();
        if (play.hasParts() && play.getParts().get(0).getName().equalsIgnoreCase("MIRROR_TEST")) {
            boolean hasPermission =
                    PermissionHelper.hasPermission(context, UserPermission.CAMERA);

            if (!hasPermission) {
                // shouldShowRequestPermissionRationale returns false after a denial with "don't
                // ask again" or a policy block, and in that case the test is skipped. When it
                // returns true, the request is made again.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), "android.permission.CAMERA");
                if (!showRationale) {
                    getPlayer().nav().goNext();
                } else {
                    PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.CAMERA});
                }
            } else {
                getPlayer().nav().launch(play);
            }
        }
    }
}
