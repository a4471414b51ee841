/*
 * Dagger factory for the String-keyed MivaVikEntity cache. The static create method only wraps the
 * providers. The static provide method takes resolved values, so a component can call
 * MivaVikModule.provideMivaVikEntityCache without a factory instance, and get() goes through that
 * same method.
 */
package app.mivavik;

import mapping.Mapper;

import app.cache.KeyedCache;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.norsavel.mivavik.MivaVikDatabase;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.HashMap;
import java.util.List;

/**
 * Assembles the MivaVikEntity KeyedCache from a key mapper, the cost control database, a list
 * Subject and a per-key request map. All four providers are resolved on every get(). Instance
 * sharing therefore depends on how each provider is scoped.
 */
public final class MivaVikEntityCacheFactory implements Factory<KeyedCache<String, MivaVikEntity>> {
  private final MivaVikModule module;

  /**
   * Supplies a Mapper from MivaVikEntity to String, the same type as the cache's key.
   */
  private final Provider<Mapper<MivaVikEntity, String>> keyStream;

  private final Provider<MivaVikDatabase> database;

  /**
   * MivaVikListProviderFactory supplies exactly this Subject type.
   */
  private final Provider<Subject<Option<List<MivaVikEntity>>>> listStream;

  /**
   * Each String key maps to its own Subject of Option-wrapped MivaVikEntity; the factory passes
   * the map through untouched.
   */
  private final Provider<HashMap<String, Subject<Option<MivaVikEntity>>>> requestMap;

  public MivaVikEntityCacheFactory(MivaVikModule module,
      Provider<Mapper<MivaVikEntity, String>> keyStream,
      Provider<MivaVikDatabase> database,
      Provider<Subject<Option<List<MivaVikEntity>>>> listStream,
      Provider<HashMap<String, Subject<Option<MivaVikEntity>>>> requestMap) {
    this.module = module;
    this.keyStream = keyStream;
    this.database = database;
    this.listStream = listStream;
    this.requestMap = requestMap;
  }

  public static MivaVikEntityCacheFactory create(MivaVikModule module,
      Provider<Mapper<MivaVikEntity, String>> keyStream,
      Provider<MivaVikDatabase> database,
      Provider<Subject<Option<List<MivaVikEntity>>>> listStream,
      Provider<HashMap<String, Subject<Option<MivaVikEntity>>>> requestMap) {
    return new MivaVikEntityCacheFactory(module, keyStream, database, listStream, requestMap);
  }

  public static KeyedCache<String, MivaVikEntity> provideMivaVikEntityCache(
      MivaVikModule module, Mapper<MivaVikEntity, String> keyStream,
      MivaVikDatabase database, Subject<Option<List<MivaVikEntity>>> listStream,
      HashMap<String, Subject<Option<MivaVikEntity>>> requestMap) {
    // checkNotNull throws a NullPointerException when the module returns null, so no caller
    // receives a null cache.
    return Preconditions.checkNotNull(module.provideMivaVikEntityCache(keyStream, database, listStream, requestMap));
  }

  @Override
  public KeyedCache<String, MivaVikEntity> get() {
    // Java evaluates the arguments left to right, so the providers resolve in the order shown and
    // one that throws stops the later ones.
    return provideMivaVikEntityCache(module, keyStream.get(), database.get(), listStream.get(), requestMap.get());
  }
}
