/*
 * Provides the register payload database by resolving a Context and passing it to
 * RegisterModule.provideRegisterPayloadDatabase.
 */
package app.register.di;

import android.content.Context;

import lv.bite.manabite.data.repositories.registerrepository.RegisterPayloadDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegisterPayloadDatabaseFactory implements Factory<RegisterPayloadDatabase> {
  private final RegisterModule module;

  /**
   * Resolved on each get(), not at construction.
   */
  private final Provider<Context> contextProvider;

  public RegisterPayloadDatabaseFactory(RegisterModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RegisterPayloadDatabase get() {
    // No caching here: every get() resolves the Context and calls the module again.
    return provideDatabase(module, contextProvider.get());
  }

  public static RegisterPayloadDatabaseFactory create(RegisterModule module,
      Provider<Context> contextProvider) {
    return new RegisterPayloadDatabaseFactory(module, contextProvider);
  }

  public static RegisterPayloadDatabase provideDatabase(RegisterModule instance, Context context) {
    // A null database from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRegisterPayloadDatabase(context));
  }
}
