/*
 * Produces the type that MivaVikLimitsCacheFactory takes as requestMap, not the entity-keyed map
 * that MivaVikEntityCacheFactory uses. The static create method wraps the module, and the static
 * provide method calls it directly; both routes reach checkNotNull, which throws rather than
 * returning null.
 */
package app.mivavik;

import mivavik.MivaVikLimits;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.HashMap;

/**
 * Supplies the per-key map of Subjects for MivaVikLimits requests. Each get() calls the module
 * anew.
 */
public final class MivaVikRequestMapFactory implements Factory<HashMap<String, Subject<Option<MivaVikLimits>>>> {
  private final MivaVikModule module;

  public MivaVikRequestMapFactory(MivaVikModule module) {
    this.module = module;
  }

  public static MivaVikRequestMapFactory create(MivaVikModule module) {
    return new MivaVikRequestMapFactory(module);
  }

  public static HashMap<String, Subject<Option<MivaVikLimits>>> provideMivaVikRequestMap(
      MivaVikModule module) {
    return Preconditions.checkNotNull(module.provideMivaVikRequestMap());
  }

  @Override
  public HashMap<String, Subject<Option<MivaVikLimits>>> get() {
    return provideMivaVikRequestMap(module);
  }
}
