package com.fenvilix.framework.player.interfaces;

import android.content.Context;

import com.fenvilix.framework.hub.interfaces.ICardView;

import java.io.Serializable;

/**
 * Makes one card when it is shown (kept in a part's arguments, so serializable).
 */
public interface ICard extends Serializable {
    ICardView getCard(Context context);
}
