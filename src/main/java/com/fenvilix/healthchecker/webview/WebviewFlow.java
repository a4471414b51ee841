package com.fenvilix.healthchecker.webview;

import android.content.Context;

import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.feature.DiagnosticsFeature;

import jaltaria.webtests.WebTestsFragment;

/**
 * The web based tests: one part showing the browser tests page.
 */
public class WebviewFlow implements IPlay {

    @Override
    public Play getPlay(Context context) {
        return new PlayBuilder()
                .addPart(PartBuilder.Builder()
                        .name("WebTestsFragment")
                        .fragment(WebTestsFragment.class, DiagnosticsFeature.ID + "/WebTestsFragment")
                        .title(context.getString(R.string.hub__app_name))
                        .orientation(Orientation.Portrait)
                        .build())
                .build();
    }
}
