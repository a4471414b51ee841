package subjectcache

import app.cache.SingleValueCache
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.Subject
import option.Option

/**
 * A single value kept only in memory, in the subject: saving emits it, clearing emits none.
 * Observers see what the subject replays (a BehaviorSubject replays the latest value).
 */
class SubjectValueCache<Value>(
    private val subject: Subject<Option<Value>>
) : SingleValueCache<Value> {

    override fun save(value: Value): Completable = Completable.fromAction {
        subject.onNext(Option.some(value))
    }

    override fun observe(): Observable<Option<Value>> = subject

    override fun clear(): Completable = Completable.fromAction {
        subject.onNext(Option.none())
    }

    override fun onError(error: Throwable) {
        subject.onError(error)
    }
}
