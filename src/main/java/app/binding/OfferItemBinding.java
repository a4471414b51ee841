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
  public final RoundedCornersImageView itemOfferBackgroundImg;

  public final DefaultButton itemOfferButton;

  public final AppCompatTextView itemOfferCurrentPrice;

  public final AppCompatImageView itemOfferDuoProduct1Img;

  public final AppCompatImageView itemOfferDuoProduct2Img;

  public final AppCompatTextView itemOfferLegal;

  public final AppCompatTextView itemOfferPeriodLabel;

  public final LinearLayout itemOfferPricePlanProductsContainer;

  public final AppCompatImageView itemOfferSingleProductImg;

  public final AppCompatTextView itemOfferTitle;

  public final AppCompatTextView itemOfferUsualPrice;

  public final AppCompatTextView itemOfferValidUntilDate;

  public final AppCompatTextView itemOfferValidUntilLabel;

  protected OfferItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedCornersImageView itemOfferBackgroundImg, DefaultButton itemOfferButton,
      AppCompatTextView itemOfferCurrentPrice, AppCompatImageView itemOfferDuoProduct1Img,
      AppCompatImageView itemOfferDuoProduct2Img, AppCompatTextView itemOfferLegal,
      AppCompatTextView itemOfferPeriodLabel, LinearLayout itemOfferPricePlanProductsContainer,
      AppCompatImageView itemOfferSingleProductImg, AppCompatTextView itemOfferTitle,
      AppCompatTextView itemOfferUsualPrice, AppCompatTextView itemOfferValidUntilDate,
      AppCompatTextView itemOfferValidUntilLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemOfferBackgroundImg = itemOfferBackgroundImg;
    this.itemOfferButton = itemOfferButton;
    this.itemOfferCurrentPrice = itemOfferCurrentPrice;
    this.itemOfferDuoProduct1Img = itemOfferDuoProduct1Img;
    this.itemOfferDuoProduct2Img = itemOfferDuoProduct2Img;
    this.itemOfferLegal = itemOfferLegal;
    this.itemOfferPeriodLabel = itemOfferPeriodLabel;
    this.itemOfferPricePlanProductsContainer = itemOfferPricePlanProductsContainer;
    this.itemOfferSingleProductImg = itemOfferSingleProductImg;
    this.itemOfferTitle = itemOfferTitle;
    this.itemOfferUsualPrice = itemOfferUsualPrice;
    this.itemOfferValidUntilDate = itemOfferValidUntilDate;
    this.itemOfferValidUntilLabel = itemOfferValidUntilLabel;
  }

  public static OfferItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return (OfferItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_offer, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
