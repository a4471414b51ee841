/*
 * Dagger factory for the SingleValueCache of IntercomCredentials, built by
 * IntercomModule.provideCredentialsStore from the credentials database and a Subject of
 * Option-wrapped credentials. Each get resolves the database and then the subject from their
 * providers and hands both to the static provideCache. That method throws if the module returns
 * null, so the cache handed out is never null.
 */
package app.intercom;

import app.cache.SingleValueCache;
import option.Option;
import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.thirdpartycredentialsrepository.intercom.IntercomCredentialsDatabase;

public final class IntercomCredentialsCacheProvider implements Factory<SingleValueCache<IntercomCredentials>> {
  private final IntercomModule module;

  private final Provider<IntercomCredentialsDatabase> database;

  /**
   * The Subject of Option-wrapped credentials that goes to the store together with the database;
   * IntercomCredentialsFlowProvider produces this type.
   */
  private final Provider<Subject<Option<IntercomCredentials>>> subjectProvider;

  public IntercomCredentialsCacheProvider(IntercomModule module,
      Provider<IntercomCredentialsDatabase> database,
      Provider<Subject<Option<IntercomCredentials>>> subjectProvider) {
    this.module = module;
    this.database = database;
    this.subjectProvider = subjectProvider;
  }

  public static IntercomCredentialsCacheProvider create(IntercomModule module,
      Provider<IntercomCredentialsDatabase> database,
      Provider<Subject<Option<IntercomCredentials>>> subjectProvider) {
    return new IntercomCredentialsCacheProvider(module, database, subjectProvider);
  }

  public static SingleValueCache<IntercomCredentials> provideCache(IntercomModule module,
      IntercomCredentialsDatabase database, Subject<Option<IntercomCredentials>> subject) {
    // Both dependencies go to the module in this order; the module decides how they are combined
    // into the cache.
    return Preconditions.checkNotNullFromProvides(module.provideCredentialsStore(database, subject));
  }

  @Override
  public SingleValueCache<IntercomCredentials> get() {
    return provideCache(module, database.get(), subjectProvider.get());
  }
}
