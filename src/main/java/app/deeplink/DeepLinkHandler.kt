package app.deeplink

/**
 * Keeps the deep link the app was opened with until the screens on its path have been shown.
 */
interface DeepLinkHandler {

    fun setPendingDeepLinkFromUrl2(url: String)

    fun isDeepLinkUrl2(url: String): Boolean

    fun onCurrentPathItemProceeded2()

    fun removePendingDeepLinkChangeListener2(tag: String)
}
