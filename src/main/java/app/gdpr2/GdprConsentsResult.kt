package app.gdpr2

/**
 * The four consent switches (shown, on) of the selected account and number.
 */
typealias GdprConsentsResult = dorlerex.GetGdprConsentsForSelectedAccountAndMsisdnInteractorResult
