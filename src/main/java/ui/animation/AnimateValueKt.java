/*
 * Composable helper that animates an Offset toward targetValue and returns the animated value as
 * State. It picks the animation spec and finish listener from the $default bit mask, remembers an
 * Offset vector converter keyed on the target, then delegates to animateValueAsState.
 */
package ui.animation;

import kotlin.Unit;

import androidx.compose.runtime.State;

import androidx.compose.animation.core.TwoWayConverter;

import androidx.compose.animation.core.SpringSpec;

import androidx.compose.ui.geometry.Offset;

public final class AnimateValueKt {
  /**
   * One spring spec shared by every call that leaves animationSpec out.
   */
  private static final SpringSpec<Offset> defaultSpec = androidx.compose.animation.core.AnimationSpecKt.spring$default(0.0F, 0.0F, null, 7, null);
  
  public static final State<Offset> animateOffsetAsState(long targetValue, androidx.compose.animation.core.AnimationSpec<Offset> animationSpec, kotlin.jvm.functions.Function1<? super Offset, Unit> finishedListener, androidx.compose.runtime.Composer $composer, int $changed, int $default) {
    $composer.startReplaceableGroup(-309953786);
    // Bit 0x2 of $default picks defaultSpec and bit 0x4 drops the listener. For example, $default
    // 6 uses defaultSpec and no listener, while 0 keeps both arguments.
    androidx.compose.animation.core.AnimationSpec<Offset> offsetAnimationSpec = ((($default & 0x2) != 0) ? defaultSpec : animationSpec);
    kotlin.jvm.functions.Function1<? super Offset, Unit> unaryFunction = ((($default & 0x4) != 0) ? null : finishedListener);
    Offset key = Offset.r(targetValue);
    $composer.startReplaceableGroup(-3686930);
    boolean invalid$iv = $composer.changed(key);
    Object value$iv = $composer.rememberedValue();
    // The converter is rebuilt only when changed flags the key or the stored value equals Composer.Companion.getEmpty().
    // Otherwise the stored one is reused.
    if (invalid$iv || value$iv == androidx.compose.runtime.Composer.Companion.getEmpty()) {
      value$iv = (TwoWayConverter) VectorConvertersKt.getVectorConverter(Offset.Companion).invoke(Offset.r(targetValue));
      $composer.updateRememberedValue(value$iv);
    } 
    $composer.endReplaceableGroup();
    TwoWayConverter typeConverter = (TwoWayConverter) value$iv;
    State<Offset> animationState = androidx.compose.animation.core.AnimateAsStateKt.animateValueAsState(Offset.i(targetValue), typeConverter, offsetAnimationSpec, null, unaryFunction, $composer, $changed & 0xE | 0x240 | $changed << 6 & 0xE000, 8);
    // Closes the group opened at the start, since start and end calls on the composer must stay
    // balanced.
    $composer.endReplaceableGroup();
    return animationState;
  }
}
