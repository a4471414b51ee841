/*
 * Dagger factory that supplies the per-key map of AdditionalService subjects, which
 * AdditionalServiceMapFactory hands to the keyed cache. It depends only on the module.
 */
package additionalservices;

import java.util.HashMap;

import option.Option;

import io.reactivex.subjects.Subject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdditionalServiceSubjectMapFactory implements Factory<HashMap<String, Subject<Option<AdditionalService>>>> {
  private final AdditionalServiceModule module;

  public AdditionalServiceSubjectMapFactory(AdditionalServiceModule module) {
    this.module = module;
  }

  @Override
  public HashMap<String, Subject<Option<AdditionalService>>> get() {
    // Each get() calls the module again, so whether one shared map results depends on how the
    // module and the graph scope it.
    return provideSubjectMap(module);
  }

  public static AdditionalServiceSubjectMapFactory create(AdditionalServiceModule module) {
    return new AdditionalServiceSubjectMapFactory(module);
  }

  public static HashMap<String, Subject<Option<AdditionalService>>> provideSubjectMap(
      AdditionalServiceModule instance) {
    // If the module returns null, checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(instance.provideSubjectMap());
  }
}
