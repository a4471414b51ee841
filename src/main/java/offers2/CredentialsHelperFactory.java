/*
 * Stateless factory for CredentialsHelper: create() always returns one shared factory, while get()
 * and newInstance build a new helper on every call.
 */
package offers2;

import dagger.internal.Factory;

public final class CredentialsHelperFactory implements Factory<CredentialsHelper> {
  public static CredentialsHelperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CredentialsHelper newInstance() {
    return new CredentialsHelper();
  }

  @Override
  public CredentialsHelper get() {
    return newInstance();
  }

  private static final class InstanceHolder {
    private static final CredentialsHelperFactory INSTANCE = new CredentialsHelperFactory();
  }
}
