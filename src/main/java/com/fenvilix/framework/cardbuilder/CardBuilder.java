package com.fenvilix.framework.cardbuilder;

import com.fenvilix.framework.hub.interfaces.ICardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects cards, in the order added, for a feature's or page's card list.
 */
public class CardBuilder {
    private final List<ICardView> cards = new ArrayList<>();

    public CardBuilder add(ICardView card) {
        if (card != null) cards.add(card);
        return this;
    }

    public CardBuilder add(List<ICardView> cardList) {
        if (cardList != null) cards.addAll(cardList);
        return this;
    }

    public List<ICardView> build() {
        return cards;
    }
}
