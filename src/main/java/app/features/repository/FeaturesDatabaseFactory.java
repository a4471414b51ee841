package app.features.repository;

import android.content.Context;

import lv.bite.manabite.data.repositories.featuresrepository.FeaturesDatabase;

/**
 * Holds only the context provider; the database comes from FeaturesModule.
 */
public final class FeaturesDatabaseFactory implements zi.d_2<FeaturesDatabase> {
  private final bl.a_2<Context> contextProvider;

  public FeaturesDatabaseFactory(bl.a_2<Context> provider) {
    this.contextProvider = provider;
  }

  @Override
  public FeaturesDatabase get() {
    // Each get() reads the context and calls the module again; any sharing depends on how this
    // factory is scoped.
    return provideFeaturesDatabase(this.contextProvider.get());
  }

  public static FeaturesDatabaseFactory create(bl.a_2<Context> provider) {
    return new FeaturesDatabaseFactory(provider);
  }

  public static FeaturesDatabase provideFeaturesDatabase(Context context) {
    return zi.g_2.e(FeaturesModule.Companion.provideDatabase(context));
  }
}
