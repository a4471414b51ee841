/*
 * Observable that carries a key fixed at construction, visible within app.rx.
 */
package app.rx;

import io.reactivex.Observable;

public abstract class KeyedObservable<K, T> extends Observable<T> {
    final K key;

    protected KeyedObservable(K key) {
        this.key = key;
    }
}
