/*
 * Holds typed references to the children of the view_device_item layout, a card showing a device
 * with its details and insurance rows. inflate builds the layout and passes its root to bind. bind
 * looks up each required child by id, and if any is absent it fails with the resource name of the
 * first missing one. The resulting object exposes the children as final fields and the card
 * through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import lt.bite.manobite.R;

import lv.bite.manabite.features.dashboard.pages.velbenex.views.DeviceItemInsuranceRowView;
import lv.bite.manabite.features.dashboard.pages.velbenex.views.DeviceItemRowView;
import lv.bite.manabite.features.dashboard.pages.velbenex.views.DeviceTypeBadgeView;

/**
 * Instances come only from inflate or bind, because the constructor is private. Every field is set
 * once and never changes afterwards.
 */
public final class DeviceItemBinding {
  /**
   * The layout's top view is kept private and exposed through getRoot. It is typed as CardView
   * because bind casts the root to that class.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final DeviceItemInsuranceRowView anytimeInsuranceRow;

  @NonNull
  public final TextView contactView;

  @NonNull
  public final DeviceItemInsuranceRowView deviceInsuranceRow;

  @NonNull
  public final DeviceItemRowView fromRow;

  @NonNull
  public final DeviceItemRowView identifierRow;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView manufacturerView;

  @NonNull
  public final TextView modelView;

  @NonNull
  public final DeviceItemRowView monthlyPriceRow;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final TextView planView;

  @NonNull
  public final DeviceItemInsuranceRowView screenInsuranceRow;

  @NonNull
  public final DeviceTypeBadgeView typeBadge;

  @NonNull
  public final DeviceItemRowView untilRow;

  /**
   * Takes the views that bind has already found, in the same order as the fields. It does no
   * checks of its own, so the non-null guarantee on every field comes from bind.
   */
  private DeviceItemBinding(@NonNull CardView rootView,
      @NonNull DeviceItemInsuranceRowView anytimeInsuranceRow, @NonNull TextView contactView,
      @NonNull DeviceItemInsuranceRowView deviceInsuranceRow, @NonNull DeviceItemRowView fromRow,
      @NonNull DeviceItemRowView identifierRow, @NonNull ImageView deviceImage,
      @NonNull TextView manufacturerView, @NonNull TextView modelView,
      @NonNull DeviceItemRowView monthlyPriceRow, @NonNull ImageView moreButton,
      @NonNull TextView planView, @NonNull DeviceItemInsuranceRowView screenInsuranceRow,
      @NonNull DeviceTypeBadgeView typeBadge, @NonNull DeviceItemRowView untilRow) {
    this.rootView = rootView;
    this.anytimeInsuranceRow = anytimeInsuranceRow;
    this.contactView = contactView;
    this.deviceInsuranceRow = deviceInsuranceRow;
    this.fromRow = fromRow;
    this.identifierRow = identifierRow;
    this.deviceImage = deviceImage;
    this.manufacturerView = manufacturerView;
    this.modelView = modelView;
    this.monthlyPriceRow = monthlyPriceRow;
    this.moreButton = moreButton;
    this.planView = planView;
    this.screenInsuranceRow = screenInsuranceRow;
    this.typeBadge = typeBadge;
    this.untilRow = untilRow;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToRoot false so that the returned view is the layout root, the card,
   * rather than the parent, which is what bind needs for its cast. It then adds the card to the
   * parent itself when asked, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up fourteen children in a fixed order. id is assigned before each lookup, so when a
   * lookup returns null and the labelled block is left, id still holds the id of the view that was
   * missing.
   */
  @NonNull
  public static DeviceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewDeviceItemAnytimeInsurance;
      // findChildViewById searches below rootView. A view that has the id but another class makes
      // the cast throw ClassCastException instead of reaching the missing-id path.
      DeviceItemInsuranceRowView anytimeInsuranceRow = (DeviceItemInsuranceRowView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (anytimeInsuranceRow == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemContact;
      TextView contactView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemDeviceInsurance;
      DeviceItemInsuranceRowView deviceInsuranceRow = (DeviceItemInsuranceRowView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deviceInsuranceRow == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemFrom;
      DeviceItemRowView fromRow = (DeviceItemRowView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fromRow == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemIdentifier;
      DeviceItemRowView identifierRow = (DeviceItemRowView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (identifierRow == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemImage;
      ImageView deviceImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemManufacturer;
      TextView manufacturerView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (manufacturerView == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemModel;
      TextView modelView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (modelView == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemMonthlyPrice;
      DeviceItemRowView monthlyPriceRow = (DeviceItemRowView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (monthlyPriceRow == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemMoreButton;
      ImageView moreButton = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemPlan;
      TextView planView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (planView == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemScreenInsurance;
      DeviceItemInsuranceRowView screenInsuranceRow = (DeviceItemInsuranceRowView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (screenInsuranceRow == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemTypeBadge;
      DeviceTypeBadgeView typeBadge = (DeviceTypeBadgeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (typeBadge == null) {
        break missingId;
      }

      id = R.id.viewDeviceItemUntil;
      DeviceItemRowView untilRow = (DeviceItemRowView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (untilRow == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast requires the passed root to be
      // a CardView.
      return new DeviceItemBinding((CardView) rootView, anytimeInsuranceRow, contactView,
          deviceInsuranceRow, fromRow, identifierRow, deviceImage, manufacturerView, modelView,
          monthlyPriceRow, moreButton, planView, screenInsuranceRow, typeBadge, untilRow);
    }
    // For example, if the layout has no viewDeviceItemFrom view, the first three lookups succeed
    // and the fourth breaks out with id equal to R.id.viewDeviceItemFrom. getResourceName then
    // turns that id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException, so a caller that wants to handle a missing view must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
