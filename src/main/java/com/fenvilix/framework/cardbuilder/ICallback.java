package com.fenvilix.framework.cardbuilder;

import android.view.View;

/**
 * A card's bind, init, click or recycle step, run with the card's view and the card.
 */
public interface ICallback {
    void callback(View view, Card card);
}
