package com.fenvilix.framework.player.data;

import com.fenvilix.framework.player.interfaces.IPlayer;
import com.mikepenz.iconics.typeface.IIcon;

import java.io.Serializable;

/**
 * An options-menu item of a play: its title, icon and action.
 */
public class MenuEntry implements Serializable {
    private final String title;
    private final IIcon icon;
    private final MenuEntryAction action;

    public MenuEntry(String title, IIcon icon, MenuEntryAction action) {
        this.title = title;
        this.icon = icon;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public IIcon getIcon() {
        return icon;
    }

    public MenuEntryAction getAction() {
        return action;
    }

    public interface MenuEntryAction extends Serializable {
        void onAction(IPlayer player);
    }
}
