package interactor;

import io.reactivex.Completable;

/**
 * A job on one input that completes or fails.
 */
public interface Interactor2<P> {
    Completable request(P params);
}
