package com.fenvilix.framework.player.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Values the parts of a player share while it runs.
 */
public class ScratchPad implements Serializable {
    private final HashMap<String, Object> items = new HashMap<>();

    public ScratchPad put(String key, Object value) {
        items.put(key, value);
        return this;
    }

    public ScratchPad putItem(String key, Object value) {
        return put(key, value);
    }

    public Object get(String key) {
        return items.get(key);
    }

    public boolean containsKey(String key) {
        return items.containsKey(key);
    }

    public ScratchPad removeKey(String key) {
        items.remove(key);
        return this;
    }
}
