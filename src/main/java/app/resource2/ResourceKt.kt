/*
 * Rx helpers that bridge Option streams to Resource streams. An Option without a value becomes
 * Loading and one with a value becomes Data; mapData transforms payloads, and dataOnly drops
 * Loading items to emit bare values.
 */
package app.resource2

import io.reactivex.Observable
import option.Option

fun <T, R> Observable<Resource<T>>.mapData(
    function: (T) -> R
): Observable<Resource<R>> {
    return this
        .map { it.map(function) }
}

fun <T> Observable<Option<T>>.toResources(
): Observable<Resource<T>> {
    return this
        .map { it.fold({ Resource.Data(it) }, { Resource.Loading<T>() }) }
}

fun <T> Observable<Resource<T>>.dataOnly(
): Observable<T> {
    return this
        .filter { it is Resource.Data }
        .map { (it as Resource.Data<T>).data }
}
