/*
 * Supplies a FeaturesDatabase by resolving a Context from its provider and handing it to
 * FeaturesModule's createDatabase on every get(). The factory holds no database itself, so whether
 * an instance is shared depends on how the binding is scoped elsewhere.
 */
package app.features.repository;

import android.content.Context;

import lv.bite.manabite.data.repositories.featuresrepository.FeaturesDatabase;

public final class FeaturesDatabaseFactory implements dagger.internal.Factory<FeaturesDatabase> {
  private final javax.inject.Provider<Context> contextProvider;

  public FeaturesDatabaseFactory(javax.inject.Provider<Context> provider) {
    this.contextProvider = provider;
  }

  @Override
  public FeaturesDatabase get() {
    return provideFeaturesDatabase(this.contextProvider.get());
  }

  public static FeaturesDatabaseFactory create(javax.inject.Provider<Context> provider) {
    return new FeaturesDatabaseFactory(provider);
  }

  /**
   * A null from createDatabase makes checkNotNullFromProvides throw NullPointerException instead
   * of returning it.
   */
  public static FeaturesDatabase provideFeaturesDatabase(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(FeaturesModule.Companion.createDatabase(context));
  }
}
