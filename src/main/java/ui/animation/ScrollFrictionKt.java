/*
 * Exposes the platform scroll friction and builds a remembered decay animation spec for flings
 * from the current screen density.
 */
package ui.animation;

import android.view.ViewConfiguration;

import androidx.compose.ui.platform.CompositionLocalsKt;

public final class ScrollFrictionKt {
  /**
   * Read once when the class loads and reused by getScrollFriction.
   */
  private static final float scrollFriction = ViewConfiguration.getScrollFriction();
  
  public static final float getScrollFriction() {
    return scrollFriction;
  }
  
  public static final <T> androidx.compose.animation.core.DecayAnimationSpec<T> rememberFlingSpec(androidx.compose.runtime.Composer $composer, int $changed) {
    $composer.startReplaceableGroup(-903108490);
    // Density comes from the composition local, and its float value is the key that decides
    // whether the stored spec is reused.
    androidx.compose.ui.unit.Density density = $composer.consume(CompositionLocalsKt.getLocalDensity());
    Float valueOf = Float.valueOf(density.getDensity());
    $composer.startReplaceableGroup(-3686930);
    // The fling spec is rebuilt only when changed flags the density value or nothing usable is stored
    // yet. Otherwise the stored spec is returned.
    boolean invalid$iv = $composer.changed(valueOf);
    Object value$iv = $composer.rememberedValue();
    if (invalid$iv || value$iv == androidx.compose.runtime.Composer.Companion.getEmpty()) {
      value$iv = androidx.compose.animation.core.DecayAnimationSpecKt.generateDecayAnimationSpec(new DensityScrollAdapter(density));
      $composer.updateRememberedValue(value$iv);
    } 
    $composer.endReplaceableGroup();
    // Unchecked cast: the stored object is the spec built above, returned as whatever T the caller
    // asks for.
    androidx.compose.animation.core.DecayAnimationSpec<T> flingSpec = (androidx.compose.animation.core.DecayAnimationSpec<T>) value$iv;
    $composer.endReplaceableGroup();
    return flingSpec;
  }
}
