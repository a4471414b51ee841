/*
 * Contract for registering no-argument listener functions that return Unit, and for clearing
 * registrations.
 */
package app.di.providers;

import kotlin.Unit;

import functions.NullaryFunction;

public interface ListenerRegistry {
    void register(NullaryFunction<Unit> listener);

    void clear();
}
