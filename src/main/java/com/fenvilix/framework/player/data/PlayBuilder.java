package com.fenvilix.framework.player.data;

import androidx.fragment.app.Fragment;

import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.player.events.ICompleteEvent;
import com.fenvilix.framework.player.extensions.IExtension;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.List;

/**
 * Builds a Play.
 */
public class PlayBuilder {
    private final Play play = new Play();

    public static PlayBuilder Builder() {
        return new PlayBuilder();
    }

    /**
     * Adds the parts, events and extensions of another play.
     */
    public PlayBuilder play(Play other) {
        if (other == null)
            return this;
        addParts(other.getParts());
        for (Class<? extends ICompleteEvent> event : other.config.events)
            addEvent(event);
        for (Class<? extends IExtension> extension : other.config.extensions)
            addExtension(extension);
        play.config.menuEntries.addAll(other.config.menuEntries);
        play.config.params.putAll(other.config.params);
        return this;
    }

    public PlayBuilder addPart(Part part) {
        if (part != null)
            play.parts.add(part);
        return this;
    }

    public PlayBuilder add(Part part) {
        return addPart(part);
    }

    public PlayBuilder addParts(List<Part> parts) {
        if (parts != null)
            for (Part part : parts)
                addPart(part);
        return this;
    }

    public PlayBuilder addParts(Play other) {
        return other == null ? this : addParts(other.getParts());
    }

    /**
     * A one-part play of the given fragment.
     */
    public PlayBuilder fragment(Class<? extends Fragment> fragmentClass, String screenName) {
        return addPart(PartBuilder.Builder().fragment(fragmentClass, screenName).build());
    }

    public Part getPart(String name) {
        for (Part part : play.parts) {
            if (part.getName().equals(name))
                return part;
        }
        return null;
    }

    public boolean hasParts() {
        return play.hasParts();
    }

    public PlayBuilder addEvent(Class<? extends ICompleteEvent> event) {
        if (!play.config.events.contains(event))
            play.config.events.add(event);
        return this;
    }

    public PlayBuilder clearEvents() {
        play.config.events.clear();
        return this;
    }

    public PlayBuilder addExtension(Class<? extends IExtension> extension) {
        if (!play.config.extensions.contains(extension))
            play.config.extensions.add(extension);
        return this;
    }

    public PlayBuilder addMenuItem(String title, IIcon icon, MenuEntry.MenuEntryAction action) {
        play.config.menuEntries.add(new MenuEntry(title, icon, action));
        return this;
    }

    public PlayBuilder title(String title) {
        play.config.title = title;
        return this;
    }

    public PlayBuilder screenName(String screenName) {
        play.config.screenName = screenName;
        return this;
    }

    public PlayBuilder startAt(String partName) {
        play.config.startAt = partName;
        return this;
    }

    public PlayBuilder offScreenPages(int offScreenPages) {
        play.config.offScreenPages = offScreenPages;
        return this;
    }

    public PlayBuilder closeIcon(IIcon closeIcon) {
        play.config.closeIcon = closeIcon;
        return this;
    }

    public PlayBuilder actionBarColorRes(int actionBarColorRes) {
        play.config.actionBarColorRes = actionBarColorRes;
        return this;
    }

    public PlayBuilder iconColorRes(int iconColorRes) {
        play.config.iconColorRes = iconColorRes;
        return this;
    }

    public PlayBuilder backgroundColor(int backgroundColor) {
        play.config.backgroundColor = backgroundColor;
        return this;
    }

    public PlayBuilder permissions(UserPermission... permissions) {
        play.config.permissions = permissions;
        return this;
    }

    public PlayBuilder cancelOnBackPressed(boolean cancelOnBackPressed) {
        play.config.cancelOnBackPressed = cancelOnBackPressed;
        return this;
    }

    /** Pads the parts added so far below the action bar (or not). */
    public PlayBuilder padActionBar(boolean padActionBar) {
        for (Part part : play.parts)
            part.padActionBar(padActionBar);
        return this;
    }

    public PlayBuilder param(String key, Object value) {
        play.config.params.put(key, value);
        return this;
    }

    public Play build() {
        return play;
    }
}
