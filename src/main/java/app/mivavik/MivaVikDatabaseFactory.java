/*
 * Dagger factory producing a MivaVikDatabase: get() pulls a Context from its provider and passes
 * it to MivaVikModule.provideMivaVikDatabase, and checkNotNull throws if the module returns null.
 * The static provide method does the same with a Context already in hand. Every get() calls the
 * module again, so reuse of one database depends on scoping elsewhere.
 */
package app.mivavik;

import android.content.Context;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.norsavel.mivavik.MivaVikDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MivaVikDatabaseFactory implements Factory<MivaVikDatabase> {
  private final MivaVikModule module;

  private final Provider<Context> contextProvider;

  public MivaVikDatabaseFactory(MivaVikModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static MivaVikDatabaseFactory create(MivaVikModule module,
      Provider<Context> contextProvider) {
    return new MivaVikDatabaseFactory(module, contextProvider);
  }

  public static MivaVikDatabase provideMivaVikDatabase(MivaVikModule module,
      Context context) {
    return Preconditions.checkNotNull(module.provideMivaVikDatabase(context));
  }

  @Override
  public MivaVikDatabase get() {
    return provideMivaVikDatabase(module, contextProvider.get());
  }
}
