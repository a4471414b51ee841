/*
 * Holds the views of the offer-bundle item layout as public final fields, including a nested
 * binding for a price-with-button section. The fields are set once in the constructor and never
 * reassigned. Instances come from the static inflate methods. Both inflate
 * R.layout.item_offer_bundle through ViewDataBinding.inflateInternal and cast the returned binding
 * to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.RoundedCornersImageView;

public abstract class OfferBundleItemBinding extends ViewDataBinding {
  /**
   * This field is the binding of an included layout, not a view. Its own views are reached through
   * it.
   */
  public final ItemPriceWithButtonExpandedBinding includedLayout;

  public final AppCompatTextView titleText;

  public final View divider;

  public final RoundedCornersImageView iconImage;

  public final AppCompatTextView priceText;

  public final LinearLayout bundleContainer;

  public final AppCompatTextView descriptionText;

  /**
   * The local field count is passed straight to ViewDataBinding. It sets how many observable slots
   * a subclass can register.
   */
  protected OfferBundleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemPriceWithButtonExpandedBinding includedLayout, AppCompatTextView titleText, View divider,
      RoundedCornersImageView iconImage, AppCompatTextView priceText, LinearLayout bundleContainer,
      AppCompatTextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedLayout = includedLayout;
    this.titleText = titleText;
    this.divider = divider;
    this.iconImage = iconImage;
    this.priceText = priceText;
    this.bundleContainer = bundleContainer;
    this.descriptionText = descriptionText;
  }

  /**
   * Uses the component currently set as the default in DataBindingUtil.
   */
  public static OfferBundleItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OfferBundleItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast assumes item_offer_bundle produces a binding of this type. attachToRoot decides
    // whether the inflated view is added to root.
    return (OfferBundleItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_offer_bundle, root, attachToRoot, component);
  }
}
