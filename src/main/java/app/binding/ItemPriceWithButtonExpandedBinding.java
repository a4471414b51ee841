/*
 * View-binding holder for an expanded price item with a button, a period label, and current and
 * previous price texts. bind looks up each child by id in a fixed order. It either builds the
 * holder with all four views or throws naming the first one missing.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;

public final class ItemPriceWithButtonExpandedBinding {

  /**
   * Root view passed to bind, cast to ConstraintLayout. This class declares no getter for it.
   */
  private final ConstraintLayout rootView;

  public final DefaultButton button;

  public final AppCompatTextView periodLabel;

  public final AppCompatTextView currentPriceText;

  public final AppCompatTextView previousPriceText;

  private ItemPriceWithButtonExpandedBinding(ConstraintLayout rootView, DefaultButton button,
      AppCompatTextView periodLabel, AppCompatTextView currentPriceText,
      AppCompatTextView previousPriceText) {
    this.rootView = rootView;
    this.button = button;
    this.periodLabel = periodLabel;
    this.currentPriceText = currentPriceText;
    this.previousPriceText = previousPriceText;
  }

  public static ItemPriceWithButtonExpandedBinding bind(View view) {
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return. Because id always
    // holds the id being looked up, the code after the block knows which view failed.
    missingId: {
      id = R.id.item_price_with_button_expanded_button;

      DefaultButton button = ViewBindings.findChildViewById(view, R.id.item_price_with_button_expanded_button);
      if (button == null) {
        break missingId;
      }

      id = R.id.item_price_with_button_period_label;

      AppCompatTextView periodLabel = ViewBindings.findChildViewById(view,
              R.id.item_price_with_button_period_label);
      if (periodLabel == null) {
        break missingId;
      }

      id = R.id.item_price_with_button_period_label_current_price;

      AppCompatTextView currentPriceText = ViewBindings.findChildViewById(view,
              R.id.item_price_with_button_period_label_current_price);
      if (currentPriceText == null) {
        break missingId;
      }

      id = R.id.item_price_with_button_period_previous_price;

      AppCompatTextView previousPriceText = ViewBindings.findChildViewById(view,
              R.id.item_price_with_button_period_previous_price);
      if (previousPriceText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or a subclass, otherwise this cast throws
      // ClassCastException.
      return new ItemPriceWithButtonExpandedBinding((ConstraintLayout) view, button, periodLabel,
          currentPriceText, previousPriceText);
    }
    // Example: if only the current-price text is missing, id still holds
    // item_price_with_button_period_label_current_price. getResourceName then turns it into the
    // full package:type/entry name used in the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
