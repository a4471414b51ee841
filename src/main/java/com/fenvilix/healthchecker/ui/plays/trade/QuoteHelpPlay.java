package com.fenvilix.healthchecker.ui.plays.trade;

import android.content.Context;

import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;

import jaltaria.tradein.QuoteHelpFragment;

/**
 * Explains how to remove a lock that blocks the trade-in; the lock type ("GOOGLE_LOCK" or
 * "PIN_LOCK") reaches the help screen as LOCK_TYPE in the scratch pad.
 */
public class QuoteHelpPlay implements IPlay {

    private final String lockType;

    public QuoteHelpPlay(String lockType) {
        this.lockType = lockType;
    }

    @Override
    public Play getPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        playBuilder.param("LOCK_TYPE", lockType);
        playBuilder.addPart(PartBuilder.Builder()
                .name("QuoteHelpFragment")
                .fragment(QuoteHelpFragment.class, "HealthChecker/QuoteHelp")
                .title(context.getString(R.string.hub__app_name))
                .orientation(Orientation.Portrait)
                .actionBarBack(true)
                .backStack(true)
                .transition(PagerTransition.None)
                .build());
        return playBuilder.build();
    }
}
