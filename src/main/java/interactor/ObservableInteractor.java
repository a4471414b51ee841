package interactor;

import io.reactivex.Observable;

/**
 * A stream of results for one input.
 */
public interface ObservableInteractor<P, R> {
    Observable<R> getStream(P params);
}
