/*
 * Supplies the Subject that carries optional GoogleMapsCredentials, taken from the module's
 * provideSubject. Each get() calls provideSubject again, so whether callers share one subject is
 * up to that module method or the component's scoping.
 */
package app.credentials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import option.Option;
import io.reactivex.subjects.Subject;

public final class GoogleMapsCredentialsSubjectFactory implements Factory<Subject<Option<GoogleMapsCredentials>>> {
  private final GoogleMapsCredentialsModule component;

  public GoogleMapsCredentialsSubjectFactory(GoogleMapsCredentialsModule component) {
    this.component = component;
  }

  public static GoogleMapsCredentialsSubjectFactory create(GoogleMapsCredentialsModule component) {
    return new GoogleMapsCredentialsSubjectFactory(component);
  }

  public static Subject<Option<GoogleMapsCredentials>> provideSubject(GoogleMapsCredentialsModule instance) {
    // A null subject from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSubject());
  }

  @Override
  public Subject<Option<GoogleMapsCredentials>> get() {
    return provideSubject(component);
  }
}
