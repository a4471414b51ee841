package interactor;

import io.reactivex.Completable;

/**
 * A job without input that completes or fails.
 */
public interface Interactor {
    Completable request();
}
