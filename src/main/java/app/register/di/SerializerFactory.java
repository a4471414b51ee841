/*
 * Supplies the payload Subject from RegisterModule.provideSubject; this is the same type that
 * PayloadStoreFactory takes as its subject input.
 */
package app.register.di;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SerializerFactory implements Factory<Subject<Option<RegisterPayload>>> {
  private final RegisterModule module;

  public SerializerFactory(RegisterModule module) {
    this.module = module;
  }

  @Override
  public Subject<Option<RegisterPayload>> get() {
    return provideSerializer(module);
  }

  public static SerializerFactory create(RegisterModule module) {
    return new SerializerFactory(module);
  }

  public static Subject<Option<RegisterPayload>> provideSerializer(RegisterModule instance) {
    // Each get() calls the module again, and a null result throws NullPointerException rather than
    // being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideSubject());
  }
}
