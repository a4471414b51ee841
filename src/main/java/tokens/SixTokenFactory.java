/*
 * Shares one factory instance through a holder class loaded on the first getInstance() call. Even
 * so, get() and createInstance() build a new SixToken every time.
 */
package tokens;

import dagger.internal.Factory;

public final class SixTokenFactory implements Factory<SixToken> {
  @Override
  public SixToken get() {
    return createInstance();
  }

  public static SixTokenFactory getInstance() {
    return Holder.getInstance();
  }

  public static SixToken createInstance() {
    return new SixToken();
  }

  private static final class Holder {
    private static final SixTokenFactory instance = new SixTokenFactory();

    static SixTokenFactory getInstance() {
      return instance;
    }
  }
}
