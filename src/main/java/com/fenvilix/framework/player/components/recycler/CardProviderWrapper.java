/*
 * Exposes the card list of an ICards container through the ICardProvider interface so a
 * CardAdapter can show it. The list is fetched only in init, using the player's application
 * context, so count, getCard and onItemMove must be called after init. Drag moves reorder that
 * list in place, change does nothing, and dismissal is refused.
 */
package com.fenvilix.framework.player.components.recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.player.interfaces.ICardProvider;
import com.fenvilix.framework.player.interfaces.ICards;
import com.fenvilix.framework.player.interfaces.IPlayer;

import java.util.List;

/**
 * This simple provider implementation supplies the cards of an
 * {@link ICards} container to a RecyclerView.
 *
 */
public class CardProviderWrapper implements ICardProvider {

    ICards container;
    Context context;
    List<com.fenvilix.framework.hub.interfaces.ICardView> cards;

    public CardProviderWrapper(ICards container) {
        this.container = container;
    }

    @Override
    public int count() {
        return cards.size();
    }

    @Override
    public ICardView getCard(int position) {
        return cards.get(position);
    }

    @Override
    public void init(IPlayer player, RecyclerView.Adapter adapter) {
        context = player.getApplicationContext();
        // Each init call fetches the list again, so reattaching the adapter to another player
        // replaces the cards.
        cards = container.getCards(context);
    }

    @Override
    public void change(int index, int count) {
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The item is shifted one step at a time, so moving 0 to 2 in [A,B,C] gives [B,C,A];
        // returning true lets the drag callback notify the adapter.
        TouchSupport.swap(fromPosition, toPosition, cards);
        return true;
    }

    @Override
    public boolean onItemDismiss(int position) {
        // Returning false reports that no item was removed.
        return false;
    }
}
