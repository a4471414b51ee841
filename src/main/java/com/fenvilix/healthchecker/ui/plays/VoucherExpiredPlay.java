/*
 * Builds a single-screen play that shows the voucher-expired fragment in portrait with no
 * transition and no back stack. Unlike the activated play, it adds no drawer and leaves the
 * close-button setting alone. Its title uses the same string resource as the activated screen.
 */
package com.fenvilix.healthchecker.ui.plays;

import android.content.Context;

import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.fragments.trade.VoucherExpiredFragment;

public class VoucherExpiredPlay implements IPlay {
    @Override
    public Play getPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        playBuilder.addPart(PartBuilder.Builder()
                .name("VoucherExpiredFragment")
                .fragment(VoucherExpiredFragment.class, "HealthChecker/VoucherExpired")
                .title(context.getString(R.string.health_checker__voucher_activated))
                .orientation(Orientation.Portrait)
                .backStack(false)
                .transition(PagerTransition.None)
                .build());

        return playBuilder.build();
    }
}
