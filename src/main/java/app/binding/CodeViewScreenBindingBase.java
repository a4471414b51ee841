/*
 * Stores the views of a code validation screen as public final references for the concrete binding
 * and its callers. The constructor hands the binding component, root and observable slot count to
 * ViewDataBinding and keeps the remaining views exactly as given.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import verification.CodeValidationViewModel;

import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.codeview.CodeView;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

/**
 * Holds the views of a code entry screen with app bar, loader and message area; viewModel stays
 * null until a subclass assigns it.
 */
public abstract class CodeViewScreenBindingBase extends ViewDataBinding {
  public final DefaultAppBar appBar;

  public final DefaultLoader loader;

  public final GeneralMessageLayout generalMessage;

  public final CodeView codeView;

  public final TextView bodyText;

  public final TextView footerText;

  public final ImageView icon;

  public final TextView titleText;

  protected CodeValidationViewModel viewModel;

  /**
   * Four TextView parameters appear in the order bodyText, footerText and then titleText after the
   * icon. A subclass that swaps them compiles but fills the wrong fields.
   */
  protected CodeViewScreenBindingBase(Object _bindingComponent, View _root,
      int _localFieldCount, DefaultAppBar appBar, DefaultLoader loader,
      GeneralMessageLayout generalMessage, CodeView codeView, TextView bodyText,
      TextView footerText, ImageView icon, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.loader = loader;
    this.generalMessage = generalMessage;
    this.codeView = codeView;
    this.bodyText = bodyText;
    this.footerText = footerText;
    this.icon = icon;
    this.titleText = titleText;
  }
}
