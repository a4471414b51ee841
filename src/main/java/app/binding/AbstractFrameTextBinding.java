/*
 * Base data binding that stores a frame layout and a text label as public final fields and hands
 * the binding component, root and observed-field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractFrameTextBinding extends ViewDataBinding {

  public final FrameLayout frameLayout;

  public final TextView label;

  protected AbstractFrameTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.label = label;
  }
}
