/*
 * Opens a message from its card on click, clearing the message's notification before showing it.
 */
package com.fenvilix.features.engagement.ui.cards;

import android.view.View;

import com.fenvilix.features.engagement.Notification;
import com.fenvilix.features.engagement.utils.MessageUtils;

class LaunchClickListener implements View.OnClickListener {

    final MessageCardCallback callback;

    LaunchClickListener(MessageCardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        Notification.removeNotification(callback.context, (int) callback.message.id);
        MessageUtils.showMessage(callback.context, callback.message);
    }
}
