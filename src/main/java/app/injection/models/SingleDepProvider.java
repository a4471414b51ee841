package app.injection.models;

import app.format.TextFormatter;

import bl.a_2;

import zi.d_2;

/**
 * Builds a DradaVelMapper whose only dependency is the text formatter.
 */
public final class SingleDepProvider implements d_2<DradaVelMapper> {
  private final a_2<TextFormatter> textFormatter;

  public SingleDepProvider(a_2<TextFormatter> textFormatter) {
    this.textFormatter = textFormatter;
  }

  public static SingleDepProvider create(a_2<TextFormatter> textFormatter) {
    return new SingleDepProvider(textFormatter);
  }

  public static DradaVelMapper newInstance(TextFormatter textFormatter) {
    return new DradaVelMapper(textFormatter);
  }

  @Override
  public DradaVelMapper get() {
    // A new mapper is created per call.
    return newInstance(textFormatter.get());
  }
}
