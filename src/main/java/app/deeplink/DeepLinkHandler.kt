package app.deeplink

import functions.UnaryFunction
import navigation.path.DeepLinkPathItem

/**
 * Keeps the deep link being followed: its target and the step of its path the app is at. Screens
 * listen for the step meant for them, act on it and report it done.
 */
interface DeepLinkHandler {
    fun setPendingDeepLinkFromScreen2(screen: DeepLinkTarget)

    fun setPendingDeepLinkFromUrl2(url: String)

    fun isDeepLinkUrl2(url: String): Boolean

    fun getPendingPathItem2(): DeepLinkPathItem?

    fun onCurrentPathItemProceeded2()

    fun addPendingDeepLinkChangeListener(tag: String, listener: UnaryFunction<DeepLinkPathItem, Unit>)

    fun removePendingDeepLinkChangeListener2(tag: String)
}
