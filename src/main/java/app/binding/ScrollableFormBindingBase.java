/*
 * Holds the views of a scrollable form: a title, subtitle, footer, a selector title, and a
 * LinearLayout for content inside a ScrollView. It also holds the Fragment field that a subclass
 * fills through bindFragment.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import androidx.fragment.app.Fragment;

public abstract class ScrollableFormBindingBase extends ViewDataBinding {
  public final AppCompatTextView titleText;

  public final LinearLayout contentLayout;

  public final AppCompatTextView subtitleText;

  public final ScrollView scrollContainer;

  public final AppCompatTextView footerText;

  public final AppCompatTextView dSelectorTitle;

  protected Fragment mFragment;

  /**
   * Views are stored as given. Four parameters are AppCompatTextView, so their order decides which
   * field each one lands in.
   */
  protected ScrollableFormBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, LinearLayout contentLayout, AppCompatTextView subtitleText,
      ScrollView scrollContainer, AppCompatTextView footerText, AppCompatTextView dSelectorTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.scrollContainer = scrollContainer;
    this.footerText = footerText;
    this.dSelectorTitle = dSelectorTitle;
  }

  public abstract void bindFragment(Fragment fragment);

  /**
   * Runs the pending bindings now, as executePendingBindings does.
   */
  public void refreshBindings() {
    // Like any direct view update, this must run on the main thread, and it updates the views now
    // instead of waiting for the scheduled pass.
    executePendingBindings();
  }
}
