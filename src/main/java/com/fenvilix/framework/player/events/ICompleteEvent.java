package com.fenvilix.framework.player.events;

import android.content.Context;

import com.fenvilix.framework.hub.events.category.ITypeCompleteEvent;
import com.fenvilix.framework.player.interfaces.IPlayer;

/**
 * Told when a play completes (true) or is cancelled (false).
 */
public interface ICompleteEvent extends ITypeCompleteEvent<IPlayer> {
    @Override
    void onEvent(Context context, IPlayer player, boolean complete);
}
