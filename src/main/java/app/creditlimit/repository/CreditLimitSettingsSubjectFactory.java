/*
 * Dagger factory for the subject that carries an optional settings entity of the app.creditlimit3
 * type. It has no dependencies, so one shared instance created lazily serves all callers.
 */
package app.creditlimit.repository;

import app.creditlimit3.CreditLimitEntity;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreditLimitSettingsSubjectFactory implements Factory<Subject<Option<CreditLimitEntity>>> {
  /**
   * The fully qualified return type names the same class as the imported CreditLimitEntity in the
   * implements clause, so this override matches it.
   */
  @Override
  public Subject<Option<app.creditlimit3.CreditLimitEntity>> get() {
    return provideSubject();
  }

  public static CreditLimitSettingsSubjectFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Subject<Option<app.creditlimit3.CreditLimitEntity>> provideSubject() {
    // Each call asks the Companion again. A null result makes checkNotNullFromProvides throw.
    return Preconditions.checkNotNullFromProvides(CreditLimitDatabaseModule.Companion.createCreditLimitSettingsSubject());
  }

  private static final class InstanceHolder {
    private static final CreditLimitSettingsSubjectFactory INSTANCE = new CreditLimitSettingsSubjectFactory();
  }
}
