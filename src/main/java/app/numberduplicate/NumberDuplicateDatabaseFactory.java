/*
 * Supplies NumberDuplicateDatabase for Dagger by taking a Context from its provider and passing it
 * to NumberDuplicateModule.numberDuplicateDatabase.
 */
package app.numberduplicate;

import android.content.Context;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.norsavel.numberduplicate.NumberDuplicateDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class NumberDuplicateDatabaseFactory implements Factory<NumberDuplicateDatabase> {
  private final Provider<Context> contextProvider;

  public NumberDuplicateDatabaseFactory(final Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NumberDuplicateDatabase get() {
    // The context is fetched and the module called again on every get(); whether that yields a new
    // database depends on the module and on how the binding is scoped.
    return provideDatabase(contextProvider.get());
  }

  public static NumberDuplicateDatabaseFactory create(final Provider<Context> contextProvider) {
    return new NumberDuplicateDatabaseFactory(contextProvider);
  }

  public static NumberDuplicateDatabase provideDatabase(final Context context) {
    return Preconditions.checkNotNullFromProvides(NumberDuplicateModule.numberDuplicateDatabase(context));
  }
}
