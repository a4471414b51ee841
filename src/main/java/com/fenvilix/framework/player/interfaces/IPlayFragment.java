package com.fenvilix.framework.player.interfaces;

/**
 * A part's fragment that the player tells when it is attached, shown and left.
 */
public interface IPlayFragment {
    void attachPlayer(IPlayer player);

    void selected();

    void unSelected();

    /**
     * @return false to keep the player from going back
     */
    boolean goBack();
}
