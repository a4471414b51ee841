package com.fenvilix.framework.player.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the player runs: its parts (pages) in order and its config. Built by PlayBuilder.
 */
public class Play implements Serializable {
    final ArrayList<Part> parts = new ArrayList<>();
    final Config config = new Config();

    Play() {
    }

    public ArrayList<Part> getParts() {
        return parts;
    }

    public Config getConfig() {
        return config;
    }

    public String getScreenName() {
        return config.screenName;
    }

    public boolean hasParts() {
        return !parts.isEmpty();
    }
}
