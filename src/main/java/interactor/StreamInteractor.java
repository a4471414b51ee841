package interactor;

import io.reactivex.Observable;

/**
 * A stream of values without input.
 */
public interface StreamInteractor<T> {
    Observable<T> getStream();
}
