package com.fenvilix.healthchecker.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * JSON helpers.
 */
public final class GsonUtils {
    private GsonUtils() {
    }

    /**
     * A JSON array as a list; an empty or null text gives an empty list.
     */
    public static <T> ArrayList<T> stringToArrayList(String json, Class<T[]> arrayType) {
        if (json == null || json.isEmpty()) return new ArrayList<>();
        T[] items = new Gson().fromJson(json, arrayType);
        return items == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(items));
    }
}
