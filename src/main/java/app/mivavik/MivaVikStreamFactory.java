/*
 * Feeds the entityMapper provider of MivaVikServiceFactory, which has this exact Mapper type. The
 * static provide method reaches MivaVikModule.provideMivaVikStream without a factory instance, and
 * checkNotNull makes a null mapper throw rather than propagate.
 */
package app.mivavik;

import mapping.Mapper;

import welmeno.GetMivaVikResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the mapper from GetMivaVikResponse to MivaVikEntity. Each get() calls the
 * module anew.
 */
public final class MivaVikStreamFactory implements Factory<Mapper<GetMivaVikResponse, MivaVikEntity>> {
  private final MivaVikModule module;

  public MivaVikStreamFactory(MivaVikModule module) {
    this.module = module;
  }

  public static MivaVikStreamFactory create(MivaVikModule module) {
    return new MivaVikStreamFactory(module);
  }

  public static Mapper<GetMivaVikResponse, MivaVikEntity> provideMivaVikStream(
      MivaVikModule module) {
    return Preconditions.checkNotNull(module.provideMivaVikStream());
  }

  @Override
  public Mapper<GetMivaVikResponse, MivaVikEntity> get() {
    return provideMivaVikStream(module);
  }
}
