package app.cache2

import app.cache.KeyedCache
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import mapping.Mapper
import option.Option
import java.util.concurrent.Executor

/**
 * A keyed store: the DAO holds the values, the subjects carry change notices. Every change reads
 * back from the DAO before emitting, and a new observer first gets the DAO's current state. An
 * empty list counts as no value. The DAO is used on the io scheduler, never on the caller's thread
 * (Room refuses the main thread, where the repositories deliver their responses).
 */
open class DatabaseBackedStore<Key : Any, Value : Any>(
    private val keyExtractor: Mapper<Value, Key>,
    private val daoStore: KeyValueCache<Key, Value>,
    private val allItemsSubject: Subject<Option<List<Value>>>,
    private val itemByKeySubject: HashMap<Key, Subject<Option<Value>>>
) : KeyedCache<Key, Value> {

    /** Keeps the key's last change, so an observer that read the DAO just before it still gets it. */
    private fun subjectFor(key: Key): Subject<Option<Value>> = synchronized(itemByKeySubject) {
        itemByKeySubject.getOrPut(key) { BehaviorSubject.create<Option<Value>>().toSerialized() }
    }

    private fun currentAll(): Option<List<Value>> {
        val all: List<Value>? = daoStore.getAll()
        return if (all.isNullOrEmpty()) Option.none() else Option.some(all)
    }

    private fun publish(keys: Collection<Key>) {
        keys.forEach { key -> subjectFor(key).onNext(Option.some(daoStore.get(key))) }
        allItemsSubject.onNext(currentAll())
    }

    private fun keysOf(values: List<Value>): List<Key> = values.map { keyExtractor.apply(it) }

    private fun onIo(action: () -> Unit): Completable = Completable.fromAction(action).subscribeOn(ioThreads)

    override fun save(value: Value): Completable = onIo {
        daoStore.put(value)
        publish(listOf(keyExtractor.apply(value)))
    }

    override fun saveAll(values: List<Value>): Completable = onIo {
        daoStore.putAll(values)
        publish(keysOf(values))
    }

    override fun removeByKey(key: Key): Completable = onIo {
        daoStore.remove(key)
        publish(listOf(key))
    }

    override fun clear(): Completable = onIo {
        val keys = synchronized(itemByKeySubject) { ArrayList(itemByKeySubject.keys) }
        daoStore.clear()
        publish(keys)
    }

    override fun replaceAll(values: List<Value>): Completable = onIo {
        val keys = synchronized(itemByKeySubject) { ArrayList(itemByKeySubject.keys) }
        daoStore.clear()
        daoStore.putAll(values)
        publish((keys + keysOf(values)).distinct())
    }

    override fun removeAll(values: List<Value>): Completable = onIo {
        val keys = keysOf(values)
        keys.forEach { daoStore.remove(it) }
        publish(keys)
    }

    override fun observeByKey(key: Key): Observable<Option<Value>> =
        Observable.defer { subjectFor(key).startWith(Option.some(daoStore.get(key))) }.subscribeOn(ioThreads)

    /**
     * Ends the key's stream with [error]; a later observer of the key gets a new stream.
     */
    override fun reportError(key: Key, error: Throwable) {
        val subject = synchronized(itemByKeySubject) { itemByKeySubject.remove(key) }
        subject?.onError(error)
    }

    override fun getAll(): Observable<Option<List<Value>>> =
        Observable.defer { allItemsSubject.startWith(currentAll()) }.subscribeOn(ioThreads)

    private companion object {
        /**
         * The io threads, never interrupted: a caller that takes the first value (firstOrError)
         * disposes its read, at times from its own thread while the store's thread still carries
         * that caller's chain on (a network call), and an interrupt would fail that call.
         */
        val ioThreads = Schedulers.from(Executor { Schedulers.io().scheduleDirect(it) }, false)
    }
}
