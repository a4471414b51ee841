package app.numberduplicate;

import io.reactivex.Completable;
import io.reactivex.Observable;

import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts;

import option.Option;

/**
 * In postNumberDuplicationForRealNumber the argument order is updatedStatus and then cardType,
 * unlike the order of its parameter list below. In getNumberDuplicate2 cardType is a String while
 * watchType is a CardType. The result wraps an Option, so a missing entry needs no null.
 */
public interface NumberDuplicateRepository {
  /**
   * @param msisdn The id of the msisdn to be linked to.
   * @param linkedMsisdn This is the msisdn to be linked.
   * @param parentType The card type at the time of the request.
   * @param isChanging If the connection is being changed or not.
   */
  Completable deleteNumberDuplicate(String billingAccount, String msisdn, BillingAccounts.BillingAccount.Msisdn.CardType cardType, boolean isTariffTypeGo3);

  /**
   * @param msisdn The id of the msisdn to be linked to.
   * @param linkedMsisdn This is the msisdn to be linked.
   * @param cardType The card type of the cards involved in the Number Duplication request.
   * @param updatedStatus The updated Number Duplication status.
   * @param isChanging If the connection is being changed or not.
   */
  Completable postNumberDuplicate(String billingAccount, String msisdn, String linkedMsisdn, BillingAccounts.BillingAccount.Msisdn.CardType cardType, boolean isTariffTypeGo3);

  /**
   * @param msisdn The id of the msisdn to be linked to.
   */
  Observable<Option<NumberDuplicateEntity>> getNumberDuplicate(String billingAccount, String msisdn, BillingAccounts.BillingAccount.Msisdn.CardType cardType, boolean isTariffTypeGo3);

  /**
   * @param msisdn The id of the msisdn to be linked to.
   * @param linkedMsisdn This is the msisdn to be linked.
   * @param watchType The WatchType being unlinked.
   * @param isChanging If the connection is being changed or not.
   */
  Completable fetchNumberDuplicate(String billingAccount, String msisdn, BillingAccounts.BillingAccount.Msisdn.CardType cardType, boolean isTariffTypeGo3);

  /**
   * Clears the repository's stored number-duplication state. Completion is signalled through the
   * returned Completable.
   */
  Completable clear();
}
