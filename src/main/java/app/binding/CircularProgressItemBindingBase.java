/*
 * Holds the views of an item with a circular progress bar, title, value, subtitle and status icon,
 * along with the usage summary view model that a concrete subclass binds through setProgressState.
 * The constructor only stores the views it is given and leaves filling them to the subclass.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.usage.UsageSummaryViewModel;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public abstract class CircularProgressItemBindingBase extends ViewDataBinding {
  public final CircularProgressBar progressBar;

  public final AppCompatTextView titleText;

  public final AppCompatTextView valueText;

  public final AppCompatImageView statusIcon;

  public final AppCompatTextView subtitleText;

  public final ConstraintLayout rootLayout;

  protected UsageSummaryViewModel mViewModel;

  /**
   * Views are stored in parameter order. The three text views share a type, so passing them
   * swapped still compiles but binds the wrong views.
   */
  protected CircularProgressItemBindingBase(Object _bindingComponent, View _root,
      int _localFieldCount, CircularProgressBar progressBar, AppCompatTextView titleText,
      AppCompatTextView valueText, AppCompatImageView statusIcon, AppCompatTextView subtitleText,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.valueText = valueText;
    this.statusIcon = statusIcon;
    this.subtitleText = subtitleText;
    this.rootLayout = rootLayout;
  }

  public abstract void setProgressState(UsageSummaryViewModel viewModel);
}
