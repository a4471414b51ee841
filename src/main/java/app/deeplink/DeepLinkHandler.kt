package app.deeplink

import functions.UnaryFunction
import navigation.path.DeepLinkPathItem

/**
 * Keeps the deep link being followed: its target and the step of its path the app is at. Screens
 * listen for the step meant for them, act on it and report it done.
 */
interface DeepLinkHandler {
    fun setPendingDeepLinkFromScreen(screen: DeepLinkTarget)

    fun setPendingDeepLinkFromUrl(url: String)

    fun isDeepLinkUrl(url: String): Boolean

    fun getPendingPathItem(): DeepLinkPathItem?

    fun onCurrentPathItemProceeded()

    fun addPendingDeepLinkChangeListener(tag: String, listener: UnaryFunction<DeepLinkPathItem, Unit>)

    fun removePendingDeepLinkChangeListener(tag: String)
}
