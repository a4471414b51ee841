/*
 * Abstract data-binding holder for two circular usage diagrams split by a Guideline. The left and
 * right sections are nested bindings typed as CircularProgressItemBindingBase, the base that
 * UsageSummaryCircularDiagramBinding extends, rather than plain views.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class UsageSummaryDiagramsBinding extends ViewDataBinding {

  protected app.usage.UsageSummaryViewModel viewModel;

  public final Guideline guideline;

  public final CircularProgressItemBindingBase leftSection;

  public final CircularProgressItemBindingBase rightSection;

  public final ConstraintLayout root;

  protected UsageSummaryDiagramsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, CircularProgressItemBindingBase leftSection,
      CircularProgressItemBindingBase rightSection, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.leftSection = leftSection;
    this.rightSection = rightSection;
    this.root = root;
  }
}
