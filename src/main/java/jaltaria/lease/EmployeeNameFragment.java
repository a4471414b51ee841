/*
 * Shows an employee sign-in screen where the user types a name instead of an ID and submits it
 * through the same assignAgent request. The view wiring matches EmployeeIdFragment: a hint, an
 * underlined link to the ID-entry part, and a watcher that enables sign-in only when the field is
 * non-empty. submitEmployeeName shows a progress dialog and sends the tag code with the name. On a
 * 2xx response it saves the name and the verified flag, then moves to the next-steps checkpoint.
 * Otherwise it shows an error dialog.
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

public class EmployeeNameFragment extends PlayerBaseFragment {
    public View rootView;
    public Button signInButton;
    public TextInputEditText employeeNameField;
    public final int stepNumber = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the ID sign-in layout, so the name is typed into the view whose id is
        // employee_id_field.
        rootView = inflater.inflate(R.layout.fragment_lease_employee_sign_in, container, false);
        setupViews();
        return rootView;
    }

    public final void setupViews() {
        TextInputLayout textInputLayout = rootView.findViewById(R.id.employee_id_text_input_layout);
        textInputLayout.setHint(getResources().getString(R.string.lease__employee_name_placeholder));

        employeeNameField = rootView.findViewById(R.id.employee_id_field);

        TextView alternateText = rootView.findViewById(R.id.alternate_sign_in_text);
        alternateText.setText(R.string.lease__employee_has_email_android);

        TextView clickHereText = rootView.findViewById(R.id.click_here_text);
        // Adds the underline flag to the link text and keeps the paint flags it already had.
        clickHereText.setPaintFlags(clickHereText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        clickHereText.setOnClickListener(this::onClickHere);

        employeeNameField.addTextChangedListener(new TextWatcher() {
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
                // An empty field disables sign-in; a single character such as "A" enables it.
                signInButton.setEnabled(s.toString().length() >= 1);
            }
        });
        // This is assigned after the watcher is added, which is safe because the watcher only runs
        // on later edits.
        signInButton = rootView.findViewById(R.id.employee_sign_in);
        signInButton.setOnClickListener(this::onSignInClicked);
    }

    private void onClickHere(View view) {
        // Switches back to the part named EMPLOYEE_ID for users who sign in with an ID.
        getPlayer().nav().goPart("EMPLOYEE_ID");
    }

    private void onSignInClicked(View view) {
        Editable employeeNameText = employeeNameField.getText();
        // Throws NullPointerException if the field has no Editable, so a null name never reaches
        // the request.
        Objects.requireNonNull(employeeNameText);
        submitEmployeeName(employeeNameText.toString());
    }

    public final void submitEmployeeName(String employeeName) {
        // The progress dialog stays up until one of the callbacks removes it.
        ProgressDialog.add(requireActivity().getSupportFragmentManager());
        AgentService agentService = new AgentService(context);

        // The name goes in the same argument slot that EmployeeIdFragment fills with an ID.
        Call<Void> assignAgentCall = agentService.assignAgent(Hub.getSettings(context).getTagCode(), employeeName);
        assignAgentCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // The fragment may be detached by the time the response arrives; requireActivity
                // would then throw, so the callback returns early.
                if (getActivity() == null) {
                    return;
                }
                ProgressDialog.remove(requireActivity().getSupportFragmentManager());
                // Every 2xx code counts as success, for example 201.
                if (response.isSuccessful() || response.code() == 200) {
                    // The name is saved under the "employeeID" key, so later readers of that key
                    // receive whichever value the user submitted.
                    LeasePrefs.saveString(context, "employeeID", employeeName);
                    LeasePrefs.saveFlag(context, "isEmployeeIDVErified", true);
                    getPlayer().nav().replace(LeaseUpdatedFlow.create(context).getPlayForCheckPoint(LeaseFlowParent.CheckPoint.NextSteps));
                } else {
                    // Any other status shows the error dialog and keeps this screen open for a
                    // retry.
                    DialogHelper.showErrorDialog(getActivity(), context.getString(R.string.common__error),
                            context.getString(R.string.lease__employee_id_blank));
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                // This guard matches the one in onResponse, so no dialog is touched after the
                // fragment detaches.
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
