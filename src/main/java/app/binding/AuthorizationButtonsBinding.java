/*
 * Abstract data-binding holder for a layout with login and register buttons and a description
 * text. The constructor passes the binding component, root and local field count to
 * ViewDataBinding and stores the three views.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.AuthorizationButton;

public abstract class AuthorizationButtonsBinding extends ViewDataBinding {

  /**
   * View model reference for layout expressions. This class declares no setter for it.
   */
  protected app.viewmodel.authorization.SocialNetworkSelectViewModel viewModel;

  public final AuthorizationButton loginButton;

  public final AuthorizationButton registerButton;

  public final TextView descriptionText;

  protected AuthorizationButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AuthorizationButton loginButton, AuthorizationButton registerButton,
      TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.registerButton = registerButton;
    this.descriptionText = descriptionText;
  }
}
