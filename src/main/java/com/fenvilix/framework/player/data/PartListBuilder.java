package com.fenvilix.framework.player.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list of parts of a play.
 */
public class PartListBuilder {
    private final ArrayList<Part> parts = new ArrayList<>();

    public static PartListBuilder Builder() {
        return new PartListBuilder();
    }

    public PartListBuilder add(Part part) {
        if (part != null)
            parts.add(part);
        return this;
    }

    public PartListBuilder add(List<Part> parts) {
        if (parts != null)
            for (Part part : parts)
                add(part);
        return this;
    }

    public PartListBuilder add(Play play) {
        return play == null ? this : add(play.getParts());
    }

    /**
     * @return the part of that name, or null
     */
    public Part get(String name) {
        for (Part part : parts) {
            if (part.getName().equals(name))
                return part;
        }
        return null;
    }

    public ArrayList<Part> build() {
        return parts;
    }
}
