package com.fenvilix.features.metrics.events;

/**
 * Data queued for upload; names the IWebService class that uploads it.
 */
public interface IData {
    String getWebService();
}
