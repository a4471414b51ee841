package app.gdpr4;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lv.bite.manabite.data.repositories.gdprrepository.GdprDatabase;

/**
 * This class provides a database instance for the GDPR store.
 */
public final class GdprDatabaseFactory implements Factory<GdprDatabase> {

  private final GdprComponent component;

  /**
   * The Context provider is read only in get(), not when the factory is built.
   */
  private final Provider<Context> contextProvider;

  public GdprDatabaseFactory(GdprComponent component,
      Provider<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  @Override
  public GdprDatabase get() {
    // Each call takes a fresh value from contextProvider and asks the component again; nothing is
    // cached.
    return provideGdprDatabase(component, contextProvider.get());
  }

  /**
   * Creates a new instance of the GdprDatabaseFactory class.
   *
   * @param component The GdprComponent instance to retrieve dependencies from.
   * @param contextProvider A provider for the Android context.
   * @return A new instance of the GdprDatabaseFactory class.
   */
  public static GdprDatabaseFactory create(GdprComponent component,
      Provider<Context> contextProvider) {
    return new GdprDatabaseFactory(component, contextProvider);
  }

  /**
   * Provides the database instance for the GDPR store.
   *
   * @param instance The GdprComponent instance.
   * @param context The Android context.
   * @return The database instance for the GDPR store.
   */
  public static GdprDatabase provideGdprDatabase(GdprComponent instance,
      Context context) {
    // The database comes from the component for the given context and goes through
    // Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(instance.gdprDatabase(context));
  }
}
