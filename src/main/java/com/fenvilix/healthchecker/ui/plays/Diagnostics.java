/*
 * Builds the diagnostics results play, or returns null when TestLauncher reports that tests are
 * not configured by throwing NotAvailableException. The play has one results part. When the
 * settings enable it, the play also gets a menu item that launches the device buddy test.
 */
package com.fenvilix.healthchecker.ui.plays;

import android.content.Context;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.interfaces.IPlay;
import com.fenvilix.healthchecker.feature.TradeInFeature;
import com.fenvilix.healthchecker.state.DiagnosticsSettingsAdapter;
import com.fenvilix.healthchecker.ui.fragments.DiagnosticsResultFragment;
import com.fenvilix.healthchecker.ui.plays.Exceptions.NotAvailableException;
import com.fenvilix.healthchecker.ui.plays.enums.TestType;
import com.fenvilix.healthchecker.ui.plays.launchers.TestLauncher;

public class Diagnostics implements IPlay {
    @Override
    public Play getPlay(Context context) {
        try {
            // Its return value is ignored; only a thrown NotAvailableException matters, and it
            // makes getPlay return null.
            TestLauncher.isConfigured(context);

            DiagnosticsSettingsAdapter setting = new DiagnosticsSettingsAdapter(context);
            PlayBuilder playBuilder = new PlayBuilder();
            playBuilder.addPart(PartBuilder.Builder()
                    .fragment(DiagnosticsResultFragment.class, TradeInFeature.ID + "/DiagnosticsResults")
                    .actionBarBack(true)
                    .orientation(Orientation.Portrait).build());
            if (setting.isBuddyEnabled()) {

                // A launch failure here is printed and swallowed, and nothing else happens on that
                // tap.
                playBuilder.addMenuItem("Buddy", FontAwesome.Icon.faw_camera, player -> {
                    try {
                        TestLauncher.launchTest(player.getApplicationContext(), TestType.DEVICE_BUDDY_BUDDY);
                    } catch (NotAvailableException e) {
                        e.printStackTrace();
                    }
                });
            }
            return playBuilder.build();
        } catch (NotAvailableException e) {
           return null;
        }
    }


}
