/*
 * Keeps a summary card's dot indicator in step with its paged recycler and records where the user
 * is. On each change of scroll state, the first visible item becomes the current dot. When the
 * card has a player, that position is written to the player's scratch pad together with a hash of
 * the card list. SummaryCards.bindIndicator reads these back to restore the position when the card
 * is built again.
 */
package com.fenvilix.common.cards.summary;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.player.components.recycler.CardAdapter;
import com.fenvilix.framework.player.data.ScratchPad;
import com.fenvilix.framework.player.interfaces.IPlayer;
import com.fenvilix.framework.player.widgets.CircleIndicator;

import java.util.Objects;

/**
 * This listens for scrolls and sets the indicator and cursor
 */
class IndicatorScrollListener extends RecyclerView.OnScrollListener {
    final CircleIndicator indicator;
    final Card card;

    IndicatorScrollListener(CircleIndicator indicator, Card card) {
        this.indicator = indicator;
        this.card = card;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The casts here and below expect a LinearLayoutManager and a CardAdapter whose provider
        // is a SummaryCardProvider.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        assert manager != null;

        int firstPos = manager.findFirstVisibleItemPosition();
        // findFirstVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when no item is laid
        // out.
        indicator.setCurrent(firstPos);

        IPlayer player = card.getPlayer();

        if (player != null) {
            ScratchPad scratchPad = player.getScratchPad();
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            Objects.requireNonNull(adapter);
            SummaryCards.SummaryCardProvider provider = (SummaryCards.SummaryCardProvider) ((CardAdapter) adapter).getProvider();
            scratchPad.put("ACTIVITY_CURRENT_POS", firstPos);
            // The hash is saved with the position so a later restore can skip it if the card list
            // has changed.
            scratchPad.put("ACTIVITY_CURRENT_POS_HASH", provider.cardsHash());
        }
    }
}
