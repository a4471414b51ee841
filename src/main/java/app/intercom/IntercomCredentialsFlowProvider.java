/*
 * Dagger factory that returns the Subject of Option-wrapped IntercomCredentials from
 * IntercomModule.provideCredentialsSubject. It holds only the module; every get asks the module
 * again, and a null result is rejected by checkNotNullFromProvides.
 */
package app.intercom;

import option.Option;
import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntercomCredentialsFlowProvider implements Factory<Subject<Option<IntercomCredentials>>> {
  private final IntercomModule module;

  public IntercomCredentialsFlowProvider(IntercomModule module) {
    this.module = module;
  }

  public static IntercomCredentialsFlowProvider create(IntercomModule module) {
    return new IntercomCredentialsFlowProvider(module);
  }

  public static Subject<Option<IntercomCredentials>> provideFlow(IntercomModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideCredentialsSubject());
  }

  @Override
  public Subject<Option<IntercomCredentials>> get() {
    return provideFlow(module);
  }
}
