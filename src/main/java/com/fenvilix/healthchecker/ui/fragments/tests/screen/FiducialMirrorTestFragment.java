/*
 * Runs the mirror variant of the screen damage test, in which the front camera looks at the
 * device's own screen in a mirror. Before the test starts it turns the fraud QR settings into two
 * flags, `DiagnosticsSettingsAdapter` fraud-enabled and fraud-abandoned: first from the stored
 * test config and, if the fetched flag is still unset afterwards, from the library web service.
 * The shared test logic reads those flags back through `isQrCodeEnabled` and `isQrCodeAbandoned`.
 * It also gets its distance, lean and twist thresholds from resources. The skip,
 * overlay-permission and QR-error dialogs all end in `skipTest`, retry the test, or close.
 */
package com.fenvilix.healthchecker.ui.fragments.tests.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.prefs.FenlaLinPrefs;
import app.prefs.FenlaLinTestsPrefs;
import app.diagnostics.DiagnosticsTestSessionManager;
import analytics.AnalyticsLogger;
import logging.Logger;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.features.utils.ClientSettings;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestAttributeType;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.dto.TestResultType;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.session.mirrortest.ScreenTestUxHelper;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.webservices.LibraryAllTestsWS;
import com.fenvilix.healthchecker.webservices.QrErrorWS;
import com.fenvilix.healthchecker.webservices.dto.CameraParamsDto;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FiducialMirrorTestFragment extends DefaultScreenDamageTest
{

	/**
	 * Used when the client settings have no `warranty_daysfrompurchase` value; it fills the day
	 * count in the skip warning text.
	 */
	private static final int defaultDaysOfPurchas = 30;

	/**
	 * Cached diameter in pixels; -1 means not yet computed, so `getDiameter` computes it on first
	 * use.
	 */
	private int mirrorTestDiameter = -1;

	@Override
	public void checkFraudConfig()
	{
		try
		{
			// The whole body sits in one catch-all, so any failure here only prints a trace. Only
			// this catch leaves the fetched flag unset, which is what lets
			// `checkIfFraudEnabledForLibrary` send its request.
			ITestSessionManager dtsm = DiagnosticsSession.get(context).getTestSessionManager();
			final FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);
			final DiagnosticsSettingsAdapter dsa = new DiagnosticsSettingsAdapter(context);

			List<? extends TestConfigDTO> tests = dtsm.getStoredTestConfig();

			// Without any stored test config the fraud check is enabled and may be abandoned
			if (dtsm instanceof DiagnosticsTestSessionManager && tests.size() == 0)
			{
				dsa.setFraudEnabled(true);
				dsa.setFraudAbandoned(true);
				fenlaLinPrefs.setFraudConfigFetched(true);
				return;
			}
			// Only the test named `display-crack` is read, and its attributes are matched by
			// position. Index 0 must be `fraud-qr-codes` and index 1 must be
			// `fraud-qr-codes-allow-abandon`; an attribute at the other index or with another name
			// is ignored.
			for (TestConfigDTO test : tests)
			{
				if (test.getName().equals("display-crack"))
				{
					// Fewer than two attributes throws here. The catch marks the config fetched,
					// so the library request is not sent for that reason.
					try
					{
						if (test.getAttributes().get(0).getName().equals("fraud-qr-codes"))
						{
							// Only a case-insensitive "true" enables the check; "TRUE" enables it,
							// while "yes" or "1" disable it.
							dsa.setFraudEnabled(test.getAttributes().get(0).getValue().equalsIgnoreCase("true"));
						}
						if (test.getAttributes().get(1).getName().equals("fraud-qr-codes-allow-abandon"))
						{
							dsa.setFraudAbandoned(test.getAttributes().get(1).getValue().equalsIgnoreCase("true"));
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						fenlaLinPrefs.setFraudConfigFetched(true);
					}
				}
			}
			// Reached whenever no exception escapes, even if no `display-crack` test exists, in
			// which case both fraud flags keep their earlier values.
			fenlaLinPrefs.setFraudConfigFetched(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Asks the library web service for the test config for this device's tag code, but only while
	 * the fetched flag is false. The callback runs asynchronously, so the fraud flags may change
	 * after the test has started.
	 */
	private void checkIfFraudEnabledForLibrary()
	{
		final FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(context);

		if (!fenlaLinPrefs.isFraudConfigFetched())
		{
			final DiagnosticsSettingsAdapter dsa = new DiagnosticsSettingsAdapter(context);
			LibraryAllTestsWS ws = new LibraryAllTestsWS(context);
			Call<List<TestConfigDTO>> call = ws.getLibraryTests(Hub.getSettings(context).getTagCode());
			call.enqueue(new Callback<List<TestConfigDTO>>()
			{
				@Override
				public void onFailure(Call<List<TestConfigDTO>> call, Throwable t)
				{
					// A failed request still marks the config fetched, so it is not requested
					// again; the flags keep their earlier values.
					fenlaLinPrefs.setFraudConfigFetched(true);
					Log.d("response", "response failed");
				}

				@Override
				public void onResponse(Call<List<TestConfigDTO>> call, Response<List<TestConfigDTO>> response)
				{
					final FenlaLinTestsPrefs fenlaLinTestPrefs = new FenlaLinTestsPrefs(context);
					// Set before `response.isSuccessful()` is checked, so an error status also
					// ends further fetching.
					fenlaLinPrefs.setFraudConfigFetched(true);
					if (response.isSuccessful())
					{
						Log.d("response", "response successful");
						try
						{
							// The body is stored first, and the two attributes are then read back
							// from the stored config under `DEVICE_SCREEN`. An absent attribute
							// falls back to "false", which disables that flag.
							fenlaLinTestPrefs.saveFraudTestsConfig(response.body());
							assert response.body() != null;
							Log.d("response", response.body().toString());
							String fraudEnabled = fenlaLinTestPrefs
									.getStringAttribute(TestResultType.DEVICE_SCREEN, TestAttributeType.FRAUD_ENABLED, "false");
							dsa.setFraudEnabled(fraudEnabled.equalsIgnoreCase("true"));
							String abandonFraudEnabled = new FenlaLinTestsPrefs(context)
									.getStringAttribute(TestResultType.DEVICE_SCREEN, TestAttributeType.ABANDON_FRAUD_ENABLED, "false");
							dsa.setFraudAbandoned(abandonFraudEnabled.equalsIgnoreCase("true"));
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						Log.d("response", "response not successful");
					}
				}
			});
		}
	}

	/**
	 * Logs the skip event, then marks the screen result and each of its five LCD sub-results as
	 * skipped. Only after that does it dismiss the dialog and complete navigation, so the results
	 * are recorded before the player moves on.
	 */
	private void skipTest(DialogInterface d)
	{

		AnalyticsLogger.logEvent(context, getScreenTestEvent_Skip());

		setResultStateOnSkip(context, TestResultType.DEVICE_SCREEN);
		// What would be the best way to handle skipping aggregate tests?
		setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_CRACK);
		setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_VERTICAL_LINES);
		setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_PURPLE_INK_STAIN);
		setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_GHOST_IMAGES);
		setResultStateOnSkip(context, TestResultType.DISPLAY_LCD_BLACK_INK_SPOTS);
		d.dismiss();
		getPlayer().nav().complete();
	}

	@Override
	public void beforeStart()
	{
		checkFraudConfig();
		checkIfFraudEnabledForLibrary();
	}

	@Override
	public void confirmSkipDialog()
	{
		// Replaces the literal placeholder text rather than formatting the string. For example,
		// with no client setting the message gets "30".
		String dialogMessage = getString(R.string.health_checker__skip_warning_message).replace("%1$s",
				"" + ClientSettings.getKeyValue(context, "warranty_daysfrompurchase", defaultDaysOfPurchas));

		AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
				.setTitle(getString(R.string.health_checker__skip_warning_title))
				.setMessage(dialogMessage)
				.setPositiveButton(
						getString(R.string.common__yes),
						(dialogInterface, i) -> skipTest(dialogInterface)
				)
				.setNegativeButton(
						context.getString(R.string.common__no),
						(dialogInterface, i) -> dialogInterface.dismiss()
				).create();

		// Closed only through its buttons, so the user must answer yes or no.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	@Override
	public void confirmSkipDialog(boolean timeOut)
	{
		String dialogMessage = getString(R.string.health_checker__skip_warning_message).replace("%1$s",
				"" + ClientSettings.getKeyValue(context, "warranty_daysfrompurchase", defaultDaysOfPurchas));

		AlertDialog alertDialog = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
				.setTitle(getString(R.string.health_checker__skip_warning_title))
				.setMessage(dialogMessage)
				.setPositiveButton(
						getString(R.string.common__yes),
						(dialogInterface, i) ->
						{
							// Only a timeout-triggered dialog records when the question was
							// answered and clears the showing flag. This happens on either button;
							// the QR error path passes false and leaves both fields untouched.
							if (timeOut)
							{
								lastTimeOutQuestion = System.currentTimeMillis();
								timeOutScreenIsShowing = false;
							}
							skipTest(dialogInterface);
						}
				)
				.setNegativeButton(
						context.getString(R.string.common__no),
						(dialogInterface, i) ->
						{
							if (timeOut)
							{
								lastTimeOutQuestion = System.currentTimeMillis();
								timeOutScreenIsShowing = false;
							}
							dialogInterface.dismiss();
						}
				).create();

		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	@Override
	public int getCameraType()
	{
		return Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	@Override
	public int getCorrectFiducialCode()
	{
		// Fixed code expected from the fiducial marker; it is returned as is.
		return 643;
	}

	@Override
	public CreationExtras getDefaultViewModelCreationExtras()
	{
		return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
	}

	@Override
	public int getDiameter()
	{
		// Computed once, because `requireContext()` throws when the fragment is not attached.
		// Later calls reuse the cached pixel value.
		if (mirrorTestDiameter == -1)
		{
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE);
			// `getRealMetrics` is used, so the density comes from the full physical display.
			wm.getDefaultDisplay().getRealMetrics(metrics);

			float scale = metrics.density;
			// convert diameter from DP to pixels
			mirrorTestDiameter = (int) (requireContext().getResources().getInteger(R.integer.mirrorTestDiameter) * scale);
		}

		return mirrorTestDiameter;
	}

	@Override
	public int getFiducialWidthDP()
	{
		return this.getContext().getResources().getInteger(R.integer.fiducialImageSize);
	}

	@Override
	public double getInnerDistanceRange()
	{
		// Three quarters of the diameter; with a 550 px diameter this is 412.5.
		return getDiameter() * 0.75;
	}

	@Override
	public int getLayoutResourceId()
	{
		return R.layout.fragment_fiducial_mirror_test;
	}

	@Override
	public float getLowerLeanLimit()
	{
		TypedValue typedValue = new TypedValue();

		// The `true` argument resolves references, and `getFloat` needs the dimen resource to hold
		// a float value. The same pattern is used for the other three limits.
		getResources().getValue(R.dimen.mirrorTestLowerLeanLimit, typedValue, true);

		return typedValue.getFloat();
	}

	@Override
	public float getLowerTwistLimit()
	{
		TypedValue typedValue = new TypedValue();

		getResources().getValue(R.dimen.mirrorTestLowerTwistLimit, typedValue, true);

		return typedValue.getFloat();
	}

	@Override
	public double getOuterDistanceRange()
	{
		// 110% of the diameter; with a 550 px diameter this is 605.0, so together with the inner
		// value it brackets a band around the diameter.
		return getDiameter() * 1.1;
	}

	@Override
	public HealthAnalyticsEvent getScreenTestEvent_PhotoTaken()
	{
		return HealthAnalyticsEvent.MIRROR_PHOTO_TAKEN;
	}

	@Override
	public HealthAnalyticsEvent getScreenTestEvent_Skip()
	{
		return HealthAnalyticsEvent.MIRROR_SKIP;
	}

	@Override
	public HealthAnalyticsEvent getScreenTestEvent_SweetSpotDetected()
	{
		return HealthAnalyticsEvent.MIRROR_SWEET_SPOT_DETECTED;
	}

	@Override
	public HealthAnalyticsEvent getScreenTestEvent_SweetSpotMaintained()
	{
		return HealthAnalyticsEvent.MIRROR_SWEET_SPOT_MAINTAINED;
	}

	@Override
	public HealthAnalyticsEvent getScreenTestEvent_TargetLocated()
	{
		return HealthAnalyticsEvent.MIRROR_TARGET_LOCATED;
	}

	@Override
	public HealthAnalyticsEvent getScreenTestEvent_TestStarted()
	{
		return HealthAnalyticsEvent.MIRROR_TEST_STARTED;
	}

	@Override
	public HealthAnalyticsEvent getScreenTestEvent_TimeExtend()
	{
		return HealthAnalyticsEvent.MIRROR_TIME_EXTEND;
	}

	@Override
	public HealthAnalyticsEvent getScreenTestEvent_TimeOutDialogDisplayed()
	{
		return HealthAnalyticsEvent.MIRROR_TIMEOUT_DIALOG_DISPLAYED;
	}

	@Override
	public String getTargetDeviceTagCode()
	{
		return Hub.getSettings(context).getTagCode();
	}

	@Override
	public float getUpperLeanLimit()
	{
		TypedValue typedValue = new TypedValue();

		getResources().getValue(R.dimen.mirrorTestUpperLeanLimit, typedValue, true);

		return typedValue.getFloat();
	}

	@Override
	public float getUpperTwistLimit()
	{
		TypedValue typedValue = new TypedValue();

		getResources().getValue(R.dimen.mirrorTestUpperTwistLimit, typedValue, true);

		return typedValue.getFloat();
	}


	@Override
	public boolean isQrCodeAbandoned()
	{
		// A new adapter is made on each call, so the latest stored value is returned, including
		// values written later by the library callback.
		return new DiagnosticsSettingsAdapter(context).isFraudAbandoned();
	}

	@Override
	public boolean isQrCodeEnabled()
	{
		return new DiagnosticsSettingsAdapter(context).isFraudEnabled();
	}

	@Override
	public boolean isUsingMirror()
	{
		return true;
	}

	@Override
	public void onShutter()
	{
	}


	/**
	 * Builds six name/value pairs and uploads them asynchronously. The response is only logged, so
	 * upload success does not affect the test.
	 */
	@Override
	public void sendCameraParamsAndAbortQrDetection() {
		List<CameraParamsDto> params = new ArrayList<>();

		CameraParamsDto dto = new CameraParamsDto();
		dto.setCameraParam("qr_code_length");
		// Sent as the fixed value "350", not a measured one.
		dto.setResult("350");
		params.add(dto);

		dto = new CameraParamsDto();
		dto.setCameraParam("brightness");

		int screenBrightness = 0;
		try {
			// The system brightness is sent as a float string, for example 128 becomes "128.0". If
			// the setting is missing, "not found" is sent.
			screenBrightness =
					Settings.System.getInt(
							context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
			dto.setResult(String.valueOf((float) screenBrightness));
		} catch (Settings.SettingNotFoundException e) {
			dto.setResult("not found");
		}
		params.add(dto);

		dto = new CameraParamsDto();
		dto.setCameraParam("qr_position");
		// The size plus one equals 1 only when `randomCodes` is empty. So an empty list reports
		// "top" and any other size reports "bottom".
		dto.setResult(randomCodes.size() + 1 == 1 ? "top" : "bottom");
		params.add(dto);

		dto = new CameraParamsDto();
		dto.setCameraParam("device_screen_width");
		dto.setResult(String.valueOf(metrics.widthPixels));
		params.add(dto);

		dto = new CameraParamsDto();
		dto.setCameraParam("device_screen_height");
		dto.setResult(String.valueOf(metrics.heightPixels));
		params.add(dto);

		dto = new CameraParamsDto();
		dto.setCameraParam("focus_mode");
		// Reads the focus mode from the camera's current parameters at the moment of the call.
		dto.setResult(camera.getParameters().getFocusMode());
		params.add(dto);

		QrErrorWS ws = new QrErrorWS(context);
		Call<ResponseBody> call = ws.uploadCameraParams(params);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Log.d("response", "response failed");
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if (response.isSuccessful()) {
					Log.d("response", "response successful");
					Log.d("response", response.body().toString());
				}
			}
		});
	}

	@Override
	public void showAskOverlayDialog()
	{
		// Shown only on API 25 and above, and only when the app may not draw overlays. On any
		// other API level or with the permission granted, nothing happens.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (!Settings.canDrawOverlays(context))
				{

					AlertDialog alert = null;
					AlertDialog.Builder builder = null;

					try
					{
						builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
								.setCancelable(false)
								.setTitle(getString(R.string.health_checker__permission_required_title))
								.setMessage(getString(R.string.health_checker__overlay_permission_dialog))
								.setPositiveButton(
										getString(R.string.common__ok_upper),
										(dialogInterface, i) ->
										{
											// Opens the system overlay-permission screen for this
											// package. The result comes back to `onActivityResult`
											// with
											// `ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE`.
											Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
													Uri.parse("package:" + context.getPackageName()));
											startActivityForResult(intent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
										}
								);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					// A skip button is added only if the resource flag allows it. Depending on the
					// second flag, pressing it either asks for confirmation or skips at once.
					if (context.getResources().getBoolean(R.bool.showSkipButtonInTests))
					{
						builder.setNegativeButton(
								getString(R.string.health_checker__skip_test),
								(dialogInterface, i) ->
								{
									if (context.getResources().getBoolean(R.bool.showConfirmSkipDialog))
									{
										confirmSkipDialog();
										return;
									}
									skipTest(dialogInterface);
								}
						);
					}
					alert = builder.create();

					alert.show();

					// The coloring is applied after `show()`, when the dialog's buttons have been
					// created.
					FirebaseColor.applyColorToAlertButtons(alert);
				}
			}
		}
	}

	@Override
	public void showQRErrorAlert()
	{
		// Clears the detection state and resets the camera and sensor listener before the alert,
		// so the next attempt starts fresh.
		sweetSpotMaintained = false;
		qrCodesDetected = false;
		userHasMovedDevice = true;
		Logger.log("QR alert shown");
		resetCameraAndListeners(sensorEventListener);

		if (getActivity() != null)
		{


			// The dialog is built on the UI thread, because this method may be called from another
			// thread.
			getActivity().runOnUiThread(() ->
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
						.setTitle(getString(R.string.health_checker__centered_qr_not_detected_alert_title))
						.setMessage(getString(R.string.health_checker__multiple_qr_not_detected))
						.setPositiveButton(
								getString(R.string.common__retry),
								(dialogInterface, i) ->
								{
									// Retry hides the system bars and the QR layout again, then
									// goes back through the permission check to restart the test.
									ScreenTestUxHelper.hideSystemUI(getActivity());
									qrLayout.setVisibility(View.GONE);
									checkPermissionGrantedAndStartTest();
									dialogInterface.dismiss();
								}
						);

				if (getResources().getBoolean(R.bool.showSkipButtonInTests))
				{
					builder.setNegativeButton(getString(R.string.health_checker__skip_test), (dialogInterface, i) ->
							{
								if (context.getResources().getBoolean(R.bool.showConfirmSkipDialog))
								{
									// Passes false, so confirming does not touch the timeout
									// timestamp or the timeout-screen flag.
									confirmSkipDialog(false);
									return;
								}
								skipTest(dialogInterface);
							}
					);
				}
				AlertDialog iOSDialog;

				builder.setCancelable(false);

				// The dialog is created and shown only while this page is selected and the
				// activity is not finishing. Otherwise the alert is dropped, and the event is not
				// logged either.
				if (isSelected())
				{
					if (getActivity() != null && !getActivity().isFinishing())
					{
						AnalyticsLogger.logEvent(context, getScreenTestEvent_TimeOutDialogDisplayed());
						iOSDialog = builder.create();
						iOSDialog.setCanceledOnTouchOutside(false);
						iOSDialog.show();

						FirebaseColor.applyColorToAlertButtons(iOSDialog);
					}
				}
			});
		}
	}
}
