/*
 * Abstract binding base for a row laid out against a ConstraintLayout guideline. It keeps the
 * guideline, title, subtitle, value, icon, divider and container views passed in by a subclass as
 * final public fields. A protected UsageSummaryViewModel field is declared, but this class has no
 * accessor for it, so only subclasses and the package can reach it.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import app.usage.UsageSummaryViewModel;

public abstract class GuidelineTextBinding extends ViewDataBinding {

  protected GuidelineTextBinding(Object _bindingComponent, View _root, int  _localFieldCount
      , Guideline guideline
      , AppCompatTextView titleView
      , View dividerView
      , AppCompatTextView subtitleView
      , AppCompatTextView valueView
      , AppCompatImageView iconView
      , ConstraintLayout container
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.titleView = titleView;
    this.dividerView = dividerView;
    this.subtitleView = subtitleView;
    this.valueView = valueView;
    this.iconView = iconView;
    this.container = container;
  }

	public final AppCompatTextView titleView;
	public final AppCompatImageView iconView;
	public final AppCompatTextView valueView;
	public final View dividerView;
	public final Guideline guideline;
	public final AppCompatTextView subtitleView;
	public final ConstraintLayout container;

  protected UsageSummaryViewModel viewModel;
}
