package app.intercom;

import app.cache.SingleValueCache;
import option.Option;
import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.thirdpartycredentialsrepository.intercom.IntercomCredentialsDatabase;

/**
 * Dagger factory for the credentials SingleValueCache. It combines the credentials database with a
 * subject of Option<IntercomCredentials>.
 */
public final class IntercomCredentialsCacheProvider implements Factory<SingleValueCache<IntercomCredentials>> {
  private final IntercomModule module;

  private final Provider<IntercomCredentialsDatabase> database;

  private final Provider<Subject<Option<IntercomCredentials>>> flowProvider;

  public IntercomCredentialsCacheProvider(IntercomModule module,
      Provider<IntercomCredentialsDatabase> database,
      Provider<Subject<Option<IntercomCredentials>>> flowProvider) {
    this.module = module;
    this.database = database;
    this.flowProvider = flowProvider;
  }

  public static IntercomCredentialsCacheProvider create(IntercomModule module,
      Provider<IntercomCredentialsDatabase> database,
      Provider<Subject<Option<IntercomCredentials>>> flowProvider) {
    return new IntercomCredentialsCacheProvider(module, database, flowProvider);
  }

  public static SingleValueCache<IntercomCredentials> provideCache(IntercomModule module,
      IntercomCredentialsDatabase database, Subject<Option<IntercomCredentials>> flow) {
    // A null from provideCredentialsStore throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(module.provideCredentialsStore(database, flow));
  }

  @Override
  public SingleValueCache<IntercomCredentials> get() {
    // Both the database and the subject are fetched again on every call.
    return provideCache(module, database.get(), flowProvider.get());
  }
}
