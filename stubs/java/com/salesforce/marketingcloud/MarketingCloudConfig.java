// Stand-in for com.salesforce.marketingcloud.MarketingCloudConfig (Marketing Cloud SDK, not served
// here): the settings MarketingCloudSdk.init starts with.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

public class MarketingCloudConfig {
    final String applicationId;
    final String accessToken;
    final String senderId;
    final String serverUrl;
    final String mid;
    final NotificationCustomizationOptions notificationOptions;
    final boolean inboxEnabled;

    private MarketingCloudConfig(Builder builder) {
        applicationId = builder.applicationId;
        accessToken = builder.accessToken;
        senderId = builder.senderId;
        serverUrl = builder.serverUrl;
        mid = builder.mid;
        notificationOptions = builder.notificationOptions;
        inboxEnabled = builder.inboxEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String applicationId;
        private String accessToken;
        private String senderId;
        private String serverUrl;
        private String mid;
        private NotificationCustomizationOptions notificationOptions;
        private boolean inboxEnabled;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setSenderId(String senderId) {
            this.senderId = senderId;
            return this;
        }

        public Builder setMarketingCloudServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) {
            this.notificationOptions = options;
            return this;
        }

        public Builder setInboxEnabled(boolean inboxEnabled) {
            this.inboxEnabled = inboxEnabled;
            return this;
        }

        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig(this);
        }
    }
}
