/*
 * When the page is selected, launches the test play straight away unless camera permission is
 * already granted, in which case it does nothing further.
 */
package com.fenvilix.healthchecker.ui.fragments;

import com.fenvilix.framework.hub.enums.UserPermission;
import com.fenvilix.framework.permissions.PermissionHelper;

public class NoIntroFragment extends IntroBaseFragment {

    public NoIntroFragment() {
    }

    @Override
    public void selected() {
        super.selected();
        if(!PermissionHelper.hasPermission(context, UserPermission.CAMERA)) {
            launchTestPlay();
        }
    }
}
