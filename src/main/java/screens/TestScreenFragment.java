package screens;

import android.content.Context;

import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.healthchecker.fenlalin.plays.FenlaLinPlay;

/**
 * Ends the tests chosen on the fault check form: when they complete, the fault check play takes
 * the player over again at its next step; when cancelled, the player is cancelled.
 */
public class TestScreenFragment implements ICompleteEvent {
    @Override
    public void onEvent(Context context, IPlayer player, boolean complete) {
        if (complete) {
            player.nav().replace(new FenlaLinPlay().getPlay(context));
        } else {
            player.nav().cancel();
        }
    }
}
