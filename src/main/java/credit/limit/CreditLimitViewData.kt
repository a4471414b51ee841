/*
 * Mutable screen state for the credit limit view, whose derived flags decide what is shown. Most
 * flags hinge on showLegalInfo: while it is true, the legal text or its loader appears and the
 * status-based flags stay false. Once it is false, the leasing and rent statuses and amount texts
 * take over.
 */
package credit.limit

import app.creditlimit.repository.CreditLimitEntity
import app.creditlimit.repository.CreditLimitEntity.CreditLimitStatus.ERROR
import app.creditlimit.repository.CreditLimitEntity.CreditLimitStatus.REJECT
import app.creditlimit.repository.CreditLimitEntity.CreditLimitStatus.UNKNOWN
import translations.Translations

data class CreditLimitViewData(
	var loading: Boolean = false,

	/* автоматически продлевать выписку */
	var autoUpdate: Boolean = false,
	/* показать текст про законы */
	var showLegalInfo: Boolean = true,

	/* "осталось" text*/
	var leasingAmountLeft: String = "",
	var leasingAmountUsed: String = "",
	/* "из ..."" - text*/
	var leasingAmountLimit: String = "",

	/* "осталось" text*/
	var rentAmountLeft: String = "",
	/* "из ..."" - text*/
	var rentAmountLimit: String = "",

	/* *позиция черной полоски*/
	var amountUsed: Int = 0,

	/* дата обновления*/
	var date: String = "",
	var shortFormattedDate: String = "",
	var texts: Translations = Translations(),

	var isTermsAgreed: Boolean = false,

	/* Статус аренды */
	var rentState: CreditLimitEntity.CreditLimitStatus = UNKNOWN,
	/* Статус лизинга */
	var leasingstate: CreditLimitEntity.CreditLimitStatus = UNKNOWN
) {


	/**
	 * Legal info text, or the plain description when the legal info is hidden
	 */
	val description
		get() = if (showLegalInfo) texts["credit_limit_check_legal_text"]
				else texts["credit_limit_description"]

	val isLegalInfoVisible
		get() = showLegalInfo && !loading

	val isLoadingLegalInfo
		get() = showLegalInfo && loading

	/**
	 * With legal info shown, the date also needs at least one status other than UNKNOWN; in every
	 * case it must be non-empty.
	 */
	val hasShortFormattedDate
		get() = (!showLegalInfo || !isStateUnknown) && shortFormattedDate.isNotEmpty()

	val hasLeasingAmountLeftText
		get() = isLeasingStateKnown && leasingAmountLeft.isNotBlank()

	/**
	 * An ERROR status in either field hides the legal info even when showLegalInfo is true.
	 */
	val canShowLegalInfo
		get() = showLegalInfo && !hasError

	/**
	 * A rejection or error counts only once legal info is hidden; e.g. leasingstate REJECT with
	 * showLegalInfo true gives false.
	 */
	val hasRejectOrError
		get() = if (!showLegalInfo) hasRejection || hasError else false

	val hasRentAmountLeftText
		get() = isRentStateKnown && rentAmountLeft.isNotBlank()

	private val isLeasingStateKnown
		get() = if (!showLegalInfo) leasingstate != UNKNOWN else false

	private val isRentStateKnown
		get() = if (!showLegalInfo) rentState != UNKNOWN else false

	private val hasError
		get() = rentState == ERROR || leasingstate == ERROR

	private val hasRejection
		get() = rentState == REJECT || leasingstate == REJECT

	/**
	 * True only when both statuses are UNKNOWN; one known status is enough to make it false.
	 */
	private val isStateUnknown
		get() = rentState == UNKNOWN && leasingstate == UNKNOWN

	companion object
}
