package navigation.path

import app.deeplink.DeepLinkTarget

/**
 * The steps that lead from the dashboard to a deep link's target.
 */
interface DeepLinkPath {
    fun getPath(deepLinkScreen: DeepLinkTarget): ArrayList<DeepLinkPathItem>
}
