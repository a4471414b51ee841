/*
 * Contract to save a PropertyValidationException, derive its String key, register a String
 * listener and bind Translations.
 */
package app.storage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import translations.Translations;

public interface Storage {

    void save(PropertyValidationException logOut);

    void subscribe(Function1<? super String, Unit> listener);

    String keyOf(PropertyValidationException event);

    void bindListener(Translations context);
}
