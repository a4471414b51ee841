/*
 * Shows the first lease screen and routes onward when the user continues. onCreateView records
 * that the lease has started. setupViews picks the title from the lease flow type and wires the
 * continue button. The continue handler picks the next play from saved flags and settings.
 * selected shows or hides the mirror text for the return flow, based on a test toggle.
 */
package jaltaria.lease;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.lease.LeaseFlowParent;
import com.fenvilix.healthchecker.lease.LeaseUpdatedFlow;
import com.fenvilix.healthchecker.lease.scenes.LeaseCompleteScene;
import com.fenvilix.healthchecker.state.config.TestConfigParser;

import app.util.LeasePrefs;

public class LeaseIntroFragment extends PlayerBaseFragment {

    public View rootView;
    /**
     * The flow type is compared to this value without regard to case, so "Return" or "RETURN" also
     * match.
     */
    public final String returnFlowType = "return";
    public Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes such as rotation, instead of
        // recreating it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lease_intro_fragment_updated, container, false);
        // Set each time the view is created; it is never cleared here.
        LeasePrefs.saveFlag(context, "isLeaseStarted", true);
        setupViews();
        return rootView;
    }

    public final void setupViews() {

        SettingsAdapter settingsAdapter = new SettingsAdapter(context);

        TextView title = rootView.findViewById(R.id.title);
        TextView textView = rootView.findViewById(R.id.mirrorText);
        ImageView imageView = rootView.findViewById(R.id.imageView);

        // A return flow gets the return title; every other flow type, including an unknown one,
        // gets the audit title.
        String titleText = settingsAdapter.getLeaseFlowType().equalsIgnoreCase(returnFlowType) ?
                context.getString(R.string.lease__home_title_type_return) :
                context.getResources().getString(R.string.lease__audit_home_title);

        title.setText(titleText);
        textView.setText(context.getResources().getString(R.string.lease__sustainability));

        imageView.setImageResource(R.drawable.green_world);
        continueButton = rootView.findViewById(R.id.continue_button);
        // The lambda captures this settings adapter, so the click handler reads gather-agent
        // settings through it.
        continueButton.setOnClickListener(view -> onContinueClicked(settingsAdapter, view));
    }

    private void onContinueClicked(SettingsAdapter adapter, View view) {
        continueButton.setEnabled(true);
        // The order of checks matters: a finished lease goes straight to the complete scene, even
        // when the employee ID is still unverified.
        if (LeasePrefs.getFlag(context, "isLeaseUpdateComplete")) {
            getPlayer().nav().replace(LeaseCompleteScene.get().getPlay(context));
        } else if (adapter.getGatherAgentId() && !LeasePrefs.getFlag(context, "isEmployeeIDVErified")) {
            // This branch uses launch rather than replace, unlike the other two branches.
            getPlayer().nav().launch(LeaseUpdatedFlow.create(context).getPlayForCheckPoint(LeaseFlowParent.CheckPoint.EmployeeID));
        } else {
            // Reached when no agent ID is needed or it is already verified.
            getPlayer().nav().replace(LeaseUpdatedFlow.create(context).getPlayForCheckPoint(LeaseFlowParent.CheckPoint.NextSteps));
        }
    }

    @Override
    public void selected() {
        super.selected();
        // In a return flow the mirror text shows only while the "display-crack" test is enabled;
        // in other flows this leaves its visibility unchanged.
        TextView textView = rootView.findViewById(R.id.mirrorText);
        TestConfigParser parser = new TestConfigParser();
        SettingsAdapter adapter = new SettingsAdapter(context);
        if (adapter.getLeaseFlowType().equalsIgnoreCase(returnFlowType)) {
            textView.setVisibility(parser.isTestEnabled(context, "display-crack") ? View.VISIBLE : View.GONE);
        }
    }
}
