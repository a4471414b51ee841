/*
 * Dagger factory that asks MivaVikModule.provideMivaVikList on every get() for the Subject of
 * Option-wrapped MivaVikEntity lists, throwing through checkNotNull on null;
 * MivaVikEntityCacheFactory takes this exact type as its listStream.
 */
package app.mivavik;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class MivaVikListProviderFactory implements Factory<Subject<Option<List<MivaVikEntity>>>> {
  private final MivaVikModule module;

  public MivaVikListProviderFactory(MivaVikModule module) {
    this.module = module;
  }

  public static MivaVikListProviderFactory create(MivaVikModule module) {
    return new MivaVikListProviderFactory(module);
  }

  public static Subject<Option<List<MivaVikEntity>>> provideMivaVikList(
      MivaVikModule module) {
    return Preconditions.checkNotNull(module.provideMivaVikList());
  }

  @Override
  public Subject<Option<List<MivaVikEntity>>> get() {
    return provideMivaVikList(module);
  }
}
