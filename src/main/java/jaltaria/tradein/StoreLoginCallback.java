/*
 * Handles the reply to the store PIN check started by StoreLoginFragment. A successful response
 * whose body reports a valid PIN saves the PIN through the settings adapter and starts the store
 * trade-in play in PlayerActivity. Any other response, including one with no body, shows the
 * invalid-PIN dialog the fragment built. A failed request shows a network error dialog instead.
 */
package jaltaria.tradein;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.fenvilix.framework.player.PlayerActivity;
import com.fenvilix.framework.webservices.core.dto.PinDto;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.ui.plays.StoreTradeInFlow;

import app.util.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreLoginCallback
        implements Callback<PinDto> {
    /**
     * Settings adapter created for this login attempt; it receives the PIN once the PIN is
     * accepted.
     */
    public final DiagnosticsSettingsAdapter ctx;
    public final String pin;
    /**
     * Invalid-PIN dialog built by the fragment; this class only shows it.
     */
    public final AlertDialog dialog;
    public final StoreLoginFragment fragment;

    public StoreLoginCallback(StoreLoginFragment fragment,
                       DiagnosticsSettingsAdapter context,
                       String pin,
                       AlertDialog dialog) {
        this.fragment = fragment;
        this.ctx = context;
        this.pin = pin;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<PinDto> call,
                           Response<PinDto> response) {
        // The null check guards isPinValid(), so an HTTP error or empty body counts as an invalid
        // PIN.
        if (response.isSuccessful() && response.body() != null && response.body().isPinValid()) {
            ctx.setStorePinCode(pin);
            PlayerActivity.run(StoreLoginFragment.getFragmentContext(fragment),
                               new StoreTradeInFlow().getPlay(StoreLoginFragment.getHostContext(fragment)));
        } else {
            dialog.show();
        }
    }

    @Override
    public void onFailure(Call<PinDto> call,
                          Throwable t) {
        Log.e("StoreLoginFragment",
              "Failure message: " + t.getMessage());
        // A failed request says nothing about the PIN, so the network error is shown instead of
        // the invalid-PIN dialog.
        DialogHelper.showErrorDialog(fragment.getActivity(), "",
                ErrorUtils.getErrorMessage(StoreLoginFragment.getFragmentContext(fragment), t));
    }
}
