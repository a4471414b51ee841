/*
 * Builds a single-screen play that shows the voucher-activated fragment in portrait with no
 * transition. The part is not kept on the back stack, has the action-bar close button turned off,
 * and carries the drawer extension, so the drawer is the way to leave this screen.
 */
package com.fenvilix.healthchecker.ui.plays;

import android.content.Context;

import com.fenvilix.framework.hub.dashboard.extensions.DrawerPlugin;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.ui.fragments.trade.VoucherActivatedFragment;

public class VoucherActivatedPlay implements IPlay {
    @Override
    public Play getPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();
        // The part is named "VoucherActivatedFragment" and registered under the
        // HealthChecker/VoucherActivatedFragment screen key.
        playBuilder.addPart(PartBuilder.Builder()
                .name("VoucherActivatedFragment")
                .fragment(VoucherActivatedFragment.class, "HealthChecker/VoucherActivatedFragment")
                .title(context.getString(R.string.health_checker__voucher_activated))
                .orientation(Orientation.Portrait)
                .backStack(false)
                .actionBarClose(false)
                .transition(PagerTransition.None)
                .extension(DrawerPlugin.class)
                .build());

        return playBuilder.build();
    }
}
