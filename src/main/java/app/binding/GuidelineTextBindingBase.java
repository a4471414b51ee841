/*
 * Holds four text views and two guidelines of a confirmation layout, together with a confirmation
 * view model field for a subclass to assign and bind.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import smartid.confirm.SmartIdConfirmViewModel;

public abstract class GuidelineTextBindingBase extends ViewDataBinding {
  public final TextView firstText;

  public final TextView secondText;

  public final Guideline startGuideline;

  public final Guideline endGuideline;

  public final TextView thirdText;

  public final TextView fourthText;

  protected SmartIdConfirmViewModel mViewModel;

  /**
   * The text parameters are split around the guidelines: first and second text, then the start and
   * end guidelines, then third and fourth text.
   */
  protected GuidelineTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstText, TextView secondText, Guideline startGuideline, Guideline endGuideline,
      TextView thirdText, TextView fourthText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstText = firstText;
    this.secondText = secondText;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
  }
}
