package app.fenlalin.inject;

import io.reactivex.b_2;

/**
 * Handed to OnBoardingViewModel by FenlaLinPresenterFactory; implementations supply
 * createDisposable.
 */
public interface DisposableProvider {
    b_2 createDisposable();
}
