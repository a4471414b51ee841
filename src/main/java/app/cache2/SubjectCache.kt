package app.cache2

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.Subject
import option.Option

/**
 * The dao holds the value; the subject only carries change notices, so every save or clear reads
 * back from the dao before emitting.
 */
class SubjectCache<Value>(
    private val dao: SingleValueCache<Value>,
    private val subject: Subject<Option<Value>>
) : app.cache.SingleValueCache<Value> {

    private fun clearCache(
        emitter: CompletableEmitter
    ) {
        dao.clear()
        publishCurrentValue()
        emitter.onComplete()
    }

    /**
     * Prepends the dao's value so a new subscriber sees the current state before any later change.
     */
    private fun startWithCurrent(): Observable<Option<Value>> =
        subject.startWith(currentValue())

    // The stored value wrapped in an Option, or none when the dao holds nothing. The dao is read
    // once: a value checked by one read and taken by a second can be gone in between.
    private fun currentValue(): Option<Value> =
        Maybe
            .fromCallable<Value> { dao.get() }
            .map(::toOption)
            .blockingGet(Option.none())

    private fun toOption(value: Value?): Option<Value> =
        Option.some(value)

    private fun publishCurrentValue() {
        subject.onNext(
            Option.some(dao.get())
        )
    }

    private fun saveAndPublish(
        value: Value,
        emitter: CompletableEmitter
    ) {
        // The write happens before publishing, so the emitted value is what the dao now returns.
        dao.put(value)
        publishCurrentValue()
        emitter.onComplete()
    }

    /**
     * Nothing is written until the Completable is subscribed; each subscription writes again.
     */
    override fun save(
        value: Value
    ): Completable =
        Completable.create { emitter ->
            saveAndPublish(value, emitter)
        }

    /**
     * defer reads the current value per subscription, not once when observe() is called.
     */
    override fun observe(): Observable<Option<Value>> =
        Observable.defer(::startWithCurrent)

    override fun clear(): Completable =
        Completable.create(::clearCache)

    override fun onError(
        throwable: Throwable
    ) {
        // After onError the subject terminates and ignores further onNext, so later saves reach no
        // observer.
        subject.onError(throwable)
    }
}
