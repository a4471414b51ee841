/*
 * Dagger factory for the subject that carries an optional CreditLimitEntity. It has no
 * dependencies, so one shared factory instance serves all callers, while each get() asks the
 * module's Companion for a subject.
 */
package app.creditlimit.repository;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreditLimitFlowFactory implements Factory<Subject<Option<CreditLimitEntity>>> {
  public static CreditLimitFlowFactory create() {
    // The holder class is loaded only when create() first runs, so the single instance is made
    // lazily, and class loading makes that thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static Subject<Option<CreditLimitEntity>> provideFlow() {
    // If the Companion returns null, checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(CreditLimitDatabaseModule.Companion.createCreditLimitSubject());
  }

  @Override
  public Subject<Option<CreditLimitEntity>> get() {
    return provideFlow();
  }

  private static final class InstanceHolder {
    private static final CreditLimitFlowFactory INSTANCE = new CreditLimitFlowFactory();
  }
}
