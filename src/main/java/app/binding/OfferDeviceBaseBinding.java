package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.RoundedCornersImageView;

/**
 * Base for the item_offer_device binding: the views of a device offer (images, variations and
 * colours pickers, the included price-with-button row).
 */
public abstract class OfferDeviceBaseBinding extends ViewDataBinding {
  public final LinearLayout itemOfferDeviceColorsContainer;

  public final ScrollView itemOfferDeviceColorsScrollView;

  public final AppCompatImageView itemOfferDeviceDuoProduct1Img;

  public final LinearLayout itemOfferDeviceImagesContainer;

  public final ScrollView itemOfferDeviceImagesScrollView;

  public final AppCompatTextView itemOfferDeviceLegal;

  public final Group itemOfferDeviceOptionsSelectionGroup;

  public final ItemPriceWithButtonExpandedBinding itemOfferDevicePriceWithButton;

  public final AppCompatImageView itemOfferDeviceSingleProductImg;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView orderInfoText;

  public final AppCompatTextView deviceDetailsText;

  public final LinearLayout itemOfferDeviceVariationsContainer;

  public final ScrollView itemOfferDeviceVariationsScrollView;

  public final RoundedCornersImageView itemOfferExpandedBackgroundImg;

  public final AppCompatImageView itemOfferExpandedDuoProduct2Img;

  protected OfferDeviceBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemOfferDeviceColorsContainer, ScrollView itemOfferDeviceColorsScrollView,
      AppCompatImageView itemOfferDeviceDuoProduct1Img, LinearLayout itemOfferDeviceImagesContainer,
      ScrollView itemOfferDeviceImagesScrollView, AppCompatTextView itemOfferDeviceLegal,
      Group itemOfferDeviceOptionsSelectionGroup,
      ItemPriceWithButtonExpandedBinding itemOfferDevicePriceWithButton,
      AppCompatImageView itemOfferDeviceSingleProductImg, AppCompatTextView itemOfferDeviceTitle,
      AppCompatTextView itemOfferDeviceValidUntilDate, AppCompatTextView itemOfferDeviceValidUntilLabel,
      LinearLayout itemOfferDeviceVariationsContainer, ScrollView itemOfferDeviceVariationsScrollView,
      RoundedCornersImageView itemOfferExpandedBackgroundImg,
      AppCompatImageView itemOfferExpandedDuoProduct2Img) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemOfferDeviceColorsContainer = itemOfferDeviceColorsContainer;
    this.itemOfferDeviceColorsScrollView = itemOfferDeviceColorsScrollView;
    this.itemOfferDeviceDuoProduct1Img = itemOfferDeviceDuoProduct1Img;
    this.itemOfferDeviceImagesContainer = itemOfferDeviceImagesContainer;
    this.itemOfferDeviceImagesScrollView = itemOfferDeviceImagesScrollView;
    this.itemOfferDeviceLegal = itemOfferDeviceLegal;
    this.itemOfferDeviceOptionsSelectionGroup = itemOfferDeviceOptionsSelectionGroup;
    this.itemOfferDevicePriceWithButton = itemOfferDevicePriceWithButton;
    this.itemOfferDeviceSingleProductImg = itemOfferDeviceSingleProductImg;
    this.subtitleText = itemOfferDeviceTitle;
    this.orderInfoText = itemOfferDeviceValidUntilDate;
    this.deviceDetailsText = itemOfferDeviceValidUntilLabel;
    this.itemOfferDeviceVariationsContainer = itemOfferDeviceVariationsContainer;
    this.itemOfferDeviceVariationsScrollView = itemOfferDeviceVariationsScrollView;
    this.itemOfferExpandedBackgroundImg = itemOfferExpandedBackgroundImg;
    this.itemOfferExpandedDuoProduct2Img = itemOfferExpandedDuoProduct2Img;
  }

  public static OfferDeviceBaseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return (OfferDeviceBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_offer_device, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
