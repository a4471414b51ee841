/*
 * Tracks one pending deep link: a URL or a DeepLinkTarget picks a target screen, and
 * deepLinkPath.getPath turns that target into an ordered list of path items. The caller walks the
 * list by calling onCurrentPathItemProceeded after each item. pendingScreen and pendingPathIndex
 * together hold the current position. After every change, each listener in pathItemListeners
 * receives the current item. When no item is pending, no listener is called. The setters always
 * restart at index 0, so a new link replaces any link still in progress.
 */
package app.deeplink

import android.content.Context
import app.logging.Logger
import functions.UnaryFunction
import navigation.path.DeepLinkPath
import navigation.path.DeepLinkPathItem
import lt.bite.manobite.R

class DeepLinkHandlerImpl(
    private val logger: Logger,
    private val context: Context,
    private val deepLinkPath: DeepLinkPath
) : DeepLinkHandler {

    companion object {
        private const val TAG = "DeepLinkHandlerImpl"
    }

    /**
     * Null means no deep link is pending; resolution failure and finishing the path both leave it
     * null.
     */
    private var pendingScreen: DeepLinkTarget? = null

    /**
     * Zero-based position into deepLinkPath.getPath(pendingScreen); it is only meaningful while
     * pendingScreen is non-null.
     */
    private var pendingPathIndex: Int = 0
    /**
     * Keyed by tag, so registering a second listener under the same tag replaces the first.
     */
    private var pathItemListeners = HashMap<String, UnaryFunction<DeepLinkPathItem, Unit>>()

    override fun setPendingDeepLinkFromScreen(screen: DeepLinkTarget) {
        logger.debug(TAG, "setPendingDeepLinkFromScreen(), screen=${screen}")
        // The index is reset before the screen is set, so listeners notified below see the first
        // item of the new path.
        pendingPathIndex = 0
        pendingScreen = screen
        notifyPendingPathItemChangeListeners()
    }

    override fun isDeepLinkUrl(url: String): Boolean {
        logger.debug(TAG, "isDeepLinkUrl(), url=${url}")
        // Runs the same matching as setPendingDeepLinkFromUrl but changes no state.
        return resolveDeepLinkScreen(url) != null
    }

    override fun onCurrentPathItemProceeded() {
        logger.debug(TAG, "onCurrentPathItemProceeded()")
        // With a path of size 3, the third call brings the index to 3, and the reset below then
        // clears pendingScreen.
        pendingPathIndex++
        resetDeepLinkScreenIfNecessary()
        // After a reset there is no pending item, so listeners are not called for the step that
        // finishes the path.
        notifyPendingPathItemChangeListeners()
    }

    override fun getPendingPathItem(): DeepLinkPathItem? {
        logger.debug(TAG, "getPendingPathItem()")
        val screen = pendingScreen
        if (screen != null) {
            // The path is looked up again on every call rather than cached, so it follows whatever
            // deepLinkPath returns for the screen.
            val pendingPath = deepLinkPath.getPath(screen)
            // The bounds check keeps an index past the end from throwing; it returns null instead.
            if (pendingPath.size > pendingPathIndex) {
                return pendingPath[pendingPathIndex]
            }
        }
        return null
    }

    override fun addPendingDeepLinkChangeListener(tag: String, listener: UnaryFunction<DeepLinkPathItem, Unit>) {
        logger.debug(TAG, "getPendingDeepLinkScreen(), tag=${tag}")
        // Registering does not deliver the current pending item; the listener only hears about
        // later changes.
        pathItemListeners[tag] = listener
    }

    override fun setPendingDeepLinkFromUrl(url: String) {
        logger.debug(TAG, "setPendingDeepLinkFromUrl(), url=${url}")
        pendingPathIndex = 0
        // A URL that matches nothing sets null here, which also discards any deep link that was
        // pending before.
        pendingScreen = resolveDeepLinkScreen(url)
        notifyPendingPathItemChangeListeners()
    }

    override fun removePendingDeepLinkChangeListener(tag: String) {
        logger.debug(TAG, "removePendingDeepLinkChangeListener(), tag=${tag}")
        pathItemListeners.remove(tag)
    }

    private fun resolveDeepLinkScreen(url: String): DeepLinkTarget? {
        logger.debug(TAG, "getDeepLinkScreenFromUrl(), url=${url}")
        // The first matching branch wins. Matching is by substring, so if one resource's text is
        // contained in a URL meant for a later branch, the earlier target is chosen.
        return when {
            matchesAnyResource(url, R.string.notices_tab_lv, R.string.notices_tab_lt) -> DeepLinkTarget.NOTICES_TAB
            matchesAnyResource(url, R.string.usage_summary_tab_lv, R.string.usage_summary_tab_ru) -> DeepLinkTarget.USAGE_SUMMARY_TAB
            // Unlike the other branches, this compares the whole URL for exact equality with the
            // raw resource text, without removing the marker.
            url == context.getString(R.string.usage_summary_tab) -> DeepLinkTarget.USAGE_SUMMARY_TAB
            matchesAnyResource(url, R.string.invoices_tab_lv, R.string.invoices_tab_ru) -> DeepLinkTarget.INVOICES_TAB
            matchesAnyResource(url, R.string.devices_and_limits_tab_lv, R.string.devices_and_limits_tab_lt) -> DeepLinkTarget.DEVICES_AND_LIMITS_TAB
            matchesAnyResource(url, R.string.offers_tab_lv, R.string.offers_tab_lt) -> DeepLinkTarget.OFFERS_TAB
            matchesAnyResource(url, R.string.tariff_plans_tab, R.string.tariff_plans_tab_lv, R.string.tariff_plans_tab_ru) -> DeepLinkTarget.TARIFF_PLANS_TAB
            matchesAnyResource(url, R.string.cost_control, R.string.cost_control_lv, R.string.cost_control_ru) -> DeepLinkTarget.COST_CONTROL
            matchesAnyResource(url, R.string.additional_services, R.string.additional_services_lv, R.string.additional_services_ru) -> DeepLinkTarget.ADDITIONAL_SERVICES
            matchesAnyResource(url, R.string.blocking_lv, R.string.blocking_lt) -> DeepLinkTarget.BLOCKING
            matchesAnyResource(url, R.string.profile_settings_lv, R.string.profile_settings_lt) -> DeepLinkTarget.PROFILE_SETTINGS
            matchesAnyResource(url, R.string.app_settings_lv, R.string.app_settings_lt) -> DeepLinkTarget.APP_SETTINGS
            matchesAnyResource(url, R.string.retail_stores_lv, R.string.retail_stores_lt) -> DeepLinkTarget.RETAIL_STORES
            matchesAnyResource(url, R.string.feedback_lv, R.string.feedback_lt) -> DeepLinkTarget.FEEDBACK
            matchesAnyResource(url, R.string.faq_lv, R.string.faq_lt) -> DeepLinkTarget.FAQ
            matchesAnyResource(url, R.string.tv_services_tab_lt, R.string.tv_services_tab_lv) -> DeepLinkTarget.TV_SERVICES_TAB
            else -> null
        }
    }

    /**
     * Compares with contains, not equality, so a URL with extra prefix, suffix or query text
     * around the pattern still matches.
     */
    private fun matchesAnyResource(url: String, vararg resIds: Int): Boolean = resIds.any { resId ->
        url.contains(getResourcePattern(resId))
    }

    // removes the literal "/.*/" marker from the resource text
    private fun getResourcePattern(resId: Int): String {
        // The text is read from the context on every call; nothing is cached.
        val resource = context.getString(resId)
        return resource.replace("/.*/", "")
    }

    private fun notifyPendingPathItemChangeListeners() {
        logger.debug(TAG, "notifyPendingPathItemChangeListeners()")
        pathItemListeners.forEach {
            // getPendingPathItem is evaluated once per listener. HashMap iteration gives listeners
            // no defined order.
            getPendingPathItem()?.let { pathItem -> it.value.invoke(pathItem) }
        }
    }

    private fun resetDeepLinkScreenIfNecessary() {
        logger.debug(TAG, "resetDeepLinkScreenIfNecessary()")
        pendingScreen?.let {
            val pathSize = deepLinkPath.getPath(it).size
            // условие если не активно последнее звено маршрута то сбрасываем pendingScreen
            if (pendingPathIndex >= pathSize) {
                pendingScreen = null
            }
        }
    }
}
