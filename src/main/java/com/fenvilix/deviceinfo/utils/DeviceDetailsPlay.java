/*
 * Describes a one-part play that shows DeviceInfoFragment at the "/DeviceDetails" route, titled
 * with the app name and told whether the device is rooted. The rooted flag is fixed at
 * construction and copied into the part's IS_DEVICE_ROOTED parameter on each getPlay call.
 */
package com.fenvilix.deviceinfo.utils;

import android.content.Context;

import com.fenvilix.R;
import com.fenvilix.deviceinfo.fragments.DeviceInfoFragment;
import com.fenvilix.framework.player.data.PartBuilder;
import com.fenvilix.framework.player.data.Play;
import com.fenvilix.framework.player.data.PlayBuilder;
import com.fenvilix.framework.player.enums.Orientation;
import com.fenvilix.framework.player.enums.PagerTransition;
import com.fenvilix.framework.player.interfaces.IPlay;

public class DeviceDetailsPlay implements IPlay {

    boolean isDeviceRooted;

    public DeviceDetailsPlay(boolean isDeviceRooted){
        this.isDeviceRooted = isDeviceRooted;
    }

    @Override
    public Play getPlay(Context context) {
        PlayBuilder builder = new PlayBuilder();
        // The part is locked to portrait, shows an action-bar back button, stays off the back
        // stack and opens with no pager transition.
        builder.addPart(PartBuilder.Builder()
                                .name("DeviceDetailsFragment")
                                .fragment(DeviceInfoFragment.class, "/DeviceDetails")
                                .title(context.getString(R.string.hub__app_name))
                                .param("IS_DEVICE_ROOTED", isDeviceRooted)
                                .orientation(Orientation.Portrait)
                                .actionBarBack(true)
                                .backStack(false)
                                .transition(PagerTransition.None)
                                .build());

        return builder.build();
    }

}
