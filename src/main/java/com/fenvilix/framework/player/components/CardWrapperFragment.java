/*
 * Shows one card taken from the CARD argument and binds it when this fragment is selected. A
 * CARD_SELECTED flag in the player's scratch pad records selection, so a view created while the
 * flag is set binds straight away; unSelected clears the flag.
 */
package com.fenvilix.framework.player.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvilix.framework.cardbuilder.Card;
import com.fenvilix.framework.player.PlayerBaseFragment;
import com.fenvilix.framework.player.interfaces.ICard;

/**
 * Single ICard wrapper class
 */
@SuppressWarnings({"unused"})
public class CardWrapperFragment extends PlayerBaseFragment {

    public final static String CARD = "CARD";
    public final static String KEY = "CARD_SELECTED";
    View cardView;
    Card card;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no CARD argument, or a null one, no view is returned.
        if (getArguments().containsKey(CARD)) {
            final ICard cardBuilder = (ICard)getArguments().get(CARD);
            if (cardBuilder != null) {
                card = (Card) cardBuilder.getCard(context);
                cardView = card.setPlayer(getPlayer()).getView(container);
                // Binding at creation only happens if an earlier selected() left the flag set.
                if (getPlayer().getScratchPad().containsKey(KEY)) {
                    card.bind();
                }

                return cardView;
            }
        }


        return null;
    }

    @Override
    public void selected() {
        // The flag is set before the base handling runs, and the card binds only if a view has
        // already been created.
        getPlayer().getScratchPad().put(KEY,true);
        super.selected();
        if (card != null) {
            card.bind();
        }


    }

    @Override
    public void unSelected() {
        super.unSelected();
        getPlayer().getScratchPad().removeKey(KEY);
    }
}
