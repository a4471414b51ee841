package ui.animation;

import kotlin.Unit;

import f0.v1_2;

import s.e1_2;

import s.w0_2;

import v0.b2_2;

public final class AnimateValueKt {
  /**
   * Shared default, used when bit 0x2 of $default marks animationSpec as omitted.
   */
  private static final w0_2<b2_2> defaultSpec = s.j_2.h(0.0F, 0.0F, null, 7, null);
  
  public static final v1_2<b2_2> animateOffsetAsState(long targetValue, s.i_2<b2_2> animationSpec, kotlin.jvm.functions.Function1<? super b2_2, Unit> finishedListener, f0.i_2 $composer, int $changed, int $default) {
    $composer.w(-309953786);
    // Bit 0x2 in $default means the caller omitted animationSpec.
    s.i_2<b2_2> offsetAnimationSpec = ((($default & 0x2) != 0) ? defaultSpec : animationSpec);
    // Bit 0x4 means no finishedListener was given, so null is passed on.
    kotlin.jvm.functions.Function1<? super b2_2, Unit> unaryFunction = ((($default & 0x4) != 0) ? null : finishedListener);
    w0.c_2 key = b2_2.r(targetValue);
    $composer.w(-3686930);
    boolean invalid$iv = $composer.L(key);
    Object value$iv = $composer.x();
    // The converter is rebuilt only when L flags the key or the stored value equals f0.i_2.a.a().
    // Otherwise the stored one is reused.
    if (invalid$iv || value$iv == f0.i_2.a.a()) {
      value$iv = (e1_2) VectorConvertersKt.getVectorConverter(b2_2.b).invoke(b2_2.r(targetValue));
      $composer.p(value$iv);
    } 
    $composer.K();
    e1_2 typeConverter = (e1_2) value$iv;
    v1_2<b2_2> animationState = s.c_2.d(b2_2.i(targetValue), typeConverter, offsetAnimationSpec, null, unaryFunction, $composer, $changed & 0xE | 0x240 | $changed << 6 & 0xE000, 8);
    $composer.K();
    return animationState;
  }
}
