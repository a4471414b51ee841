package translations;

import io.reactivex.Observable;

/**
 * Gives the UI texts and each later change of them.
 */
public interface TranslationsProvider {

    Observable<Translations> getTranslations();
}
