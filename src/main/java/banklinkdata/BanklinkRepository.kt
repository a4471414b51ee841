package banklinkdata

import banklink.BanklinkLoginData
import banks.Bank
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The bank-link calls: the bank page that starts a login, the bank pages that start an identity
 * authorization (one per bank), and the authorization of the transaction a bank page returned.
 */
interface BanklinkRepository {

    fun initBanklinkLogin(bank: Bank): Single<BanklinkLoginData>

    fun swedbank(): Single<BanklinkLoginData>

    fun seb(): Single<BanklinkLoginData>

    fun luminorDnb(): Single<BanklinkLoginData>

    fun citadele(): Single<BanklinkLoginData>

    fun fakeBank(): Single<BanklinkLoginData>

    fun authorize(params: BanklinkAuthorizeParams): Completable
}
