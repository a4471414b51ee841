package com.fenvilix.features.metrics.database.model;

import java.util.Date;

/**
 * A row of the upload queue: the IWebService class that sends it, its JSON data and retries.
 */
public class UploadItem {
    public long id;
    public String clazz;
    public String data;
    public int retries;
    public Date datetime = new Date();
}
