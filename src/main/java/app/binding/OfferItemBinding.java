/*
 * Holds one final field per view of the item_offer layout. A concrete binding is obtained through
 * the data-binding library's inflation with the default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.RoundedCornersImageView;

/**
 * Base for the item_offer binding (a rate-plan offer): background, prices, period, the products
 * of the plan, one or two product images, validity, legal text and the order button.
 */
public abstract class OfferItemBinding extends ViewDataBinding {
  public final RoundedCornersImageView ivOfferBackground;

  public final DefaultButton btnOrder;

  public final AppCompatTextView tvPrice;

  public final AppCompatImageView ivOfferImage1;

  public final AppCompatImageView ivOfferImage2;

  public final AppCompatTextView tvDescription;

  public final AppCompatTextView tvPricePerMonth;

  public final LinearLayout productItemsContainer;

  public final AppCompatImageView ivOfferImage;

  public final AppCompatTextView tvTitle;

  public final AppCompatTextView tvStrikePrice;

  public final AppCompatTextView tvOptionDescription;

  public final AppCompatTextView tvStrikePricePerMonth;

  protected OfferItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedCornersImageView itemOfferBackgroundImg, DefaultButton itemOfferButton,
      AppCompatTextView itemOfferCurrentPrice, AppCompatImageView itemOfferDuoProduct1Img,
      AppCompatImageView itemOfferDuoProduct2Img, AppCompatTextView itemOfferLegal,
      AppCompatTextView itemOfferPeriodLabel, LinearLayout itemOfferPricePlanProductsContainer,
      AppCompatImageView itemOfferSingleProductImg, AppCompatTextView itemOfferTitle,
      AppCompatTextView itemOfferUsualPrice, AppCompatTextView itemOfferValidUntilDate,
      AppCompatTextView itemOfferValidUntilLabel) {
    // Fields are filled by position, and several names differ from their parameters: tvDescription
    // gets itemOfferLegal, tvPricePerMonth gets itemOfferPeriodLabel, tvOptionDescription gets
    // itemOfferValidUntilDate and tvStrikePricePerMonth gets itemOfferValidUntilLabel. Match by
    // position when changing the layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivOfferBackground = itemOfferBackgroundImg;
    this.btnOrder = itemOfferButton;
    this.tvPrice = itemOfferCurrentPrice;
    this.ivOfferImage1 = itemOfferDuoProduct1Img;
    this.ivOfferImage2 = itemOfferDuoProduct2Img;
    this.tvDescription = itemOfferLegal;
    this.tvPricePerMonth = itemOfferPeriodLabel;
    this.productItemsContainer = itemOfferPricePlanProductsContainer;
    this.ivOfferImage = itemOfferSingleProductImg;
    this.tvTitle = itemOfferTitle;
    this.tvStrikePrice = itemOfferUsualPrice;
    this.tvOptionDescription = itemOfferValidUntilDate;
    this.tvStrikePricePerMonth = itemOfferValidUntilLabel;
  }

  /**
   * Returns whatever binding class the library maps to R.layout.item_offer, and the cast requires
   * that class to extend this one. With attachToRoot true, the inflated view is added to root.
   */
  public static OfferItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return (OfferItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_offer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
