package com.fenvilix.framework.state;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * The Gson the web services convert with.
 */
public final class GsonProvider {
    private static volatile Gson gson;

    private GsonProvider() {
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new GsonDateAdapter())
                    .create();
        }
        return gson;
    }
}
