/*
 * Holds one recorded result of a feature step: a timestamp, a SUCCESS or FAIL state and a map of
 * extra values, with keys upper-cased on both write and read so lookups ignore case.
 */
package com.fenvilix.features.metrics.database.model;

import com.google.gson.internal.LinkedTreeMap;
import com.fenvilix.features.metrics.database.dao.OutcomeDao;

import java.util.Date;
import java.util.HashMap;

public class Outcome {

    public long id;
    public Date datetime = new Date();
    public String feature;
    public String step;
    public State state;
    public HashMap<String, Object> data = new HashMap<>();

    public <T> T getValue(String key) {
        return getValue(key, null);
    }

    public <T> T getValue(String key, Class<T> classT) {
        key = key.toUpperCase();
        if(!data.containsKey(key)) {
            return null;
        }

        try {
            // Gson yields a LinkedTreeMap for a nested object read into Object, so such a value is
            // written back to JSON and parsed as classT; any exception here returns null.
            return LinkedTreeMap.class.isAssignableFrom(data.get(key).getClass()) ?
                    OutcomeDao.getGson().fromJson(OutcomeDao.getGson().toJson(data.get(key)), classT) : (T)data.get(key);
        }
        catch(Exception e) {
            return null;
        }
    }

    public <T> void setValue(String key, T value) {
        data.put(key.toUpperCase(), value);
    }

    public enum State {
        SUCCESS,
        FAIL
    }
}
