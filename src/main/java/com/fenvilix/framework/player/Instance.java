/*
 * Tracks one running Play: which part is showing, which part it started on, and a stack of earlier
 * positions to return to on back. Parts, config and screen name are read through to the wrapped
 * Play on each call, so update swaps all of them at once while position and backstack stay
 * unchanged.
 */
package com.fenvilix.framework.player;

import com.fenvilix.framework.player.data.Config;
import com.fenvilix.framework.player.data.Part;
import com.fenvilix.framework.player.data.Play;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class Instance implements Serializable {
    private Play play;
    public int position, startPosition;
    Stack<Integer> backstack;
    public boolean pageSelected, completeEventDone;

    public Instance(final Play play) {
        this.play = play;
        backstack = new Stack<>();
    }

    /**
     * Scans the parts in order and compares names with equals. It returns the first matching
     * index, so with duplicate names the earlier part wins, and it returns -1 when no name
     * matches.
     */
    public int find(final String partName) {
        List<Part> parts = getParts();
        for (int loop = 0; loop < parts.size(); loop++) {
            if (parts.get(loop).getName().equals(partName)) {
                return loop;
            }
        }
        return -1;
    }

    public Config getConfig() {
        return play.getConfig();
    }

    public Part getPart() {
        return play.getParts().get(position);
    }

    public ArrayList<Part> getParts() {
        return play.getParts();
    }

    public String getScreenName() {
        return play.getScreenName();
    }

    public int size() {
        return play.getParts().size();
    }

    public void update(final Play newPlay) {
        play = newPlay;
    }
}
