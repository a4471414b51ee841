/*
 * Returns the given notification permission view model typed as a plain ViewModel, without
 * wrapping it.
 */
package notification.permission

import androidx.lifecycle.ViewModel

class NotificationViewModelAdapter {

    fun asViewModel(delegate: NotificationPermissionViewModel): ViewModel {
        return delegate
    }
}
