/*
 * Declares the views of a details layout driven by a BaseCheckPinViewModel: a message area, six
 * icons, text views, a TextureView, an action button, two ConstraintLayout groups, and further
 * images and texts. The constructor copies each argument to the field of the same name and does
 * nothing else. Most parameters share the type ImageView or TextView, so passing them in the wrong
 * order still compiles but leaves the affected fields pointing at the wrong views.
 */
package app.binding;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import app.checkpin.BaseCheckPinViewModel;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public abstract class PaymentDetailsBindingBase extends ViewDataBinding {
  public final GeneralMessageLayout generalMessage;

  public final ImageView iconFirst;

  public final ImageView iconSecond;

  public final ImageView iconThird;

  public final ImageView iconFourth;

  public final ImageView iconFifth;

  public final ImageView iconSixth;

  public final TextView textFirst;

  public final TextView textSecond;

  public final TextView textThird;

  public final TextView textFourth;

  public final TextView textFifth;

  public final TextView textSixth;

  public final TextView textSeventh;

  public final TextView textEighth;

  public final TextView textNinth;

  public final TextView textTenth;

  public final TextView textEleventh;

  /**
   * A TextureView only gets its SurfaceTexture once it is attached to a hardware-accelerated
   * window, so nothing can be drawn into it before then.
   */
  public final TextureView videoTexture;

  public final DefaultButton actionButton;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so changing one
   * group's visibility affects several views at once.
   */
  public final Group groupFirst;

  public final Group groupSecond;

  public final ImageView imageFirst;

  public final ImageView imageSecond;

  public final ImageView imageThird;

  public final ImageView imageFourth;

  public final TextView textTwelfth;

  public final TextView textThirteenth;

  public final TextView textFourteenth;

  public final TextView textFifteenth;

  protected BaseCheckPinViewModel mViewModel;

  /**
   * Parameters follow the field declaration order, with textTwelfth to textFifteenth coming after
   * the four images rather than after textEleventh.
   */
  protected PaymentDetailsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      GeneralMessageLayout generalMessage, ImageView iconFirst, ImageView iconSecond,
      ImageView iconThird, ImageView iconFourth, ImageView iconFifth, ImageView iconSixth,
      TextView textFirst, TextView textSecond, TextView textThird, TextView textFourth,
      TextView textFifth, TextView textSixth, TextView textSeventh, TextView textEighth,
      TextView textNinth, TextView textTenth, TextView textEleventh, TextureView videoTexture,
      DefaultButton actionButton, Group groupFirst, Group groupSecond, ImageView imageFirst,
      ImageView imageSecond, ImageView imageThird, ImageView imageFourth, TextView textTwelfth,
      TextView textThirteenth, TextView textFourteenth, TextView textFifteenth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.generalMessage = generalMessage;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.iconFifth = iconFifth;
    this.iconSixth = iconSixth;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.textSixth = textSixth;
    this.textSeventh = textSeventh;
    this.textEighth = textEighth;
    this.textNinth = textNinth;
    this.textTenth = textTenth;
    this.textEleventh = textEleventh;
    this.videoTexture = videoTexture;
    this.actionButton = actionButton;
    this.groupFirst = groupFirst;
    this.groupSecond = groupSecond;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.imageFourth = imageFourth;
    this.textTwelfth = textTwelfth;
    this.textThirteenth = textThirteenth;
    this.textFourteenth = textFourteenth;
    this.textFifteenth = textFifteenth;
  }
}
