package app.di.providers2

import app.logging.Logger
import app.mivavik.MivaVikRepository
import app.mivavik.MivaVikStatus
import io.reactivex.Completable
import msisdn.GetSelectedMsisdnInteractor
import welmeno.PostEnableMivaVikRequest
import welmeno.UpdateMivaVikRequest

/**
 * Saves the cost-control limit of the selected number: a number without a limit yet gets one
 * (enable), a set limit is updated.
 */
class PutMivaVikInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val mivaVikRepository: MivaVikRepository
) {
    fun put(data: MivaVikChartData): Completable {
        logger.debug("PutMivaVikInteractor", "put(), data=$data")
        return getSelectedMsisdnInteractor.getStream().firstOrError().flatMapCompletable { selected ->
            if (data.status == MivaVikStatus.HCC_AVAILABLE_NOT_SET) {
                mivaVikRepository.enableMivaVik(
                    selected.accountNumber, selected.msisdn,
                    PostEnableMivaVikRequest(data.amount, data.type, data.msisdn),
                    selected.tariffType.isGo3()
                )
            } else {
                mivaVikRepository.putMivaVik(
                    selected.accountNumber, selected.msisdn,
                    UpdateMivaVikRequest(data.amount, data.minLimit, data.maxLimit, data.type, data.msisdn)
                )
            }
        }
    }
}
