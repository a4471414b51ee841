package app.gdpr4;

import android.content.Context;

import di.InstanceFactory;
import di.ProvisionChecks;

import inject.InstanceProvider;

import lv.bite.manabite.data.repositories.gdprrepository.GdprDatabase;

/**
 * This class provides a database instance for the GDPR store.
 */
public final class GdprDatabaseFactory implements InstanceFactory<GdprDatabase> {

  private final GdprComponent component;

  /**
   * The Context provider is read only in get(), not when the factory is built.
   */
  private final InstanceProvider<Context> contextProvider;

  public GdprDatabaseFactory(GdprComponent component,
      InstanceProvider<Context> contextProvider) {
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
      InstanceProvider<Context> contextProvider) {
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
    // ProvisionChecks.checkNotNull before it is returned.
    return ProvisionChecks.checkNotNull(instance.gdprDatabase(context));
  }
}
