package identification

import app.logging.Logger
import billing.BillingAccountsRepository
import interactor.CompletableInteractor
import io.reactivex.Completable

class AddBillingAccountInteractor(
  private val logger: Logger,
  private val billingAccountsRepositoryImpl: BillingAccountsRepository,
) : CompletableInteractor<AddBillingAccountData> {

  companion object {
    private const val className = "AddBillingAccountInteractor"
  }

  /**
   * Only zenraVan is logged. The passphrase is passed on to addBillingAccount and never written to
   * the log.
   */
  override fun request(params: AddBillingAccountData): Completable {
    logger.debug(className, message = "request(), zenraVan=${params.zenraVan}")
    return billingAccountsRepositoryImpl.addBillingAccount(params.zenraVan, params.passphrase)
  }

}
