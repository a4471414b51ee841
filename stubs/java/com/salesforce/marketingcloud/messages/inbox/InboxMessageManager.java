// Stand-in for com.salesforce.marketingcloud.messages.inbox.InboxMessageManager (Marketing Cloud
// SDK, not served here): the inbox holds the messages pushes delivered (see PushMessageManager).
package com.salesforce.marketingcloud.messages.inbox;

import java.util.ArrayList;
import java.util.List;

public class InboxMessageManager {
    private final List<InboxMessage> messages = new ArrayList<>();

    public synchronized List<InboxMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void markAllMessagesRead() {
        for (InboxMessage message : messages) {
            message.read = true;
        }
    }

    /** Adds message, replacing one with the same id. */
    public synchronized void add(InboxMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).id().equals(message.id())) {
                messages.set(i, message);
                return;
            }
        }
        messages.add(message);
    }
}
