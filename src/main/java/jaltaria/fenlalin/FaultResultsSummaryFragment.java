/*
 * Shows the FenlaLin fault results summary, offers a restart, and sets up what happens when the
 * player completes. When the view is created, the restart button is wired to restartFenlaLin,
 * which wipes prefs, session results, the recommendation cache and the stored session id through
 * clearStoredResults before swapping in a new FenlaLin play. Each time the fragment is selected it
 * installs CompleteResultsEvent. On completion, that handler sets a progress flag on the player,
 * requests return info for the stored report id and current test session, then completes the
 * player.
 */
package jaltaria.fenlalin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.FenlaLinPrefs;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.fenlalin.plays.FenlaLinPlay;
import com.fenvilix.healthchecker.fenlalin.webservices.ReturnManager;
import com.fenvilix.healthchecker.session.DiagnosticsSession;
import com.fenvilix.healthchecker.session.interfaces.ITestSessionManager;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.ui.fragments.GenericResultsFragment;
import recommendation.RecommendationCache;
import logging.Logger;

/**
 * Summary for FenlaLin.
 */
public class FaultResultsSummaryFragment extends GenericResultsFragment {

    /**
     * Restart the FenlaLin.
     *
     * @param view The view that started this.
     */
    private void restartFenlaLin(@NonNull final View view) {
        // Stored answers are wiped before the new play starts, so the rebuilt FenlaLin does not
        // pick up the previous run's prefs, results or session id.
        clearStoredResults();

        getPlayer().nav().replace(new FenlaLinPlay().getPlay(context));
    }

    /**
     * Delete the stored FenlaLin data and test results.
     */
    public final void clearStoredResults() {
        new FenlaLinPrefs(context).clearFenlaLinData();

        // The FenlaLin-specific results are deleted here, and every stored result is deleted again
        // further down, so both kinds are gone after this method.
        DiagnosticsSession.get(context).deleteFenlaLinStoredResults();

        RecommendationCache cache = new RecommendationCache(context);
        cache.clear();

        DiagnosticsSettingsAdapter settings = new DiagnosticsSettingsAdapter(context);
        // Only the testSessionId key is removed; any other diagnostics settings are kept.
        settings.removeKey("testSessionId");

        // A false result is only logged: the method still returns normally, so a restart carries
        // on even if deletion failed.
        if (!DiagnosticsSession.get(context).deleteAllStoredResults()) {
            Logger.error("results not deleted successfully");
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_fault_results_summary;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // If the base class returns no view or the layout has no restartButton, no listener is
        // attached and the view is returned unchanged.
        if (v != null) {
            final Button restartButton = v.findViewById(R.id.restartButton);

            if (restartButton != null) {
                restartButton.setOnClickListener(this::restartFenlaLin);
            }
        }

        return v;
    }

    @Override
    public void selected() {
        super.selected();
        // The handler is set again on every selection, so the player always completes through
        // CompleteResultsEvent from this screen.
        setCompleteEvent(new CompleteResultsEvent());
    }

    /**
     * Complete results event handler.
     */
    public static class CompleteResultsEvent implements ICompleteEvent {
        @Override
        public void onEvent(@NonNull Context context, @NonNull IPlayer player, boolean back) {
            FenlaLinPrefs fcp = new FenlaLinPrefs(context);
            ITestSessionManager mgr = DiagnosticsSession.get(context).getTestSessionManager();
            // The PROGRESS flag goes into the player's shared scratch pad before the return-info
            // request and completion, so later steps can read it.
            player.getScratchPad().put("PROGRESS", true);

            // The report id comes from FenlaLin prefs and the session id from the session manager;
            // both are read here at completion time.
            ReturnManager.getInstance(context).fetchReturnInfo(fcp.getReportId(), mgr.getTestSessionId());

            // Complete the player
            player.nav().complete();
        }
    }
}
