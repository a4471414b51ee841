/*
 * Provides the register payload cache: get() resolves the database and the payload subject, then
 * hands both to RegisterModule.provideStore, whose result is null-checked. The subject type is the
 * one SerializerFactory supplies.
 */
package app.register.di;

import lv.bite.manabite.data.repositories.registerrepository.RegisterPayloadDatabase;

import app.cache.SingleValueCache;

import option.Option;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayloadStoreFactory implements Factory<SingleValueCache<RegisterPayload>> {
  /**
   * Held directly, not through a Provider; its provideStore supplies the cache.
   */
  private final RegisterModule module;

  private final Provider<RegisterPayloadDatabase> database;

  private final Provider<Subject<Option<RegisterPayload>>> subject;

  public PayloadStoreFactory(RegisterModule module, Provider<RegisterPayloadDatabase> database,
      Provider<Subject<Option<RegisterPayload>>> subject) {
    this.module = module;
    this.database = database;
    this.subject = subject;
  }

  @Override
  public SingleValueCache<RegisterPayload> get() {
    // The database is resolved before the subject, and neither is cached here, so any reuse rests
    // with the providers.
    return providePayloadStore(module, database.get(), subject.get());
  }

  public static PayloadStoreFactory create(RegisterModule module,
      Provider<RegisterPayloadDatabase> database,
      Provider<Subject<Option<RegisterPayload>>> subject) {
    return new PayloadStoreFactory(module, database, subject);
  }

  public static SingleValueCache<RegisterPayload> providePayloadStore(RegisterModule instance,
      RegisterPayloadDatabase database, Subject<Option<RegisterPayload>> subject) {
    // A null from provideStore throws NullPointerException instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideStore(database, subject));
  }
}
