package app.fenlalin.inject;

import io.reactivex.Completable;

/**
 * Handed to OnBoardingViewModel by FenlaLinPresenterFactory; implementations supply
 * createDisposable.
 */
public interface DisposableProvider {
    Completable createDisposable();
}
