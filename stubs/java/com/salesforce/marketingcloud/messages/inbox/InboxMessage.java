// Stand-in for com.salesforce.marketingcloud.messages.inbox.InboxMessage (Marketing Cloud SDK, not
// served here): one message in the inbox, as a push delivered it.
package com.salesforce.marketingcloud.messages.inbox;

import java.util.Date;

public class InboxMessage {
    private final String id;
    private final String title;
    private final String alert;
    private final String url;
    private final Date sendDateUtc;
    private final Media media;
    boolean read;

    public InboxMessage(String id, String title, String alert, String url, Date sendDateUtc, Media media) {
        this.id = id;
        this.title = title;
        this.alert = alert;
        this.url = url == null ? "" : url;
        this.sendDateUtc = sendDateUtc;
        this.media = media;
    }

    public String id() {
        return id;
    }

    public String title() {
        return title;
    }

    public String alert() {
        return alert;
    }

    public String url() {
        return url;
    }

    public Date sendDateUtc() {
        return sendDateUtc;
    }

    public Media media() {
        return media;
    }

    public boolean read() {
        return read;
    }

    @Override
    public String toString() {
        return "InboxMessage{id=" + id + ", title=" + title + ", read=" + read + "}";
    }

    public static class Media {
        private final String url;

        public Media(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
