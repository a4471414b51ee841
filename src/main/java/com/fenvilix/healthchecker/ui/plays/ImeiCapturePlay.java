/*
 * Builds a one-part play showing the IMEI capture fragment in portrait, with no action bar back
 * button, no page transition and no completion event. getPlay always returns a play and reads
 * nothing from settings, unlike the conditional plays beside it.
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
import com.fenvilix.healthchecker.ui.fragments.ImeiCaptureFragment;

public class ImeiCapturePlay implements IPlay {
    @Override
    public Play getPlay(Context context) {
        PlayBuilder playBuilder = new PlayBuilder();

        playBuilder.addPart(
                PartBuilder
                        .Builder()
                        .fragment(ImeiCaptureFragment.class, "ImeiCapture")
                        .actionBarBack(false)
                        .title(context.getString(R.string.hub__app_name))
                        .orientation(Orientation.Portrait)
                        .transition(PagerTransition.None)
                        .build()
        );

        return playBuilder.build();
    }
}
