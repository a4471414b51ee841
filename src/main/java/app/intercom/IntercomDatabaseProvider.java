/*
 * Dagger factory that obtains the IntercomCredentialsDatabase from
 * IntercomModule.provideIntercomDatabase, passing it the Context resolved from its provider. This
 * factory caches nothing, so each get goes back to the module. A null return from the module is
 * rejected by checkNotNullFromProvides.
 */
package app.intercom;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.thirdpartycredentialsrepository.intercom.IntercomCredentialsDatabase;

public final class IntercomDatabaseProvider implements Factory<IntercomCredentialsDatabase> {
  private final Provider<Context> contextProvider;

  private final IntercomModule module;

  public IntercomDatabaseProvider(IntercomModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static IntercomDatabaseProvider create(IntercomModule module,
      Provider<Context> contextProvider) {
    return new IntercomDatabaseProvider(module, contextProvider);
  }

  public static IntercomCredentialsDatabase provideDatabase(IntercomModule module,
      Context context) {
    // The Context is whatever the injected provider supplies; this class does not choose which
    // context is used.
    return Preconditions.checkNotNullFromProvides(module.provideIntercomDatabase(context));
  }

  @Override
  public IntercomCredentialsDatabase get() {
    return provideDatabase(module, contextProvider.get());
  }
}
