/*
 * Hands out one shared factory through a holder class loaded on the first getInstance() call. Each
 * get() or createInstance() call still returns a new TextTransliterator.
 */
package core;

import dagger.internal.Factory;

public final class DefaultFactory implements Factory<TextTransliterator> {
  @Override
  public TextTransliterator get() {
    return createInstance();
  }

  public static DefaultFactory getInstance() {
    return Holder.getInstance();
  }

  public static TextTransliterator createInstance() {
    return new TextTransliterator();
  }

  private static final class Holder {
    private static final DefaultFactory instance = new DefaultFactory();

    static DefaultFactory getInstance() {
      return instance;
    }
  }
}
