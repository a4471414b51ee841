package app.register.di;

import lv.bite.manabite.data.repositories.registerrepository.RegisterPayloadDatabase;

import app.cache.SingleValueCache;

import option.Option;

import io.reactivex.subjects.Subject;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Combines the payload database with a Subject of Option<RegisterPayload> into the Store, and
 * get() resolves both providers on each call.
 */
public final class PayloadStoreFactory implements Factory<SingleValueCache<RegisterPayload>> {
  private final RegisterModule module;

  private final Provider<RegisterPayloadDatabase> database;

  /**
   * Despite the name serializer, this supplies the Subject that the module passes to provideStore.
   */
  private final Provider<Subject<Option<RegisterPayload>>> serializer;

  public PayloadStoreFactory(RegisterModule module, Provider<RegisterPayloadDatabase> database,
      Provider<Subject<Option<RegisterPayload>>> serializer) {
    this.module = module;
    this.database = database;
    this.serializer = serializer;
  }

  @Override
  public SingleValueCache<RegisterPayload> get() {
    return providePayloadStore(module, database.get(), serializer.get());
  }

  public static PayloadStoreFactory create(RegisterModule module,
      Provider<RegisterPayloadDatabase> database,
      Provider<Subject<Option<RegisterPayload>>> serializer) {
    return new PayloadStoreFactory(module, database, serializer);
  }

  public static SingleValueCache<RegisterPayload> providePayloadStore(RegisterModule instance,
      RegisterPayloadDatabase database, Subject<Option<RegisterPayload>> serializer) {
    return Preconditions.checkNotNullFromProvides(instance.provideStore(database, serializer));
  }
}
