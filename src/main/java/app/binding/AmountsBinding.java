/*
 * Abstract binding base that stores five TextView references handed in by a subclass constructor
 * and exposes them as final public fields for callers to read.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AmountsBinding extends ViewDataBinding {

  protected AmountsBinding(Object _bindingComponent, View _root, int  _localFieldCount
      , TextView amountView
      , TextView amountTitleView
      , TextView amountValueView
      , TextView amountNoteView
      , TextView amountLabelView
      ) {
    // The base constructor gets the binding component, root view and observed-field count first;
    // the views are stored only after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.amountView = amountView;
    this.amountTitleView = amountTitleView;
    this.amountValueView = amountValueView;
    this.amountNoteView = amountNoteView;
    this.amountLabelView = amountLabelView;
  }

	public final TextView amountView;
	public final TextView amountTitleView;
	public final TextView amountValueView;
	public final TextView amountNoteView;
	public final TextView amountLabelView;
}
