/*
 * Extends a database-backed store with a per-language stream. Each subscriber first gets that
 * language's rows from the DAO, wrapped in an option, or none when the query returns no rows.
 * After that it gets every allSubject emission as is.
 */
package app.support.faq

import app.cache2.DatabaseBackedStore
import mapping.Mapper
import io.reactivex.Maybe
import io.reactivex.Observable
import option.Option
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject

class CustomerSupportFaqStore(
    extractKeyFromModel: Mapper<CustomerSupportFaq, String>,
    private val dao: FaqDao,
    private val allSubject: Subject<Option<List<CustomerSupportFaq>>>,
    subjectMap: HashMap<String, Subject<Option<CustomerSupportFaq>>>
) : DatabaseBackedStore<String, CustomerSupportFaq>(
    extractKeyFromModel,
    dao,
    allSubject,
    subjectMap
) {
    fun observeFaqs(language: String): Observable<Option<List<CustomerSupportFaq>>> {
        // The query runs at subscription on the computation scheduler, because it is deferred
        // until the source is subscribed through subscribeOn.
        return Observable.defer {
            allSubject
                .startWith(
                    Maybe.fromCallable { dao.findByLanguage(language) }
                        .filter { it.isNonEmptyList() }
                        .map { wrapAsResponse(it) }
                        .defaultIfEmpty(Option.none())
                        .toObservable()
                )
                .subscribeOn(Schedulers.computation())
        }
        .observeOn(Schedulers.computation())
    }

    private fun Collection<*>.isNonEmptyList() = !isEmpty()

    private fun wrapAsResponse(list: List<CustomerSupportFaq>) = Option.some(list)
}
