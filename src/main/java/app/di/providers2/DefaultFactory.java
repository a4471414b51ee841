/*
 * Dagger factory for an ActivateAnytimeInsuranceInteractor that needs no dependencies. get()
 * builds a new interactor on each call, while the factory itself is a single instance that the
 * nested holder class creates on first use.
 */
package app.di.providers2;

import dagger.internal.Factory;

public final class DefaultFactory implements Factory<ActivateAnytimeInsuranceInteractor> {
  @Override
  public ActivateAnytimeInsuranceInteractor get() {
    return createInstance();
  }

  public static DefaultFactory getInstance() {
    return InstanceHolder.getInstance();
  }

  public static ActivateAnytimeInsuranceInteractor createInstance() {
    return new ActivateAnytimeInsuranceInteractor();
  }

  private static final class InstanceHolder {
    private static final DefaultFactory instance = new DefaultFactory();

    static DefaultFactory getInstance() {
      return instance;
    }
  }
}
