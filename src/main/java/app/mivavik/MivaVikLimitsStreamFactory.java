/*
 * Dagger factory with no provider fields: get() only asks MivaVikModule.provideMivaVikLimitsStream
 * for a mapper, and checkNotNull throws if that returns null. The static provide method does the
 * same without a factory instance. The resulting Mapper type is the one MivaVikServiceFactory
 * takes as limitsMapper.
 */
package app.mivavik;

import mapping.Mapper;

import mivavik.MivaVikLimits;
import welmeno.GetMivaVikResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the mapper from GetMivaVikResponse to MivaVikLimits. Each get() calls the
 * module anew, and scoping is decided elsewhere.
 */
public final class MivaVikLimitsStreamFactory implements Factory<Mapper<GetMivaVikResponse, MivaVikLimits>> {
  private final MivaVikModule module;

  public MivaVikLimitsStreamFactory(MivaVikModule module) {
    this.module = module;
  }

  public static MivaVikLimitsStreamFactory create(MivaVikModule module) {
    return new MivaVikLimitsStreamFactory(module);
  }

  public static Mapper<GetMivaVikResponse, MivaVikLimits> provideMivaVikLimitsStream(
      MivaVikModule module) {
    return Preconditions.checkNotNull(module.provideMivaVikLimitsStream());
  }

  @Override
  public Mapper<GetMivaVikResponse, MivaVikLimits> get() {
    return provideMivaVikLimitsStream(module);
  }
}
