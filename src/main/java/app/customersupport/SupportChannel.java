/*
 * Names five support channels; each constant's ordinal follows its declaration order.
 */
package app.customersupport;

public enum SupportChannel {
    BUSINESS_MANAGER,
    LIVE_CHAT,
    RETAIL_STORES,
    FAQ,
    FEEDBACK
}
