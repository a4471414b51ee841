/*
 * Shares one factory instance through a holder class loaded on the first getInstance() call. Even
 * so, get() and createInstance() build a new TwoToken every time.
 */
package tokens;

import dagger.internal.Factory;

public final class TwoTokenFactory implements Factory<TwoToken> {
  @Override
  public TwoToken get() {
    return createInstance();
  }

  public static TwoTokenFactory getInstance() {
    return Holder.getInstance();
  }

  public static TwoToken createInstance() {
    return new TwoToken();
  }

  private static final class Holder {
    private static final TwoTokenFactory instance = new TwoTokenFactory();

    static TwoTokenFactory getInstance() {
      return instance;
    }
  }
}
