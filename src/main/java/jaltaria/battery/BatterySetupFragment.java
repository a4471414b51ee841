/*
 * Setup screen that shows the configured session count and registers the diagnostics SDK when OK
 * is tapped. The fragment registers itself as the SDK's registration listener while the view is
 * created, so registration callbacks reach this instance. Registration sends the registrationKey
 * field, a fixed transaction id and the IMEI stored in settings.
 */
package jaltaria.battery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.diagnosticssdk.DiagnosticsSDK;
import com.diagnosticssdk.common.RegistrationListener;
import com.fenvilix.common.state.SettingsAdapter;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;

import settings.PreferenceStore;

public class BatterySetupFragment extends PlayerBaseFragment implements RegistrationListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_battery_analyzer_set_up, container, false);

        TextView captionTextOne = view.findViewById(R.id.caption_one_text_view);
        // The caption's number comes from the same "session_count" preference the readings screen
        // uses for its total.
        captionTextOne.setText(String.format(getString(R.string.health_checker__ba_readings_subtitle), PreferenceStore.getInt(context, "session_count")));
        View okButton = view.findViewById(R.id.ok_button);

        DiagnosticsSDK.getInstance().setRegistrationListener(this);
        SettingsAdapter adapter =  new SettingsAdapter(context);
        okButton.setOnClickListener((v) -> registerSdk(adapter, v));

        return view;

    }

    @Override
    public void selected() {
        super.selected();
        // Calls onResume directly, so that resume work also runs whenever this part is selected in
        // the player.
        onResume();
    }

    @Override
    public void unSelected() {
        super.unSelected();
    }

    public final String registrationKey = "YOUR_REGISTRATION_KEY";

    private void registerSdk( SettingsAdapter adapter1, View view) {
        String transactionId = "HC_TransactionId";
        // The IMEI is read from settings at click time, not when the view is created.
        DiagnosticsSDK.getInstance().register(context, registrationKey, transactionId, adapter1.getImei());
    }

}
