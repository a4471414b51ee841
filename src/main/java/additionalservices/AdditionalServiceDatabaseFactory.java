/*
 * Dagger factory that obtains the AdditionalServiceDatabase from AdditionalServiceModule, using a
 * Context it pulls from its provider each time get() runs. Each get() call asks the module again,
 * so whether one instance is shared depends on how the module and the graph scope it.
 */
package additionalservices;

import android.content.Context;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.norsavel.additionalservices.AdditionalServiceDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdditionalServiceDatabaseFactory implements Factory<AdditionalServiceDatabase> {
  private final AdditionalServiceModule module;

  private final Provider<Context> contextProvider;

  public AdditionalServiceDatabaseFactory(AdditionalServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdditionalServiceDatabase get() {
    // The context is resolved from its provider on every call, never cached in this factory.
    return provideDatabase(module, contextProvider.get());
  }

  public static AdditionalServiceDatabaseFactory create(AdditionalServiceModule module,
      Provider<Context> contextProvider) {
    return new AdditionalServiceDatabaseFactory(module, contextProvider);
  }

  public static AdditionalServiceDatabase provideDatabase(AdditionalServiceModule instance,
      Context context) {
    // If the module returns null, checkNotNullFromProvides throws instead of passing null into the
    // graph.
    return Preconditions.checkNotNullFromProvides(instance.provideAdditionalServiceDatabase(context));
  }
}
