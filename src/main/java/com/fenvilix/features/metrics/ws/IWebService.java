package com.fenvilix.features.metrics.ws;

import android.content.Context;

import com.fenvilix.features.metrics.database.model.UploadItem;

/**
 * Uploads one queued item; created by class name with its no-arg constructor.
 */
public interface IWebService {
    /**
     * @return true when the upload was handed on (or done)
     */
    boolean exec(Context context, UploadItem item);

    boolean wifiOnly();
}
