/*
 * Dagger factory for MsisdnsInfoDatabase: get() resolves a Context from contextProvider at call
 * time and passes it to PeldeRioModule.provideDatabase, throwing when that returns null. create()
 * and the constructor only store the provider and never call it.
 */
package pelderio;

import android.content.Context;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.msisdnsinforepository.MsisdnsInfoDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PeldeRioDatabaseFactory implements Factory<MsisdnsInfoDatabase> {
  private final Provider<Context> contextProvider;

  public PeldeRioDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static PeldeRioDatabaseFactory create(Provider<Context> contextProvider) {
    return new PeldeRioDatabaseFactory(contextProvider);
  }

  public static MsisdnsInfoDatabase provideDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(PeldeRioModule.provideDatabase(context));
  }

  @Override
  public MsisdnsInfoDatabase get() {
    return provideDatabase(contextProvider.get());
  }
}
