package com.fenvilix.framework.player.components.recycler;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.hub.interfaces.ICardView;
import com.fenvilix.framework.player.interfaces.ICardProvider;
import com.fenvilix.framework.player.interfaces.IPlayer;

import java.lang.ref.WeakReference;

/**
 * Adapter that uses Cards to create RecyclerView items.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    /**
     * Held weakly so the adapter does not keep the player alive; cards bound after it is collected
     * get a null player.
     */
    private WeakReference<IPlayer> playerRef;
    private final ICardProvider cardProvider;
    private final SparseIntArray layoutPositions;

    /**
     * Create an adapter for the cards of a provider.
     *
     * @param player a Player
     * @param cardProvider a cardProvider
     */
    public CardAdapter(IPlayer player, ICardProvider cardProvider) {
        this.playerRef = new WeakReference<>(player);
        this.cardProvider = cardProvider;
        this.layoutPositions = new SparseIntArray();
        attach(player);
    }

    /**
     * Attach this adapter to a new player. Side-effect of updating cards in the
     * card provider.
     *
     * @param player the player
     */
    public void attach(IPlayer player) {
        // Also re-runs the provider's init, so the card list may be reloaded for the new player.
        this.playerRef = new WeakReference<>(player);
        this.cardProvider.init(player, this);
    }

    /**
     * Return the Card with this position.
     *
     * @param position the index into the card list
     * @return a card
     */
    public ICardView getCardView(int position) {
        return cardProvider.getCard(position);
    }

    /**
     * @return number of cards
     */
    @Override
    public int getItemCount() {
        return cardProvider.count();
    }

    /**
     * Get the layout id for this card.
     *
     * @param position index into card list
     * @return integer layout id
     */
    @Override
    public int getItemViewType(int position) {
        // The view type is the card's layout id, so cards sharing a layout share recycled holders;
        // other views fall back to their position as their type.
        int layoutId = position;
        ICardView cardView = cardProvider.getCard(position);
        if (cardView instanceof Card) {
            layoutId = ((Card) cardView).getLayoutId();
        }
        // store the position of this card, so we can find it later
        layoutPositions.put(layoutId, position);
        return layoutId;
    }

    public ICardProvider getProvider(){
        return this.cardProvider;
    }

    /**
     * Bind a ViewHolder to a card.
     *
     * @param holder a holder
     * @param position an index into the card list
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position < 0) return;
        ICardView cardView = cardProvider.getCard(position);
        boolean singleRow = cardView.getSingleRow();
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // The player is set on every bind so a later attach() reaches reused cards; the card's
        // running task is stopped before it binds to the view.
        if (cardView instanceof Card) {
            ((Card) cardView)
                    .setPlayer(playerRef.get())
                    .setView(holder.itemView)
                    .stopTask()
                    .bind();
        }
    }

    /**
     * Create a ViewHolder.
     *
     * @param parent a ViewGroup
     * @param viewType an integer indicating the layout type
     * @return a ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Relies on getItemViewType having recorded a position for this type first.
        int position = layoutPositions.get(viewType);
        ICardView cardView = cardProvider.getCard(position);
        return new ViewHolder(cardView.getView(parent), cardView);
    }

    /**
     * A previously displayed view has been recycled.
     *
     * @param holder the ViewHolder
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);

        // This is the card that created the view in onCreateViewHolder.
        ICardView cardView = holder.cardView;
        if (cardView instanceof Card) {
            ((Card) cardView).recycled(holder.itemView);
        }
    }

    /**
     * Stop all task being run by the cards.
     */
    public void stopTasks() {
        for(int ii = 0; ii < cardProvider.count(); ii++) {
            ICardView cardView = cardProvider.getCard(ii);
            if (cardView instanceof Card) {
                ((Card)cardView).stopTask();
            }
        }
    }

    /**
     * Keeps the card that created the item view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ICardView cardView;

        public ViewHolder(View itemView, ICardView v) {
            super(itemView);
            cardView = v;
        }
    }
}
