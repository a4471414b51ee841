package app.gdpr4

import app.cache2.KeyValueCache
import app.logging.Logger
import gdpr.GdprConsentsResponse
import gdpr.GdprRequest
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import lv.bite.manabite.network.services.api.gdpr.GetAllGdprConsentsService
import lv.bite.manabite.network.services.api.gdpr.GetGdprService
import lv.bite.manabite.network.services.api.gdpr.PutGdprService
import option.Option

/**
 * Fetches the consents not yet given (GET v1/gdpr/non-set), keeps them in the GdprState store and
 * emits the stored states on every change; fetches all consents (GET v1/gdpr) for the GDPR
 * settings, again after each change; sends answers and switches (PUT v1/gdpr).
 */
class GdprRepositoryImpl(
    private val logger: Logger,
    private val getGdprService: GetGdprService,
    private val gdprStateStore: KeyValueCache<String, GdprState>,
    private val putGdprService: PutGdprService,
    private val getAllGdprConsentsService: GetAllGdprConsentsService
) : GdprRepository {

    @Volatile
    private var allStates: List<GdprState> = emptyList()

    private val changes = BehaviorSubject.createDefault(Unit)

    override fun observeGdprInfo(): Observable<Option<List<GdprState>>> {
        logger.debug(TAG, "observeGdprInfo()")
        return changes.observeOn(Schedulers.io())
            .map { Option.some<List<GdprState>>(gdprStateStore.getAll()) }
    }

    override fun fetchGdpr(): Completable {
        logger.debug(TAG, "fetchGdpr()")
        return getGdprService.getGdprNonSet()
            .map { toStates(it) }
            .flatMapCompletable { states ->
                Completable.fromAction {
                    gdprStateStore.clear()
                    gdprStateStore.putAll(states)
                    changes.onNext(Unit)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun clear(): Completable {
        logger.debug(TAG, "clear()")
        return Completable.fromAction {
            gdprStateStore.clear()
            changes.onNext(Unit)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Sends the questionnaire's answers (PUT v1/gdpr), then fetches what is still not set.
     */
    override fun sendAnswers(answers: List<GdprAnswer>): Completable {
        logger.debug(TAG, "sendAnswers()")
        val request = GdprRequest(answers.map { GdprRequest.Item(it.id, null, null, it.answer) })
        return putGdprService.putGdpr(request)
            .subscribeOn(Schedulers.io())
            .andThen(fetchGdpr())
    }

    override fun gdprStates(): Observable<Option<List<GdprState>>> {
        logger.debug(TAG, "gdprStates()")
        return changes.observeOn(Schedulers.io())
            .switchMapSingle { getAllGdprConsentsService.getAllGdprConsents() }
            .map { response -> toStates(response).also { allStates = it } }
            .map { Option.some<List<GdprState>>(it) }
    }

    /**
     * Sends the settings' four switches of one account and number (PUT v1/gdpr), each for the
     * consent groups of its slot among the last fetched states, then fetches again.
     */
    override fun sendGdprAnswers(request: SendGdprAnswersRequest): Completable {
        logger.debug(TAG, "sendGdprAnswers()")
        val items = allStates.mapNotNull { state ->
            val agreed = when (state.group) {
                "SurveyParticipation", "PromotionsByCall" -> request.firstConsentSwitch
                "NewsBonusInfo", "PromotionsBySMS" -> request.secondConsentSwitch
                "IndividualOffers", "PromotionsByEmail" -> request.thirdConsentSwitch
                "PersonalDataUse" -> request.fourthConsentSwitch
                else -> null
            }
            val id = state.id ?: state.group
            if (agreed == null || id == null) null else GdprRequest.Item(id, request.account, request.msisdn, agreed)
        }
        return putGdprService.putGdpr(GdprRequest(items))
            .subscribeOn(Schedulers.io())
            .andThen(fetchGdpr())
    }

    private fun toStates(response: GdprConsentsResponse): List<GdprState> =
        response.items.orEmpty().map { item ->
            GdprState(item.id, item.group, item.consentAccounts?.mapTo(ArrayList()) { account ->
                GdprState.GdprStateItem(account.switches?.map { GdprState.Switch(it.agreed, it.msisdn, it.msisdnName, it.type) },
                    account.accountNumber, account.accountName)
            })
        }

    private companion object {

        const val TAG = "GdprRepository"
    }
}
