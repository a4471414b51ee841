/*
 * Declares a serializable source of cards read by count and index, with init taking the player and
 * list adapter, and callbacks for moving, dismissing and changing the status of a card.
 */
package com.fenvilix.framework.player.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.framework.hub.interfaces.ICardView;

import java.io.Serializable;

public interface ICardProvider extends Serializable {
    int count();

    void init(IPlayer player, RecyclerView.Adapter adapter);

    boolean onItemMove(int from, int to);

    boolean onItemDismiss(int index);

    void change(int index, int status);

    @SuppressWarnings("unused")
    ICardView getCard(int index);
}
