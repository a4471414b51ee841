/*
 * Collects an email address, validates it, and asks the shared RecommendationSendEmailManager to
 * send it, showing a modal progress dialog meanwhile. The fragment registers as the manager's
 * observer in selected and unregisters in unSelected, so send results reach it only while it is
 * selected. On success it logs an analytics event and advances navigation; on failure it shows an
 * error alert. The isSending flag pairs showProgress with hideProgress, so the dialog is added and
 * removed at most once per send.
 */
package jaltaria.recommendation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.fenvilix.common.FirebaseColor;
import com.fenvilix.framework.dialog.ProgressModalDialog;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.analytics.HealthAnalyticsEvent;
import com.fenvilix.healthchecker.recommendations.webservices.RecommendationSendEmailManager;

import analytics.AnalyticsLogger;
import retrofit2.Response;

public class SendEmailFragment extends PlayerBaseFragment implements RecommendationSendEmailManager.RecommendationSendEmailObserver {

    public TextInputLayout emailInputLayout;
    public EditText emailEditText;
    public View rootView;
    /**
     * True from showProgress until hideProgress, which keeps a second progress dialog from being
     * stacked.
     */
    public boolean isSending;

    private void onSendClicked(View unusedView) {
        submitEmail();
    }

    /**
     * Hides the soft keyboard whenever the email field loses focus.
     */
    private void onFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            hideKeyboard();
        }
    }

    /**
     * The flag is cleared even when there is no activity, so a later send can still show progress.
     */
    public final void hideProgress() {
        if (isSending) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ProgressModalDialog.remove(activity.getSupportFragmentManager());
            }
            isSending = false;
        }
    }

    public final boolean isValidEmail(String candidate) {
        return !TextUtils.isEmpty(candidate) && Patterns.EMAIL_ADDRESS.matcher(candidate).matches();
    }

    public final void hideKeyboard() {
        // Uses rootView's window token, so rootView must already be set by onCreateView.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    public final void sendEmail(String email) {
        RecommendationSendEmailManager.getInstance(context).sendEmail(email);
    }

    public final void showProgress() {
        if (!isSending) {
            isSending = true;
            String message = getString(R.string.common__please_wait);
            ProgressModalDialog.add(message, requireActivity().getSupportFragmentManager());
        }
    }

    public final void submitEmail() {
        if (validateEmail()) {
            showProgress();
            String email = emailEditText.getEditableText().toString().trim();
            sendEmail(email);
        }
    }

    /**
     * Returns false without showing an error when the layout or its EditText is missing. An empty
     * error string clears any earlier message.
     */
    public final boolean validateEmail() {
        if (emailInputLayout == null) return false;
        EditText editText = emailInputLayout.getEditText();
        if (editText == null) return false;

        String email = editText.getEditableText().toString().trim();
        if (isValidEmail(email)) {
            emailInputLayout.setError("");
            return true;
        } else {
            emailInputLayout.setError(context.getString(R.string.recommendations__invalid_email_address));
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_recommendations_send_email, container, false);
        emailInputLayout = rootView.findViewById(R.id.emailTextInputLayout);
        emailEditText = emailInputLayout.getEditText();
        assert emailEditText != null;
        emailEditText.setFocusable(true);
        emailEditText.setFocusableInTouchMode(true);
        AppCompatButton sendEmailBtn = rootView.findViewById(R.id.recommendation_send_email_button);
        sendEmailBtn.setOnClickListener(this::onSendClicked);
        emailEditText.setOnFocusChangeListener(this::onFocusChanged);
        return rootView;
    }

    @Override
    public void onFailureSendEmail(Response response) {
        hideProgress();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The dialog can't be dismissed by tapping outside it, and OK simply closes it. Button
            // colours are applied after show, when the dialog's buttons exist.
            AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                    .setMessage(context.getString(R.string.recommendations__send_email_error))
                    .setCancelable(false)
                    .setPositiveButton(context.getText(R.string.common__ok), null)
                    .create();
            alertDialog.show();

            FirebaseColor.applyColorToAlertButtons(alertDialog);
        }
    }


    @Override
    public void onSuccessSendEmail() {
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.RECOMMENDATIONS_EMAIL_SENT);
        // The progress dialog is removed before navigation moves to the next page.
        hideProgress();
        getPlayer().nav().goNext();
    }

    @Override
    public void selected() {
        // Subscribing on selection rather than in onCreateView ties send callbacks to the page
        // being active.
        RecommendationSendEmailManager.getInstance(context).addObserver(this);
        AnalyticsLogger.logEvent(context, HealthAnalyticsEvent.FENLALIN_EMAIL_IMEI_TEST_COMPLETE);
        super.selected();
    }

    @Override
    public void unSelected() {
        super.unSelected();
        // Removing the observer stops results from an in-flight send from reaching this page once
        // it is no longer selected.
        RecommendationSendEmailManager.getInstance(context).removeObserver(this);
    }


}
