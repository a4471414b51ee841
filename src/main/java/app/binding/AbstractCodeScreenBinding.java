/*
 * Base data binding that exposes an app bar, a general message layout, a code view, a title and an
 * icon as public final fields, and keeps a ChangePinViewModel slot for subclasses.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.di.changepin.ChangePinViewModel;

import lv.bite.manabite.customviews.codeview.CodeView;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public abstract class AbstractCodeScreenBinding extends ViewDataBinding {

  public final DefaultAppBar appBar;

  public final GeneralMessageLayout generalMessage;

  public final CodeView codeView;

  public final TextView title;

  public final ImageView icon;

  /**
   * Nothing in this class assigns it, so it stays null until a subclass stores a model.
   */
  protected ChangePinViewModel viewModel;

  protected AbstractCodeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DefaultAppBar appBar, GeneralMessageLayout generalMessage, CodeView codeView, TextView title,
      ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.generalMessage = generalMessage;
    this.codeView = codeView;
    this.title = title;
    this.icon = icon;
  }
}
