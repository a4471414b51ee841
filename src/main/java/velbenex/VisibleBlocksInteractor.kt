/*
 * Decides which blocks the device-limit screen shows from four streams: whether the credit limit
 * may be displayed, whether WelbeRo or DradaVel devices exist, and whether the user is
 * authenticated for the credit-limit check. getStream combines the latest value of each and passes
 * every combination through buildVisibleBlocks, whose list the ViewModel stores as
 * deviceLimitViewBlocks.
 */
package velbenex

import app.creditlimit.IsAbleToDisplayCreditLimitInteractor
import app.injection.models.GetDradaVelInteractor
import app.logging.Logger
import ellanex.WelbeRoInteractor
import device.lease.DeviceItem
import interactor.StreamInteractor
import io.reactivex.Observable
import option.Option

class VisibleBlocksInteractor(
    private val logger: Logger,
    private val isAbleToDisplayCreditLimitInteractor: IsAbleToDisplayCreditLimitInteractor,
    private val getWelbeRoInteractor: WelbeRoInteractor,
    private val getDradaVelInteractor: GetDradaVelInteractor,
    private val isAuthenticatedForCreditLimitInteractor: StreamInteractor<Boolean>
) : StreamInteractor<List<DeviceLimitViewBlock>> {

    companion object {
        private const val TAG = "GetVisibleBlocksInteractor"
    }

    override fun getStream(): Observable<List<DeviceLimitViewBlock>> {
        logger.debug(TAG, "getStream()")
        // combineLatest emits nothing until all four sources have emitted once, then recomputes on
        // any change; distinctUntilChanged drops lists equal by content, so a device count going
        // from 2 to 3 produces no new emission.
        return Observable
            .combineLatest(
                isAbleToDisplayCreditLimitInteractor.getStream(),
                getWelbeRoInteractor.getStream().map { it.hasWelbeRo() },
                getDradaVelInteractor.getStream().map { it.hasDradaVel() },
                isAuthenticatedForCreditLimitInteractor.getStream(),
            ) { isAbleToDisplayCreditLimit,
                hasWelbeRo,
                hasDradaVel,
                isAuthenticatedForCreditLimitCheck ->
                buildVisibleBlocks(
                    isAbleToDisplayCreditLimit,
                    hasWelbeRo,
                    hasDradaVel,
                    isAuthenticatedForCreditLimitCheck
                )
            }
            .distinctUntilChanged()
    }

    private fun buildVisibleBlocks(
        isAbleToDisplayCreditLimit: Boolean,
        hasWelbeRo: Boolean,
        hasDradaVel: Boolean,
        isAuthenticatedForCreditLimitCheck: Boolean
    ): List<DeviceLimitViewBlock> {
        logger.debug(TAG, "apply() " +
                "isAbleToDisplayCreditLimit=$isAbleToDisplayCreditLimit, " +
                "hasWelbeRo=$hasWelbeRo, " +
                "hasDradaVel=$hasDradaVel, " +
                "isAuthenticatedForCreditLimitCheck=$isAuthenticatedForCreditLimitCheck")
        val list = mutableListOf<DeviceLimitViewBlock>()

        // Either kind of device yields the one shared devices block.
        if (hasWelbeRo || hasDradaVel) {
            list += DeviceLimitViewBlock.DEVICES_ON_LEASE
        }

        // The credit-limit block comes after the devices block; for example, no WelbeRo, one
        // DradaVel, displayable but unauthenticated gives [DEVICES_ON_LEASE,
        // CREDIT_LIMIT_AUTHENTICATE], and all four false give an empty list.
        if (isAbleToDisplayCreditLimit) {
            list += if (isAuthenticatedForCreditLimitCheck) {
                DeviceLimitViewBlock.CREDIT_LIMIT_SHOW_LIMITS
            } else {
                DeviceLimitViewBlock.CREDIT_LIMIT_AUTHENTICATE
            }
        }

        return list
    }

    /**
     * An empty Option and a present but empty list both count as having no devices.
     */
    private fun Option<List<DeviceItem>>.hasWelbeRo(): Boolean {
        return !orDefault { ArrayList() }.isEmpty()
    }

    /**
     * Same test as hasWelbeRo, applied to the DradaVel stream.
     */
    private fun Option<List<DeviceItem>>.hasDradaVel(): Boolean {
        return !orDefault { ArrayList() }.isEmpty()
    }
}
