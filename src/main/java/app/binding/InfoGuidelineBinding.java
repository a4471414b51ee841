/*
 * Abstract data-binding holder for an info block of four text views (title, subtitle, value,
 * footer) placed between start and end Guideline views. It has a protected e-signature
 * confirmation view model field. The constructor forwards the binding arguments to ViewDataBinding
 * and stores the six views.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class InfoGuidelineBinding extends ViewDataBinding {

  protected app.esignature2.ESignatureConfirmViewModel viewModel;

  public final Guideline startGuideline;

  public final Guideline endGuideline;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView valueText;

  public final TextView footerText;

  protected InfoGuidelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline startGuideline, Guideline endGuideline, TextView titleText, TextView subtitleText,
      TextView valueText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.footerText = footerText;
  }
}
