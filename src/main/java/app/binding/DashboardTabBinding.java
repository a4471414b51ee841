/*
 * Abstract data-binding holder for a dashboard tab: a title text, plus an unread-notices counter
 * text inside a frame, all under a ConstraintLayout. It has no view model; a subclass supplies the
 * views already cast to these types.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class DashboardTabBinding extends ViewDataBinding {

  /**
   * DashboardTabBindingImpl fills this from bindings[0], which is the layout's root view.
   */
  public final ConstraintLayout root;

  public final FrameLayout unreadNoticesFrame;

  public final TextView titleText;

  public final TextView unreadNoticesCounter;

  protected DashboardTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, FrameLayout unreadNoticesFrame, TextView titleText,
      TextView unreadNoticesCounter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.unreadNoticesFrame = unreadNoticesFrame;
    this.titleText = titleText;
    this.unreadNoticesCounter = unreadNoticesCounter;
  }
}
