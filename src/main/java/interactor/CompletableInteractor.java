package interactor;

import io.reactivex.Completable;

/**
 * A job on one input that completes or fails.
 */
public interface CompletableInteractor<P> {
    Completable request(P params);
}
