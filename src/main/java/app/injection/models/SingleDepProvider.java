/*
 * Constructs a DradaVelMapper from a single TextFormatter, which is held as a Provider and
 * resolved when get() runs before delegating to newInstance.
 */
package app.injection.models;

import app.format.TextFormatter;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a DradaVelMapper whose only dependency is the text formatter.
 */
public final class SingleDepProvider implements Factory<DradaVelMapper> {
  private final Provider<TextFormatter> textFormatter;

  public SingleDepProvider(Provider<TextFormatter> textFormatter) {
    this.textFormatter = textFormatter;
  }

  public static SingleDepProvider create(Provider<TextFormatter> textFormatter) {
    return new SingleDepProvider(textFormatter);
  }

  public static DradaVelMapper newInstance(TextFormatter textFormatter) {
    return new DradaVelMapper(textFormatter);
  }

  @Override
  public DradaVelMapper get() {
    // Each call builds a new mapper around whatever textFormatter.get() returns at that moment.
    return newInstance(textFormatter.get());
  }
}
