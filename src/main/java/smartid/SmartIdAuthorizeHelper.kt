/*
 * Holds one static pass-through that returns the given view model unchanged.
 */
package smartid

abstract class SmartIdAuthorizeHelper {

    companion object {

        @JvmStatic
        fun authorize(smartIdAuthorizeViewModel: SmartIdAuthorizeViewModel): SmartIdAuthorizeViewModel {

            return smartIdAuthorizeViewModel
        }

    }

}
