package com.fenvilix.healthchecker.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvilix.common.utils.Notifications;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.trade.TradeManager;

import alarms.TradeExpiryAlarm;
import app.trade.TradeUtils;

/**
 * The trade-in quote expiry alarm: tells the user the quote expires soon (or has expired) and sets
 * the next alarm while it is still valid.
 */
public class NotificationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TradeManager manager = TradeManager.getInstance(context);
        if (manager.getPrimaryOutcome() == null) return;
        boolean expired = TradeUtils.isExpired(manager.getPrimaryOutcome());
        Notifications.createNotification(context, context.getString(R.string.trade_in__tradein_card_title),
                context.getString(expired ? R.string.health_checker__tradein_quote_expired : R.string.trade_in__quote_expires_soon));
        if (!expired) new TradeExpiryAlarm(context).scheduleExpiryAlarm();
    }
}
