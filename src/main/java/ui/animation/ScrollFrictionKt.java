package ui.animation;

import android.view.ViewConfiguration;

import androidx.compose.ui.platform.v0_2;

public final class ScrollFrictionKt {
  /**
   * Read once, at class initialisation, from the platform's scroll friction.
   */
  private static final float scrollFriction = ViewConfiguration.getScrollFriction();
  
  public static final float getScrollFriction() {
    return scrollFriction;
  }
  
  public static final <T> s.x_2<T> rememberFlingSpec(f0.i_2 $composer, int $changed) {
    $composer.w(-903108490);
    b2.d_2 density = $composer.m(v0_2.e());
    Float valueOf = Float.valueOf(density.getDensity());
    $composer.w(-3686930);
    // The fling spec is rebuilt only when L flags the density value or nothing usable is stored
    // yet. Otherwise the stored spec is returned.
    boolean invalid$iv = $composer.L(valueOf);
    Object value$iv = $composer.x();
    if (invalid$iv || value$iv == f0.i_2.a.a()) {
      value$iv = s.z_2.a(new DensityScrollAdapter(density));
      $composer.p(value$iv);
    } 
    $composer.K();
    s.x_2<T> flingSpec = (s.x_2<T>) value$iv;
    $composer.K();
    return flingSpec;
  }
}
