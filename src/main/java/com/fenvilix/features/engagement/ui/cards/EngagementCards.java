/*
 * Turns stored engagement messages into a list of cards. getCards loads the messages, drops those
 * with no type, deletes expired ones along with their notifications, and builds a card for each
 * remaining message. createCard picks the banner layout for the "MARKT" type, compared
 * case-insensitively, and the standard message card for every other type.
 */
package com.fenvilix.features.engagement.ui.cards;

import android.content.Context;

import com.fenvilix.R;
import com.fenvilix.features.engagement.Notification;
import com.fenvilix.features.engagement.database.dao.MessageDao;
import com.fenvilix.features.engagement.database.model.Message;
import com.fenvilix.framework.cardbuilder.CardBuilder;
import com.fenvilix.framework.hub.interfaces.ICardView;

import java.util.List;

public class EngagementCards {

    /**
     * message.type must be non-null here; getCards skips typed-null messages before calling this.
     */
    private ICardView createCard(Context context, Message message) {
        switch (message.type.toUpperCase()) {
            case "MARKT":
                return new BannerCardView().getCard(context, R.layout.eng_banner_message, message);
            default:
                return new CardView().getCard(context, R.layout.eng_card_message, message);
        }
    }

    public List<ICardView> getCards(Context context) {
        MessageDao dao = new MessageDao(context);
        List<Message> messages = dao.getMessages(0);

        // A null list from the DAO gives a null result rather than an empty list, so callers must
        // handle null.
        if (messages == null) return null;

        CardBuilder cb = new CardBuilder();
        for (Message message : messages) {
            if (message.type == null) continue;
            // A message with no expiry never expires. An expired one is removed from the database
            // and its notification is cleared, so it won't reappear on the next load.
            if (message.expiry != null && message.expiry.getTime() < System.currentTimeMillis()) {
                dao.delete(message.id);
                Notification.removeNotification(context, (int) message.id);
                continue;
            }

            ICardView card = createCard(context, message);
            cb.add(card);
        }

        return cb.build();
    }
}
