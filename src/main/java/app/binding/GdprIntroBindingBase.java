/*
 * Declares the views and view model used by the GDPR intro binding: five views that
 * GdprIntroBinding updates, plus a guideline and an image it only keeps. The constructor stores
 * each view under its matching field, and mViewModel starts null until GdprIntroBinding assigns it
 * in setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.gdpr.GdprViewModel;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public abstract class GdprIntroBindingBase extends ViewDataBinding {
  public final TextView secondIntroText;

  public final TextView introText;

  public final GeneralMessageLayout generalMessage;

  public final TextView headingText;

  public final Guideline guideline;

  public final DefaultButton reviewButton;

  public final AppCompatImageView introImage;

  protected GdprViewModel mViewModel;

  /**
   * Two TextView parameters come before the message layout and a third follows it. The subclass
   * passes them from fixed mapped slots, so any reordering here must be matched there.
   */
  protected GdprIntroBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView secondIntroText, TextView introText, GeneralMessageLayout generalMessage,
      TextView headingText, Guideline guideline, DefaultButton reviewButton,
      AppCompatImageView introImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.secondIntroText = secondIntroText;
    this.introText = introText;
    this.generalMessage = generalMessage;
    this.headingText = headingText;
    this.guideline = guideline;
    this.reviewButton = reviewButton;
    this.introImage = introImage;
  }
}
