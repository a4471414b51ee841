/*
 * Dismisses a message card on click, reading the message and context from the shared
 * MessageCardCallback.
 */
package com.fenvilix.features.engagement.ui.cards;

import android.view.View;

import com.fenvilix.features.engagement.Notification;
import com.fenvilix.features.engagement.utils.MessageUtils;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.framework.hub.events.event.IRedrawEvent;

class DismissClickListener implements View.OnClickListener {

    final MessageCardCallback callback;

    DismissClickListener(MessageCardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The notification id is the message id cast to int, matching how the other dismiss and
        // launch paths clear it.
        Notification.removeNotification(callback.context, (int) callback.message.id);
        MessageUtils.deleteMessage(v.getContext(), callback.message);
        Hub.getInstance(v.getContext()).events().raiseEvent(IRedrawEvent.class);
    }
}
