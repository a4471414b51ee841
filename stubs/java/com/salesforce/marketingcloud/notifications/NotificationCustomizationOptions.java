// Stand-in for com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
// (Marketing Cloud SDK, not served here).
package com.salesforce.marketingcloud.notifications;

public class NotificationCustomizationOptions {
    final int smallIconResId;

    private NotificationCustomizationOptions(int smallIconResId) {
        this.smallIconResId = smallIconResId;
    }

    public static NotificationCustomizationOptions create(int smallIconResId) {
        return new NotificationCustomizationOptions(smallIconResId);
    }
}
