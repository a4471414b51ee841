/*
 * Abstract data-binding holder that pairs a general-message view with a LinearLayout container. It
 * keeps a protected view model of the additional-services type, and the constructor only stores
 * the two views.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public abstract class GeneralMessageContainerBinding extends ViewDataBinding {

  protected additionalservices2.AdditionalServicesViewModel viewModel;

  public final GeneralMessageLayout generalMessage;

  public final LinearLayout container;

  protected GeneralMessageContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GeneralMessageLayout generalMessage, LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.generalMessage = generalMessage;
    this.container = container;
  }
}
