package app.storage;

import kotlin.Unit;
import functions.UnaryFunction;
import translations.Translations;

/**
 * Contract for saving PropertyValidationException events and notifying String listeners.
 */
public interface Storage {

    void save(PropertyValidationException logOut);

    void subscribe(UnaryFunction<? super String, Unit> listener);

    String keyOf(PropertyValidationException event);

    void bindListener(Translations context);
}
