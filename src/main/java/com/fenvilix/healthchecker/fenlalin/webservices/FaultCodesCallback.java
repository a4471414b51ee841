/*
 * Handles the reply to the config request that FaultCodesWS enqueues. On success it stores the
 * fault codes, journey id and Usdk flag, and passes the test configs to FenlaLinTestConfigManager,
 * which saves them and tells its observers. It then saves the provider list and raises
 * IFaultCodesReceivedEvent. On an HTTP error or a network failure it raises IFaultCodesFailedEvent
 * with a message instead. Every step gets its Context through FaultCodesWS.getContext on the
 * owning request.
 */
package com.fenvilix.healthchecker.fenlalin.webservices;

import android.util.Log;

import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.FenlaLinConfigDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.FaultCodeDTO;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.webservices.dto.FCProviderDto;

import app.prefs.FenlaLinPrefs;
import app.util.LeasePrefs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FaultCodesCallback implements Callback<FenlaLinConfigDTO> {

    /**
     * The request that enqueued this callback; it is read only for its Context.
     */
    private final FaultCodesWS owner;


    public FaultCodesCallback(FaultCodesWS owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call<FenlaLinConfigDTO> call, Throwable t) {
        // A network failure is logged and the failed event is raised, so IFaultCodesFailedEvent
        // listeners are told.
        String msg = ErrorUtils.getErrorMessage(FaultCodesWS.getContext(owner), t);
        Log.e(FaultCodesWS.TAG, msg);
        Hub.getInstance(FaultCodesWS.getContext(owner)).events().raiseEvent(FaultCodesWS.IFaultCodesFailedEvent.class, msg);
    }

    @Override
    public void onResponse(Call<FenlaLinConfigDTO> call, Response<FenlaLinConfigDTO> response) {
        // isSuccessful means an HTTP status from 200 to 299. Any other code, such as 404, takes
        // the else branch and is reported as a failure event.
        if(response.isSuccessful()) {
            FenlaLinConfigDTO configDto = response.body();

            assert configDto != null;

            List<FaultCodeDTO> lst = configDto.getFaultCodes();

            // Fault codes are saved first, so they are already stored when the received event is
            // raised at the end.
            new FenlaLinPrefs(FaultCodesWS.getContext(owner)).saveFaultCodes(lst);

            List<TestConfigDTO> testConfigs = configDto.getTests();

            FenlaLinPrefs fenlaLinPrefs = new FenlaLinPrefs(FaultCodesWS.getContext(owner));
            fenlaLinPrefs.setJourneyId(configDto.getJourneyId());

            // The journey id is written to two stores, the FenlaLin prefs and the Hub settings,
            // both from the same response value.
            Hub.getSettings(FaultCodesWS.getContext(owner)).setJourneyId(configDto.getJourneyId());

            assert testConfigs != null;

            // Only the first test config decides the Usdk flag. If the list is empty, get(0)
            // throws and the catch stores false in both places, so an empty list means Usdk is
            // disabled.
            try
            {
                // save a flag specifying if Usdk is enabled or not
                LeasePrefs.saveFlag(FaultCodesWS.getContext(owner), "isUsdkEnabled", testConfigs.get(0).isUsdk());
                fenlaLinPrefs.setUsdkEnabled(testConfigs.get(0).isUsdk());
            }
            catch (Exception e)
            {
                fenlaLinPrefs.setUsdkEnabled(false);
                LeasePrefs.saveFlag(FaultCodesWS.getContext(owner), "isUsdkEnabled", false);
            }

            // Saving runs before notifySuccess, so observers that read FenlaLinTestsPrefs during
            // their callback already see the new config and the retrieved flag.
            FenlaLinTestConfigManager.getInstance(FaultCodesWS.getContext(owner).getApplicationContext()).saveTestConfig(testConfigs);
            FenlaLinTestConfigManager.getInstance(FaultCodesWS.getContext(owner).getApplicationContext()).notifySuccess(testConfigs);

            List<FCProviderDto> fcProviderList= configDto.getProviders();
            FenlaLinTestConfigManager.getInstance(FaultCodesWS.getContext(owner).getApplicationContext()).saveProviderList(FaultCodesWS.getContext(owner), fcProviderList);

            // Raised last, after every store has been written, so listeners can read all the saved
            // values.
            Hub.getInstance(FaultCodesWS.getContext(owner)).events().raiseEvent(FaultCodesWS.IFaultCodesReceivedEvent.class);

        } else {

            Log.e(FaultCodesWS.TAG, "response code: " + response.code());

            // The failed event carries a message built from the error response, the same payload
            // type as in onFailure, so listeners handle both failure paths alike.
            String msg = ErrorUtils.getFailureMessage(FaultCodesWS.getContext(owner), response);

            Hub.getInstance(FaultCodesWS.getContext(owner)).events().raiseEvent(FaultCodesWS.IFaultCodesFailedEvent.class, msg);
        }
    }
}
