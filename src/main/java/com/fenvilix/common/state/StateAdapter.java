/*
 * Keeps one object of type T as JSON under a single key in the private "state" shared preferences
 * file and reads it back. Both methods build a Gson with GsonDateAdapter registered for Date, so
 * Date fields are written and parsed the same way. Both methods are synchronized on the adapter
 * instance.
 */
package com.fenvilix.common.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenvilix.framework.state.GsonDateAdapter;

import java.util.Date;

/**
 * StateAdapter wrapper for storing a unique state to a unique key in shared preferences.
 *
 * @param <T> - Class type to be converted to json for storage
 */
public class StateAdapter<T> {
    private final String prefsName = "state";
    private String stateKey;
    Class<T> stateClass;

    public StateAdapter(Context context, Class<T> clazz, String key) {
        stateClass = clazz;
        stateKey = key;
    }

    public synchronized T getState(Context context) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonDateAdapter())
                .create();
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key gives null, and getState returns that null rather than a default object.
        String blob = prefs.getString(stateKey, null);
        if (blob != null) {
            return gson.fromJson(blob, stateClass);
        }
        return null;
    }

    public synchronized void saveState(Context context, T state) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonDateAdapter())
                .create();
        // commit writes synchronously on the calling thread, so the value is stored before
        // saveState returns.
        editor.putString(stateKey, gson.toJson(state)).commit();
    }
}
