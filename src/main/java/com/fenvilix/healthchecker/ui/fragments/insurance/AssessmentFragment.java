/*
 * Shows the outcome of the device's insurance check and lets the user submit saved test results
 * for validation. On each resume the stored results state is read from DiagnosticsSettingsAdapter,
 * with not submitted as the default, and setView picks one of three layouts. All three reuse the
 * same headline, device-name text, subtext and two buttons. Submitting uploads results through
 * ByodWS under the tag code. A valid or invalid answer is persisted and shown; an empty body, an
 * error status or a network failure shows a retry layout that submits again.
 */
package com.fenvilix.healthchecker.ui.fragments.insurance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.feature.TradeInFeature;
import com.fenvilix.healthchecker.insurance.retrofit.ByodWS;
import com.fenvilix.healthchecker.insurance.retrofit.dto.InsuranceValidationDTO;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.utils.AccessibilityOverride;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssessmentFragment extends PlayerBaseFragment {

	/**
	 * These strings are both the persisted values and the switch labels in setView, so a stored
	 * value must match one of them exactly or the layout is left unchanged.
	 */
	private static final String RESULTS_STATE_INVALID = "RESULTS_INVALID";
	private static final String RESULTS_STATE_NOT_SUBMITTED = "RESULTS_NOT_SUBMITTED";
	private static final String RESULTS_STATE_VALID = "RESULTS_VALID";

	/**
	 * Set in onCreateView; setView returns early while it is null, and the set*View methods rely
	 * on that guard instead of checking it themselves.
	 */
	private View view;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_assessment, container, false);

		TextView linkToApp = view.findViewById(R.id.appLinkText);
		if (linkToApp != null) {
			String link = context.getString(R.string.health_checker__how_to_get_app);
			SpannableString spannableLink = new SpannableString(link);
			// The underline spans the whole string, from 0 to its length, so the text reads as a
			// link; the click listener below is what acts on it.
			spannableLink.setSpan(new UnderlineSpan(), 0, link.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

			linkToApp.setText(spannableLink);
			linkToApp.setOnClickListener(v -> launchStoreLinkToApp());
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		setArrowListeners();

		String storedViewState = null;

		// TextUtils.isEmpty treats null and "" alike, so with nothing stored the not-submitted
		// layout is used and setView never receives null, which a string switch would reject with
		// an exception.
		if (!TextUtils.isEmpty(new DiagnosticsSettingsAdapter(context).getInsuranceResultsState())) {
			storedViewState = new DiagnosticsSettingsAdapter(context).getInsuranceResultsState();
		} else {
			storedViewState = RESULTS_STATE_NOT_SUBMITTED;
		}
		setView(storedViewState);
	}

	private void launchStoreLinkToApp() {
		String packageName = context.getResources().getString(R.string.linkedAppPackage);
		if (TextUtils.isEmpty(packageName)) {
			return;
		}

		// Try to launch the app
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// The app exists
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			// No app available
			intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is set on both paths because the intent is started from context rather than
			// from an Activity method.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("market://details?id=" + packageName));
		}

		context.startActivity(intent);
	}

	private void setView(String state) {
		if (view == null) return;

		switch (state) {
			case RESULTS_STATE_NOT_SUBMITTED:
				setNotActivatedView();
				break;
			case RESULTS_STATE_VALID:
				setActivatedView();
				break;
			case RESULTS_STATE_INVALID:
				setNotValidView();
				break;
			default:
		}
	}

	// User enrolled successfully
	private void setActivatedView() {
		TextView headline = view.findViewById(R.id.thankYouTxt);
		if (headline != null) {
			headline.setText(getString(R.string.health_checker__thank_you));
			headline.setVisibility(View.VISIBLE);
		}
		TextView deviceName = view.findViewById(R.id.deviceNameTxt);
		if (deviceName != null) {
			deviceName.setVisibility(View.GONE);
		}
		TextView subtext = view.findViewById(R.id.subtext);
		if (subtext != null) {
			subtext.setText(context.getString(R.string.health_checker__email_policy_status));
		}

		// Done becomes the only action: it is stretched to full width with zero margins while the
		// summary button is hidden, and a tap calls the player's shutDown.
		Button done = view.findViewById(R.id.doneBtn);
		if (done != null) {
			done.setText("DONE");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			done.setLayoutParams(params);
			done.setOnClickListener(v -> {
				getPlayer().nav().shutDown();
			});
		}

		Button summary = view.findViewById(R.id.summaryBtn);
		if (summary != null) {
			summary.setVisibility(View.GONE);
		}
	}

	// Device not enrolled or initial state
	private void setNotActivatedView() {
		// The device's marketing name is formatted into the resource text, and the span is placed
		// at the first occurrence that indexOf finds, so the format must contain the name. For
		// example, with text "Model A was assessed" and deviceName "Model A", the span runs from 0
		// to 7.
		String deviceName = Hub.getSettings(context).getMarketingName();
		String base = context.getString(R.string.health_checker__device_assessed);
		String text = String.format(base, deviceName);
		Spannable spanText = new SpannableString(text);
		spanText.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.primary_color, null))
						, text.indexOf(deviceName), text.indexOf(deviceName) + deviceName.length()
						, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		TextView device = view.findViewById(R.id.deviceNameTxt);
		if (device != null) {
			device.setText(spanText);
		}

		TextView headline = view.findViewById(R.id.thankYouTxt);
		if (headline != null) {
			headline.setVisibility(View.GONE);
		}

		TextView subtext = view.findViewById(R.id.subtext);
		if (subtext != null) {
			subtext.setText(context.getString(R.string.health_checker__repeat_or_submit));
		}
		Button summary = view.findViewById(R.id.summaryBtn);
		if (summary != null) {
			// Summary opens a separate player run with one portrait part showing
			// TestSummaryFragment under the TradeInFeature test-result key, with a back arrow in
			// the action bar.
			summary.setOnClickListener(v -> {
				PlayerActivity.run(context, new PlayBuilder()
								.addPart(PartBuilder.Builder()
												.fragment(TestSummaryFragment.class, TradeInFeature.ID+"/TestResult")
												.title(context.getString(R.string.health_checker__diagnostics_summary))
												.actionBarBack(true)
												.orientation(Orientation.Portrait)
												.transition(PagerTransition.Standard)
												.build())
							.build());
			});
		}

		Button done = view.findViewById(R.id.doneBtn);
		if (done != null) {
			// In this state Done submits the saved results instead of closing; the page then moves
			// to the valid, invalid or error layout when the server answers.
			done.setOnClickListener(v -> {
				submitSavedResults();
			});
		}
	}

	// User could not enroll
	private void setNotValidView() {
		TextView headline = view.findViewById(R.id.thankYouTxt);
		if (headline != null) {
			headline.setText("Sorry");
			headline.setVisibility(View.VISIBLE);
		}
		TextView deviceName = view.findViewById(R.id.deviceNameTxt);
		if (deviceName != null) {
			deviceName.setVisibility(View.GONE);
		}
		TextView subtext = view.findViewById(R.id.subtext);
		if (subtext != null) {
			subtext.setText("You do not qualify for insurance at this time");
		}

		Button done = view.findViewById(R.id.doneBtn);
		if (done != null) {
			done.setText("DONE");
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			done.setLayoutParams(params);
			done.setOnClickListener(v -> {
				getPlayer().nav().shutDown();
			});
		}

		Button summary = view.findViewById(R.id.summaryBtn);
		if (summary != null) {
			summary.setVisibility(View.GONE);
		}
	}

	// Server error
	private void setServerErrorView() {
		TextView headline = view.findViewById(R.id.thankYouTxt);
		if (headline != null) {
			headline.setText("Oops!");
			headline.setVisibility(View.VISIBLE);
		}
		TextView deviceName = view.findViewById(R.id.deviceNameTxt);
		if (deviceName != null) {
			deviceName.setVisibility(View.GONE);
		}
		TextView subtext = view.findViewById(R.id.subtext);
		if (subtext != null) {
			subtext.setText(getString(R.string.common__failed_to_connect_error_generic));
		}

		Button done = view.findViewById(R.id.doneBtn);
		if (done != null) {
			// Here Done becomes Retry and resubmits. This error state is never persisted, so
			// resuming later shows the last stored state instead.
			done.setText(getString(R.string.common__retry));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			done.setLayoutParams(params);
			done.setOnClickListener(v -> {
				submitSavedResults();
			});
		}

		Button summary = view.findViewById(R.id.summaryBtn);
		if (summary != null) {
			summary.setVisibility(View.GONE);
		}
	}

	private void submitSavedResults() {
		// The dialog is added before the request is queued and is removed in each callback branch
		// that runs while the page is selected.
		ProgressDialog.add(getPlayer().getActivity().getSupportFragmentManager());

		ByodWS ws2 = new ByodWS(context);
		ws2.uploadTestResults2(Hub.getSettings(context).getTagCode()).enqueue(new Callback<>() {
			@Override
			public void onResponse(@NonNull Call<InsuranceValidationDTO> call, @NonNull Response<InsuranceValidationDTO> response) {
				// Retrofit on Android delivers these callbacks on the main thread, so views can be
				// changed directly. Every UI change and every persist sits behind isSelected, so
				// an answer that arrives after the user has left the page is neither shown nor
				// stored.
				if (response.isSuccessful()) {
					InsuranceValidationDTO resultBody = response.body();
					if (isSelected()) {
						ProgressDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
						// A successful status with no body is shown as a server error, and no
						// state is stored.
						if (resultBody == null) {
							Log.e("Healthchecker", "Invalid insurance result DTO");
							setServerErrorView();
							return;
						}
						if (resultBody.isValid()) {
							// The state is stored before setView so that onResume restores the
							// same layout later.
							new DiagnosticsSettingsAdapter(context).setInsuranceResultsState(RESULTS_STATE_VALID);
							setView(RESULTS_STATE_VALID);
						} else {
							new DiagnosticsSettingsAdapter(context).setInsuranceResultsState(RESULTS_STATE_INVALID);
							setView(RESULTS_STATE_INVALID);
						}
					}
				} else {
					Log.e("Healthchecker", response.toString());
					if (isSelected()) {
						ProgressDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
						setServerErrorView();
					}
				}
			}

			@Override
			public void onFailure(@NonNull Call<InsuranceValidationDTO> call, Throwable t) {
				Log.e("Healthchecker", "Insurance results upload failed", t);
				if (isSelected()) {
					ProgressDialog.remove(getPlayer().getActivity().getSupportFragmentManager());
					setServerErrorView();
				}
			}
		});
	}

	//Sets the accessibility arrow key listeners
	public void setArrowListeners() {
		// Making the root focusable in touch mode and giving it focus lets hardware key events
		// reach the listener. The listener returns the result of AccessibilityOverride, which
		// tells Android whether the key was consumed. It runs from onResume, so it needs the view
		// from onCreateView.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener((v, keyCode, event) -> AccessibilityOverride.setAccessibilityKeyListeners(keyCode, event));
	}
}
