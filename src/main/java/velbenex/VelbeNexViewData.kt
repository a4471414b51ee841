/*
 * Immutable screen state for leased and rented devices and limit blocks, with flags derived from
 * the loading state and the block list. Every block flag stays false while anything is loading or
 * the block list is empty.
 */
package velbenex

import app.velbenex.auth.AuthMethod
import device.lease.DeviceItem
import translations.Translations

data class VelbeNexViewData(
  val texts: Translations = Translations(),
  val authMethods: List<AuthMethod> = emptyList(),
  val isDradaVelLoading: Boolean = true,
  val isWelbeRoLoading: Boolean = true,
  val isVisibleBlocksLoading: Boolean = true,
  val deviceLimitViewBlocks: List<DeviceLimitViewBlock> = emptyList(),
  val welbeRo: List<DeviceItem.DeviceOnLease> = emptyList(),
  val dradaVel: List<DeviceItem.DeviceOnRent> = emptyList()
) {
  val emptyViewMessage = texts["empty_view_message_leasing"] as String?

  val devices: List<DeviceItem> = welbeRo + dradaVel

  /**
   * A default instance counts as loading; it stops only when all three flags are false.
   */
  val isLoading = isDradaVelLoading || isWelbeRoLoading || isVisibleBlocksLoading

  private val shouldShowBlocks: Boolean
    get() = !isLoading && !isBlockListEmpty

  val isHasAuthenticateCreditLimitBlock: Boolean
    get() = shouldShowBlocks && deviceLimitViewBlocks.contains(DeviceLimitViewBlock.CREDIT_LIMIT_AUTHENTICATE)

  val isHasShowCreditLimitBlock: Boolean
    get() = shouldShowBlocks && deviceLimitViewBlocks.contains(DeviceLimitViewBlock.CREDIT_LIMIT_SHOW_LIMITS)

  val areBlocksVisible: Boolean
    get() = shouldShowBlocks

  val isHasWelbeRoBlock: Boolean
    get() = shouldShowBlocks && deviceLimitViewBlocks.contains(DeviceLimitViewBlock.DEVICES_ON_LEASE)

  val isBlockListEmpty: Boolean
    get() = deviceLimitViewBlocks.isEmpty()

  /**
   * Separates loaded-but-empty from still loading, since both hide the blocks.
   */
  val isIdleWithoutBlocks: Boolean
    get() = !isLoading && isBlockListEmpty

  companion object
}
