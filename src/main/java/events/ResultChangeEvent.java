package events;

import android.content.Context;
import android.content.Intent;

import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlayer;

/**
 * Subscribed to the library tests player once a result has changed: when that player completes,
 * receivers of TESTS_COMPLETE are told the results are final.
 */
public class ResultChangeEvent implements ICompleteEvent {
    @Override
    public void onEvent(Context context, IPlayer player, boolean complete) {
        if (complete) {
            context.getApplicationContext().sendBroadcast(new Intent("com.fenvilix.healthchecker.TESTS_COMPLETE"));
        }
    }
}
