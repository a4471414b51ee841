package screens;

import android.content.Context;

import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.fenlalin.webservices.FaultServicesController;
import com.fenvilix.healthchecker.fenlalin.webservices.events.FenlaLinEvent;

/**
 * Ends the tests chosen on the fault check form: when they complete (their results uploaded as
 * each was recorded), the fault service events fetch the report's result for this test session
 * (FenlaLinEvent), which the form's player then shows; the tests' player closes. When cancelled,
 * the player is cancelled.
 */
public class TestScreenFragment implements ICompleteEvent {
    @Override
    public void onEvent(Context context, IPlayer player, boolean complete) {
        if (complete) {
            FaultServicesController.getEvents(context).raiseEvent(FenlaLinEvent.class);
            player.nav().complete();
        } else {
            player.nav().cancel();
        }
    }
}
