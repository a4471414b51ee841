/*
 * Shows an employee sign-in screen where the user types an ID and submits it to assign an agent to
 * this device's tag code. setupViews sets the hint, adds a link to the name-entry part, and adds a
 * text watcher that enables the sign-in button only while the field holds text. A sign-in click
 * reads the field and calls submitEmployeeId. That method shows a progress dialog and enqueues the
 * assignAgent request. Its callback removes the dialog, then either stores the ID and moves to the
 * next-steps checkpoint or shows an error dialog.
 */
package jaltaria.lease;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.lease.LeaseFlowParent;
import com.fenvilix.healthchecker.lease.LeaseUpdatedFlow;

import app.util.DialogHelper;
import app.util.LeasePrefs;
import jaltaria.api.AgentService;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeIdFragment extends PlayerBaseFragment {
    public View rootView;
    public Button signInButton;
    public TextInputEditText employeeIdField;
    public final int stepNumber = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout as EmployeeNameFragment; only the hint, the alternate text and
        // the link target differ.
        rootView = inflater.inflate(R.layout.fragment_lease_employee_sign_in, container, false);
        setupViews();
        return rootView;
    }

    public final void setupViews() {
        TextInputLayout textInputLayout = rootView.findViewById(R.id.employee_id_text_input_layout);
        textInputLayout.setHint(getResources().getString(R.string.lease__employee_id_placeholder));

        TextView clickHereText = rootView.findViewById(R.id.click_here_text);
        // The bitwise OR adds the underline flag while keeping every paint flag already set on the
        // view.
        clickHereText.setPaintFlags(clickHereText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        clickHereText.setOnClickListener(this::onClickHere);
        
        TextView alternateText = rootView.findViewById(R.id.alternate_sign_in_text);
        alternateText.setText(R.string.lease__employee_no_email_android);

        employeeIdField = rootView.findViewById(R.id.employee_id_field);

        // The watcher changes the button only after an edit, so until the first keystroke the
        // button keeps whatever state the layout gave it.
        employeeIdField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //Do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // One or more characters enable the button, so "7" enables it and deleting back to
                // "" disables it; spaces count as text.
                signInButton.setEnabled(s.toString().length() >= 1);
            }
        });
        // The button is assigned after the watcher is registered; the watcher fires only on later
        // edits, so the field is set by then.
        signInButton = rootView.findViewById(R.id.employee_sign_in);
        signInButton.setOnClickListener(this::onSignInClicked);
    }

    private void onClickHere(View view) {
        // Switches to the part named EMPLOYEE_NAME, where the user can sign in by name instead.
        getPlayer().nav().goPart("EMPLOYEE_NAME");
    }

    private void onSignInClicked(View view) {
        Editable employeeIdText = employeeIdField.getText();
        // getText can return null, so this throws NullPointerException rather than submitting a
        // null ID.
        Objects.requireNonNull(employeeIdText);
        submitEmployeeId(employeeIdText.toString());
    }

    public final void submitEmployeeId(String employeeID) {
        // The dialog is added before the request; each callback removes it, except when the
        // activity is already gone.
        ProgressDialog.add(requireActivity().getSupportFragmentManager());
        AgentService agentService = new AgentService(context);

        // Sends the tag code from the hub settings together with the typed ID; the response body
        // is Void, so only the status matters.
        Call<Void> assignAgentCall = agentService.assignAgent(Hub.getSettings(context).getTagCode(), employeeID);
        // enqueue runs the request asynchronously, and Retrofit on Android delivers these
        // callbacks on the main thread.
        assignAgentCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The fragment may have detached while the request was in flight; requireActivity
                // would throw in that case, so this returns and shows nothing.
                if (getActivity() == null) {
                    return;
                }
                ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                // isSuccessful accepts every code from 200 to 299, so a 204 also counts as
                // success.
                if (response.isSuccessful() || response.code() == 200) {
                    // Stores the ID, then sets the verified flag that LeaseIntroFragment checks to
                    // skip this step on a later run.
                    LeasePrefs.saveString(context, "employeeID", employeeID);
                    LeasePrefs.saveFlag(context, "isEmployeeIDVErified", true);
                    getPlayer().nav().replace(LeaseUpdatedFlow.create(context).getPlayForCheckPoint(LeaseFlowParent.CheckPoint.NextSteps));
                } else {
                    // A non-2xx status such as 404 shows an error dialog and leaves the user on
                    // this screen to try again.
                    DialogHelper.showErrorDialog(getActivity(), context.getString(R.string.common__error),
                            context.getString(R.string.lease__employee_id_blank));
                }
            }
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // onFailure covers network or conversion errors, and it uses the same
                // detached-activity guard as onResponse.
                if (getActivity() == null) {
                    return;
                }
                ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                DialogHelper.showErrorDialog(getActivity(), context.getString(R.string.common__error),
                        context.getString(R.string.lease__employee_id_upload_error));
            }
        });
    }
}
