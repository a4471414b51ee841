package velbenex

/**
 * The blocks of the devices and limits tab that VisibleBlocksInteractor decides to show: the
 * devices on lease or rent, and the credit limit either to authenticate for or to show.
 */
enum class DeviceLimitViewBlock {
    DEVICES_ON_LEASE,
    CREDIT_LIMIT_AUTHENTICATE,
    CREDIT_LIMIT_SHOW_LIMITS
}
