package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.RoundedCornersImageView;

/**
 * Base for the item_offer_custom binding (a plain offer): background image, order button, the
 * description and legal texts under their price names, and the title.
 */
public abstract class OfferItemBaseBinding extends ViewDataBinding {
  public final RoundedCornersImageView image;

  public final DefaultButton orderButton;

  public final AppCompatTextView priceText;

  public final AppCompatTextView oldPriceText;

  public final AppCompatTextView titleText;

  protected OfferItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedCornersImageView image, DefaultButton orderButton, AppCompatTextView priceText,
      AppCompatTextView oldPriceText, AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.orderButton = orderButton;
    this.priceText = priceText;
    this.oldPriceText = oldPriceText;
    this.titleText = titleText;
  }

  public static OfferItemBaseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return (OfferItemBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_offer_custom, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
