package com.fenvilix.framework.player.interfaces;

import android.content.Context;

import com.fenvilix.framework.hub.interfaces.ICardView;

import java.io.Serializable;
import java.util.List;

/**
 * Makes a card list when it is shown (kept in a part's arguments, so serializable).
 */
public interface ICards extends Serializable {
    List<ICardView> getCards(Context context);
}
