/*
 * Binding for a usage summary plan text line that maps a guideline, three text labels, a divider,
 * an image and the container, all located by id, and accepts a UsageSummaryViewModel variable. The
 * model is only stored: no flag is set and no rebind is requested. executeBindings writes nothing
 * to the views and only clears dirtyFlags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.usage.UsageSummaryViewModel;

import lt.bite.manobite.R;

public class UsageSummaryPlanTextLineBinding extends GuidelineTextBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    // state
    private long dirtyFlags = -1;

    public UsageSummaryPlanTextLineBinding(
            DataBindingComponent bindingComponent,
            View root
    ) {
        // Expects 7 bound views: the container at slot 0 and slots 1 to 6 from the static id
        // table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                includes, viewsWithIds));
    }

    private UsageSummaryPlanTextLineBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // A local field count of 0 leaves onFieldChange with nothing to handle. The slots go in
        // base-class order: guideline 2, amount label 3, divider 6, sum label 4, type label 1,
        // image 5, container 0.
        super(bindingComponent, root, 0
                , (Guideline) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (View) bindings[6]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[1]
                , (AppCompatImageView) bindings[5]
                , (ConstraintLayout) bindings[0]
        );

        // binding
        this.container.setTag(null);

        // set root view
        setRootTag(root);

        // run bindings
        invalidateAll();
    }

    // variable handling

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit ever set; hasPendingBindings stays true until the next pass
            // clears it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is cast to UsageSummaryViewModel and stored; any other id returns false.
        if (4 == variableId) {
            setViewModel((UsageSummaryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(UsageSummaryViewModel viewModel) {
        // Storing the model does not mark the binding dirty, so on its own it triggers no binding
        // pass.
        this.viewModel = viewModel;
    }

    // local field

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }


    // internals

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is updated; the pass only resets dirtyFlags to zero.
            this.dirtyFlags = 0;
        }
    }

    // view ids
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layout_usage_summary_plan_text_line_type_label, 1);
        viewsWithIds.put(R.id.guideline, 2);
        viewsWithIds.put(R.id.layout_usage_summary_plan_text_line_amount_label, 3);
        viewsWithIds.put(R.id.layout_usage_summary_plan_text_line_sum_label, 4);
        viewsWithIds.put(R.id.layout_usage_summary_plan_text_line_unlimited_image, 5);
        viewsWithIds.put(R.id.layout_usage_summary_plan_text_line_divider, 6);
    }
}
