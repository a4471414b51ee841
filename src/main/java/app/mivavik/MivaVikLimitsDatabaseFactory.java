/*
 * Dagger factory producing a MivaVikLimitsDatabase by handing the Context from its provider to
 * MivaVikModule.provideMivaVikLimitsDatabase; checkNotNull throws if the module returns null. The
 * static provide method accepts a Context directly. Its output is the database type
 * MivaVikLimitsCacheFactory consumes, and every get() calls the module again.
 */
package app.mivavik;

import android.content.Context;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.norsavel.mivavik.costcontrollimits.MivaVikLimitsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MivaVikLimitsDatabaseFactory implements Factory<MivaVikLimitsDatabase> {
  private final MivaVikModule module;

  private final Provider<Context> contextProvider;

  public MivaVikLimitsDatabaseFactory(MivaVikModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static MivaVikLimitsDatabaseFactory create(MivaVikModule module,
      Provider<Context> contextProvider) {
    return new MivaVikLimitsDatabaseFactory(module, contextProvider);
  }

  public static MivaVikLimitsDatabase provideMivaVikLimitsDatabase(MivaVikModule module,
      Context context) {
    return Preconditions.checkNotNull(module.provideMivaVikLimitsDatabase(context));
  }

  @Override
  public MivaVikLimitsDatabase get() {
    return provideMivaVikLimitsDatabase(module, contextProvider.get());
  }
}
