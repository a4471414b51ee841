// Stand-in for com.salesforce.marketingcloud.messages.push.PushMessageManager (Marketing Cloud
// SDK, not served here). A Marketing Cloud push is a message whose data has "_sid" = "SFMC"; while
// push is enabled, handling one puts it in the inbox. Its data keys: "id" (required), "title",
// "alert", "url", "mediaUrl", "sendDate" (epoch milliseconds).
package com.salesforce.marketingcloud.messages.push;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;

import java.util.Date;
import java.util.Map;

public class PushMessageManager {
    private final InboxMessageManager inbox;
    private String pushToken;
    private boolean pushEnabled = true;

    public PushMessageManager(InboxMessageManager inbox) {
        this.inbox = inbox;
    }

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return "SFMC".equals(message.getData().get("_sid"));
    }

    public synchronized boolean handleMessage(RemoteMessage message) {
        Map<String, String> data = message.getData();
        if (!pushEnabled || !isMarketingCloudPush(message) || data.get("id") == null) {
            return false;
        }
        String sendDate = data.get("sendDate");
        String mediaUrl = data.get("mediaUrl");
        inbox.add(new InboxMessage(
                data.get("id"),
                data.get("title"),
                data.get("alert"),
                data.get("url"),
                sendDate == null ? null : new Date(Long.parseLong(sendDate)),
                mediaUrl == null ? null : new InboxMessage.Media(mediaUrl)));
        return true;
    }

    public synchronized String getPushToken() {
        return pushToken;
    }

    public synchronized void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public synchronized boolean isPushEnabled() {
        return pushEnabled;
    }

    public synchronized void enablePush() {
        pushEnabled = true;
    }

    public synchronized void disablePush() {
        pushEnabled = false;
    }
}
