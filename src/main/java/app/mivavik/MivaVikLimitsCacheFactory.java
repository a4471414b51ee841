/*
 * Dagger factory for the String-keyed MivaVikLimits cache. The create method only wraps the
 * providers, and the static provide method lets a component call
 * MivaVikModule.provideMivaVikLimitsCache with resolved values and no factory instance. It mirrors
 * the entity cache factory but takes a MivaVikLimitsDatabase and limits-typed streams.
 */
package app.mivavik;

import mapping.Mapper;

import app.cache.KeyedCache;

import javax.inject.Provider;

import mivavik.MivaVikLimits;

import lv.bite.manabite.data.repositories.norsavel.mivavik.costcontrollimits.MivaVikLimitsDatabase;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.HashMap;
import java.util.List;

/**
 * Assembles the MivaVikLimits KeyedCache from a key mapper, the limits database, a list
 * Subject and a per-key request map. All four providers are resolved on every get(). Instance
 * sharing therefore depends on how each provider is scoped.
 */
public final class MivaVikLimitsCacheFactory implements Factory<KeyedCache<String, MivaVikLimits>> {
  private final MivaVikModule module;

  /**
   * A Mapper from MivaVikLimits to String, matching the cache's String key type.
   */
  private final Provider<Mapper<MivaVikLimits, String>> keyStream;

  /**
   * Declared as MivaVikLimitsDatabase, which MivaVikLimitsDatabaseFactory supplies, not the
   * MivaVikDatabase that the entity cache takes.
   */
  private final Provider<MivaVikLimitsDatabase> database;

  private final Provider<Subject<Option<List<MivaVikLimits>>>> listStream;

  /**
   * The same HashMap type MivaVikRequestMapFactory provides: one Subject of Option-wrapped limits
   * per String key.
   */
  private final Provider<HashMap<String, Subject<Option<MivaVikLimits>>>> requestMap;

  public MivaVikLimitsCacheFactory(MivaVikModule module,
      Provider<Mapper<MivaVikLimits, String>> keyStream,
      Provider<MivaVikLimitsDatabase> database,
      Provider<Subject<Option<List<MivaVikLimits>>>> listStream,
      Provider<HashMap<String, Subject<Option<MivaVikLimits>>>> requestMap) {
    this.module = module;
    this.keyStream = keyStream;
    this.database = database;
    this.listStream = listStream;
    this.requestMap = requestMap;
  }

  public static MivaVikLimitsCacheFactory create(MivaVikModule module,
      Provider<Mapper<MivaVikLimits, String>> keyStream,
      Provider<MivaVikLimitsDatabase> database,
      Provider<Subject<Option<List<MivaVikLimits>>>> listStream,
      Provider<HashMap<String, Subject<Option<MivaVikLimits>>>> requestMap) {
    return new MivaVikLimitsCacheFactory(module, keyStream, database, listStream, requestMap);
  }

  public static KeyedCache<String, MivaVikLimits> provideMivaVikLimitsCache(
      MivaVikModule module, Mapper<MivaVikLimits, String> keyStream,
      MivaVikLimitsDatabase database, Subject<Option<List<MivaVikLimits>>> listStream,
      HashMap<String, Subject<Option<MivaVikLimits>>> requestMap) {
    // A null result from the module makes checkNotNull throw instead of reaching the caller.
    return Preconditions.checkNotNull(module.provideMivaVikLimitsCache(keyStream, database, listStream, requestMap));
  }

  @Override
  public KeyedCache<String, MivaVikLimits> get() {
    // Arguments evaluate left to right, so the providers are called in this order and a failure
    // stops the rest.
    return provideMivaVikLimitsCache(module, keyStream.get(), database.get(), listStream.get(), requestMap.get());
  }
}
