package timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * The repeating alarm that broadcasts one diagnostics action; stop() cancels it.
 */
public class RecommendationPointFragment {

    private final Context context;
    private final Intent intent;

    public RecommendationPointFragment(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    public void stop() {
        Intent action = new Intent(intent).setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, action,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent == null) return;
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
        pendingIntent.cancel();
    }
}
