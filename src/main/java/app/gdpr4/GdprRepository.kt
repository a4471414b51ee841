package app.gdpr4

import io.reactivex.Completable
import io.reactivex.Observable
import option.Option

/**
 * The user's GDPR consent states, as stored after the last fetch.
 */
interface GdprRepository {
    fun observeGdprInfo(): Observable<Option<List<GdprState>>>

    fun fetchGdpr(): Completable

    fun clear(): Completable

    fun sendAnswers(answers: List<GdprAnswer>): Completable

    fun gdprStates(): Observable<Option<List<GdprState>>>

    fun sendGdprAnswers(request: SendGdprAnswersRequest): Completable
}
