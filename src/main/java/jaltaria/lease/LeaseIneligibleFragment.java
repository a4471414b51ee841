package jaltaria.lease;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.healthchecker.R;

/**
 * Final lease screen when the device is not eligible for the lease; its button closes the player.
 */
public class LeaseIneligibleFragment extends PlayerBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lease_ineligible, container, false);
        rootView.findViewById(R.id.lease_ineligible_exit_button)
                .setOnClickListener(v -> getPlayer().nav().shutDown());
        return rootView;
    }
}
