/*
 * Introduces the device's insurance flow and chooses which test play to start. Each time the page
 * resumes while selected, or becomes selected, it checks the phone permission. It then shows
 * either a permission prompt whose OK button requests it, or the start layout with the device name
 * highlighted. Begin uses a flow type cached in DiagnosticsSettingsAdapter. When none is cached,
 * it asks ByodWS with the tag code and stored IMEI, caches the answer and starts either the
 * glass-only or the all-tests play from InsuranceFlow.
 */
package com.fenvilix.healthchecker.ui.fragments.insurance;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.common.utils.SnackBarProvider;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.insurance.retrofit.ByodWS;
import com.fenvilix.healthchecker.insurance.retrofit.dto.InsuranceFlowDTO;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.ui.plays.InsuranceFlow;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InsuranceFlowFragment extends PlayerBaseFragment {
	private static final String LOGTAG = "InsuranceFlow";
	/**
	 * Compared with equalsIgnoreCase, so "type1" from the server also selects the glass-only play;
	 * any other non-empty value selects all tests.
	 */
	private static final String FLOW_TYPE_1 = "Type1";

	private View view;
	private Handler uiHandler;
	/**
	 * Kept as a field because Handler.removeCallbacks matches by instance; a new
	 * this::showProgress would be a different object, and the pending post would not be cancelled.
	 */
	private Runnable showProgressRunnable;

	private enum ViewState {START, NOPHONEPERMISSION}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_insurance_flow, container, false);

		uiHandler = new Handler(Looper.getMainLooper());
		showProgressRunnable = this::showProgress;

		String deviceName = Hub.getSettings(context).getMarketingName();
		String base = context.getString(R.string.health_checker__insure_your_device);
		String text = String.format(base, deviceName);
		Spannable spanText = new SpannableString(text);

		spanText.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.primary_color, null))
						, text.indexOf(deviceName)
						, text.indexOf(deviceName) + deviceName.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);

		TextView headline = view.findViewById(R.id.headingText);
		if (headline != null) {
			headline.setText(spanText);
		}

		Button beginBtn = view.findViewById(R.id.beginBtn);
		if (beginBtn != null) {
			// This first listener hands the play to the current player's navigation. When the page
			// resumes while selected, setViews(START) replaces it with a listener that opens a new
			// player run and shuts this one down.
			beginBtn.setOnClickListener(v -> {
				DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
				String flowType = settings.getInsuranceFlowType();
				if (TextUtils.isEmpty(flowType)) {
					getFlowTypeFromServer();
				} else {
					if (flowType.equalsIgnoreCase(FLOW_TYPE_1)) {
						getPlayer().nav().launch(new InsuranceFlow().getGlassTestOnlyPlay(context));
					} else {
						getPlayer().nav().launch(new InsuranceFlow().getAllTestsPlay(context));
					}
				}
			});
		}

		return view;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Checked again after a grant, or after a denial for which Android asks for a rationale
		// snackbar. Other denials leave the page waiting for the OK button.
		if (PermissionHelper.hasPermission(context, UserPermission.PHONE)
				|| ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()), Manifest.permission.READ_PHONE_STATE)) {
			checkPermissionGranted();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		setArrowListeners();

		if (isSelected()) {
			// The permission is read again on every resume, so granting it in system settings and
			// returning switches the page to START.
			ViewState state = !PermissionHelper.hasPermission(context, UserPermission.PHONE) ? ViewState.NOPHONEPERMISSION : ViewState.START;
			setViews(state);
		}
	}

	@Override
	public void selected() {
		super.selected();

		// Calling onResume on selection refreshes the layout when the player moves to this page,
		// because onResume skips setViews while the page is not selected.
		onResume();
	}

	private void checkPermissionGranted() {
		// Only the granted path stores the two IMEI values that getFlowTypeFromServer later sends.
		// A denial for which Android wants a rationale shows the snackbar; any other denial asks
		// the system directly.
		if (PermissionHelper.hasPermission(context, UserPermission.PHONE)) {
			setViews(ViewState.START);

			DiagnosticsSettingsAdapter adapter = new DiagnosticsSettingsAdapter(context);
			adapter.setDeviceImei(DeviceUtils.getDeviceIMEI(context));
			adapter.setDeviceImei2(DeviceUtils.getDeviceIMEI2(context));
		} else {
			// requireNonNull throws if the fragment is no longer attached to an activity.
			if (ActivityCompat.shouldShowRequestPermissionRationale(Objects.requireNonNull(getActivity()), Manifest.permission.READ_PHONE_STATE)) {
				showPermissionSnackbar(getActivity(), context.getString(R.string.health_checker__identify_device_permission), new UserPermission[]{UserPermission.PHONE});
			} else {
				PermissionHelper.requestPermissions(getActivity(), new UserPermission[]{UserPermission.PHONE});
			}
		}
	}

	private void getFlowTypeFromServer() {
		DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);

		// The dialog is scheduled rather than shown at once. A reply within 3000 ms reaches
		// hideProgress first, which removes the pending runnable, so quick answers never show a
		// dialog.
		uiHandler.postDelayed(showProgressRunnable, 3000);

		ByodWS ws = new ByodWS(context);
		ws.checkFlowType2(settings.getTagCode(), settings.getDeviceImei())
				.enqueue(new Callback<>() {
					@Override
					public void onResponse(@NonNull Call<InsuranceFlowDTO> call, @NonNull Response<InsuranceFlowDTO> response) {
						InsuranceFlowDTO resultBody;

						String flowType;
						if (response.isSuccessful()) {
							hideProgress();

							resultBody = response.body();
							// A successful reply with no body stops here, after hiding progress,
							// without caching or launching anything.
							if (resultBody == null) return;

							flowType = resultBody.getFlowType();
							DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
							// Caching the type lets later Begin taps choose the play locally,
							// without another request.
							settings.setInsuranceFlowType(flowType);
						} else {
							hideProgress();

							Log.e(LOGTAG, response.toString());
							flowType = null;
						}

						// If the fetch type return "Type1" then do glass, else default to testflow
						if (!TextUtils.isEmpty(flowType) && flowType.equalsIgnoreCase(FLOW_TYPE_1)) {
							PlayerActivity.run(context, new InsuranceFlow().getGlassTestOnlyPlay(context));
						} else {
							PlayerActivity.run(context, new InsuranceFlow().getAllTestsPlay(context));
						}

						getPlayer().nav().shutDown();
					}

					@Override
					public void onFailure(@NonNull Call<InsuranceFlowDTO> call, Throwable t) {
						// On a network failure nothing is cached or launched, so the page stays on
						// the start layout and Begin can be tapped again.
						hideProgress();
						Log.e(LOGTAG, "Flow type request failed", t);
					}
				});
	}

	private void setViews(ViewState state) {
		TextView headline = view.findViewById(R.id.headingText);
		TextView subTxt1 = view.findViewById(R.id.subText1);
		TextView subTxt2 = view.findViewById(R.id.subText2);
		Button beginBtn = view.findViewById(R.id.beginBtn);

		switch (state) {
			case START:
				// Rebuilds the same highlighted headline as onCreateView, because the permission
				// layout hid it and changed the texts.
				String deviceName = Hub.getSettings(context).getMarketingName();
				String base = context.getString(R.string.health_checker__insure_your_device);
				String text = String.format(base, deviceName);
				Spannable spanText = new SpannableString(text);

				spanText.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.primary_color, null))
								, text.indexOf(deviceName)
								, text.indexOf(deviceName) + deviceName.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);

				if (headline != null) {
					headline.setVisibility(View.VISIBLE);
					headline.setText(spanText);
				}
				if (subTxt1 != null) {
					subTxt1.setVisibility(View.VISIBLE);
					subTxt1.setText(context.getString(R.string.health_checker__complete_a_few_tests));
				}
				if (subTxt2 != null) {
					subTxt2.setVisibility(View.VISIBLE);
				}
				if (beginBtn != null) {
					beginBtn.setText(context.getString(R.string.health_checker__begin_checks));
					beginBtn.setOnClickListener(v -> {
						String flowType = new DiagnosticsSettingsAdapter(context).getInsuranceFlowType();
						if (TextUtils.isEmpty(flowType)) {
							getFlowTypeFromServer();
						} else {
							if (flowType.equalsIgnoreCase(FLOW_TYPE_1)) {
								PlayerActivity.run(context, new InsuranceFlow().getGlassTestOnlyPlay(context));
							} else {
								PlayerActivity.run(context, new InsuranceFlow().getAllTestsPlay(context));
							}

							getPlayer().nav().shutDown();
						}
					});
				}

				break;
			case NOPHONEPERMISSION:
				if (headline != null) {
					// INVISIBLE, unlike GONE, keeps the space of the hidden views, so switching
					// back to START does not shift the button.
					headline.setVisibility(View.INVISIBLE);
				}
				if (subTxt1 != null) {
					subTxt1.setVisibility(View.VISIBLE);
					subTxt1.setText(context.getString(R.string.health_checker__identify_device_permission));
				}
				if (subTxt2 != null) {
					subTxt2.setVisibility(View.INVISIBLE);
				}
				if (beginBtn != null) {
					beginBtn.setText(context.getString(R.string.common__ok_upper));
					beginBtn.setOnClickListener(v -> checkPermissionGranted());
				}

				break;
			default:
		}
	}

	private void showPermissionSnackbar(Activity activity, String msg, UserPermission[] perms) {
		// The snackbar is created with indefinite length, and its text may use up to five lines so
		// the permission explanation is not cut short. Its OK action requests the permissions
		// again.
		Snackbar snackbar = SnackBarProvider.createSnackBar(activity.findViewById(android.R.id.content), msg, BaseTransientBottomBar.LENGTH_INDEFINITE);
		TextView snackTextView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);

		if (snackTextView != null) {
			snackTextView.setMaxLines(5);
		}

		snackbar.setAction(activity.getString(com.fenvilix.R.string.common__ok_upper), v -> PermissionHelper.requestPermissions(activity, perms))
				.show();
	}

	private void showProgress() {
		// Because the post is delayed, the user may have left the page meanwhile; in that case no
		// dialog is added.
		if (!isSelected()) return;

		ProgressDialog.add(getPlayer().getActivity().getSupportFragmentManager());
	}

	private void hideProgress() {
		// Cancels a delayed show that is still pending, then removes any dialog that is already
		// up.
		uiHandler.removeCallbacks(showProgressRunnable);
		ProgressDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
	}

	//Sets the accessibility arrow key listeners
	public void setArrowListeners() {
		// Focus lets key events reach AccessibilityOverride, and its result tells Android whether
		// the key was consumed.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
	}
}
