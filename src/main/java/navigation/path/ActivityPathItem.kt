/*
 * One deep-link path step that moves from one activity class to another.
 */
package navigation.path

import android.app.Activity

data class ActivityPathItem(
    val currentActivityClass: Class<out Activity>,
    val targetActivityClass: Class<out Activity>
) : DeepLinkPathItem
