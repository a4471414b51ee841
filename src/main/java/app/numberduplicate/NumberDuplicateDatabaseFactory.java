package app.numberduplicate;

import android.content.Context;

import bl.a_2;

import lv.bite.manabite.data.repositories.norsavel.numberduplicate.NumberDuplicateDatabase;

import zi.d_2;
import zi.g_2;

@SuppressWarnings("unchecked")
public final class NumberDuplicateDatabaseFactory implements d_2<NumberDuplicateDatabase> {
  private final a_2<Context> contextProvider;

  public NumberDuplicateDatabaseFactory(final a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NumberDuplicateDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static NumberDuplicateDatabaseFactory create(final a_2<Context> contextProvider) {
    return new NumberDuplicateDatabaseFactory(contextProvider);
  }

  public static NumberDuplicateDatabase provideDatabase(final Context context) {
    return g_2.e(Navigator.provideNumberDuplicateDatabase(context));
  }
}
