/*
 * Fetches the device test configuration for the current tag code whenever this player page is
 * selected, stores it and moves the player forward. A progress dialog covers the request, and each
 * callback path removes it when an activity is present. A failed, bodiless or empty reply shows an
 * error dialog and stays on the page. A non-empty list installs a LeaseTestManager, saves the
 * first test's usdk flag as isUsdkEnabled for LeaseCompletedFragment.startLeaseFlow, saves the
 * list under LeasePrefsFile and goes to the next part.
 */
package jaltaria.lease;

import android.content.Context;
import android.util.Log;

import com.fenvilix.framework.dialog.ProgressDialog;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.webservices.retrofit.ErrorUtils;
import com.fenvilix.healthchecker.fenlalin.webservices.dto.TestConfigDTO;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.LeaseTestManager;

import app.util.DialogHelper;
import app.util.LeasePrefs;
import jaltaria.api.TestConfigService;
import storage.TestConfigStore;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaseTestsFragment extends PlayerBaseFragment {

    public final void fetchTestConfigs() {

        // The dialog is added only while the fragment is attached. The callbacks check
        // getActivity() again before removing it, since the reply can arrive after detaching.
        if (isAdded() && (getActivity() != null)) {
            ProgressDialog.add(getActivity().getSupportFragmentManager());
        }

        TestConfigService testConfigService = new TestConfigService(context);
        testConfigService.fetchTests(Hub.getSettings(context).getTagCode())
                .enqueue(new Callback<List<TestConfigDTO>>() {
                    @Override
                    public void onResponse(Call<List<TestConfigDTO>> call, Response<List<TestConfigDTO>> response) {

                        // An empty list is handled as a failure, which also ensures tests.get(0)
                        // below has an element to read.
                        if (!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                            if (LeaseTestsFragment.this.getActivity() != null) {
                                ProgressDialog.remove(LeaseTestsFragment.this.getActivity().getSupportFragmentManager());
                            }
                            String errorMsg = ErrorUtils.getFailureMessage(contextForFailure(LeaseTestsFragment.this), response);
                            DialogHelper.showErrorDialog(getActivity(), "", errorMsg);
                        } else {
                            DiagnosticsSession.get(contextForSession(LeaseTestsFragment.this)).setTestSessionManager(new LeaseTestManager(contextForTestManager(LeaseTestsFragment.this)));

                            List<TestConfigDTO> tests = response.body();
                            assert tests != null;
                            // Only the first config decides the SDK path for the whole run. If the
                            // first entry's isUsdk is true, isUsdkEnabled is saved as true
                            // whatever later entries hold.
                            boolean isUsdkEnabled = tests.get(0).isUsdk();
                            LeasePrefs.saveFlag(contextForPrefs(LeaseTestsFragment.this), "isUsdkEnabled", isUsdkEnabled);
                            TestConfigStore testConfigStore = new TestConfigStore();
                            testConfigStore.saveTests(contextForStorage(LeaseTestsFragment.this), tests, "LeasePrefsFile");
                            Log.d("LeaseWSFragment", "onResponse: NUMBER OF TESTS : " + tests.size());
                            // The player moves to the next part before the progress dialog is
                            // removed.
                            getPlayer().nav().goNext();

                            if (LeaseTestsFragment.this.getActivity() != null) {
                                ProgressDialog.remove(LeaseTestsFragment.this.getActivity().getSupportFragmentManager());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<TestConfigDTO>> call, Throwable t) {
                        // Logs only the throwable's message, then shows the error text that
                        // ErrorUtils derives from it.
                        Log.e("LeaseWSFragment", "requestDeviceTests  ERROR " + t.getMessage());
                        if (LeaseTestsFragment.this.getActivity() != null) {
                            ProgressDialog.remove(LeaseTestsFragment.this.getActivity().getSupportFragmentManager());
                        }
                        String errorMsg = ErrorUtils.getErrorMessage(contextForError(LeaseTestsFragment.this), t);
                        DialogHelper.showErrorDialog(getActivity(), "", errorMsg);
                    }
                });
    }

    @Override
    public void selected() {
        super.selected();
        fetchTestConfigs();
    }

    /**
     * The static helpers below hand the fragment's context to the anonymous callback at call time.
     */
    public static Context contextForTestManager(LeaseTestsFragment leaseTestsFragment) {
        return leaseTestsFragment.context;
    }

    public static Context contextForFailure(LeaseTestsFragment leaseTestsFragment) {
        return leaseTestsFragment.context;
    }

    public static Context contextForError(LeaseTestsFragment leaseTestsFragment) {
        return leaseTestsFragment.context;
    }

    public static Context contextForStorage(LeaseTestsFragment leaseTestsFragment) {
        return leaseTestsFragment.context;
    }

    public static Context contextForPrefs(LeaseTestsFragment leaseTestsFragment) {
        return leaseTestsFragment.context;
    }

    public static Context contextForSession(LeaseTestsFragment leaseTestsFragment) {
        return leaseTestsFragment.context;
    }
}
