package interactor;

import io.reactivex.Single;

/**
 * A job on one input that gives one result.
 */
public interface SingleInteractor<P, R> {
    Single<R> getSingle(P params);
}
