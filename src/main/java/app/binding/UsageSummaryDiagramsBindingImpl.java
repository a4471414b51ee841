/*
 * Places two circular-diagram sections, both included from the same layout, beside a guideline,
 * and hands each one the same UsageSummaryViewModel. Each section is a binding of its own.
 * Invalidation, pending-work checks, the lifecycle owner and every binding pass are forwarded to
 * both sections, so parent and children stay in step. Dirty bits: 0x1 and 0x2 for changes reported
 * by the two included bindings, 0x4 for a new view model and 0x8 for a full invalidation.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.usage.UsageSummaryViewModel;
import lt.bite.manobite.R;

public class UsageSummaryDiagramsBindingImpl extends UsageSummaryDiagramsBinding  {

    // region Private
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    static {
        // Four slots in total. setIncludes on index 0, the root, declares two includes of the same
        // layout, which map to slots 1 and 2.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0,
            new String[] {"layout_usage_summary_circular_diagram", "layout_usage_summary_circular_diagram"},
            new int[] {1, 2},
            new int[] {R.layout.layout_usage_summary_circular_diagram, R.layout.layout_usage_summary_circular_diagram});
    }
    @NonNull
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        // The guideline has no binding tag, so it is found by ID and placed in slot 3.
        viewIdMap.put(R.id.guideline, 3);
    }

    private long dirtyFlags = -1L;

    // endregion

    // region Constructors

    public UsageSummaryDiagramsBindingImpl(@Nullable DataBindingComponent root, @NonNull View view) {
        this(root, view, ViewDataBinding.mapBindings(root, view, 4, includedLayouts, viewIdMap));
    }

    private UsageSummaryDiagramsBindingImpl(DataBindingComponent root, View view,
                                 Object[] bindings) {
        // localFieldCount is 2, one slot per included binding. They report back through
        // onFieldChange as local fields 0 and 1.
        super(root, view, 2
                , (Guideline) bindings[3]
                , (CircularProgressItemBindingBase) bindings[2]
                , (CircularProgressItemBindingBase) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        // Registers each section as a child of this binding, so that requests coming from it are
        // handled through this one.
        setContainedBinding(this.leftSection);
        setContainedBinding(this.rightSection);
        this.root.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        // The children are invalidated too, so a full refresh reaches their own bindings as well
        // as this one.
        rightSection.invalidateAll();
        leftSection.invalidateAll();
        requestRebind();
    }

    // endregion

    // region ViewModel

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either section counts as pending for the whole layout.
        if (rightSection.hasPendingBindings()) {
            return true;
        }
        if (leftSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UsageSummaryViewModel viewModel = this.viewModel;

        // 0xc is 0x4 | 0x8, so only a new view model or a full invalidation pushes the model into
        // the sections. For example, a child change alone leaves 0x1, and 0x1 & 0xc = 0:
        // setProgressState is skipped, but the children still run their own passes below.
        if ((dirtyFlags & 0xcL) != 0) {
            this.leftSection.setProgressState(viewModel);
            this.rightSection.setProgressState(viewModel);
        }
        // The children's pending bindings run after the view model has been handed to them, so
        // they evaluate against the current model.
        ViewDataBinding.executeBindingsOn(this.rightSection);
        ViewDataBinding.executeBindingsOn(this.leftSection);
    }

    // endregion

    // region Callbacks

    private boolean onFirstDiagramChanged(CircularProgressItemBindingBase firstDiagramRoot,
                                          int fieldId) {
        // Only field id 0 of a child marks this binding dirty; other ids return false and cause no
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSecondDiagramChanged(CircularProgressItemBindingBase secondDiagramRoot,
                                           int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object,
                                    int fieldId) {
        // Local fields 0 and 1 are the two included bindings; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onFirstDiagramChanged((CircularProgressItemBindingBase) object, fieldId);
            case 1 :
                return onSecondDiagramChanged((CircularProgressItemBindingBase) object, fieldId);
        }
        return false;
    }
    // endregion

    // region Setters

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean hasDiff = false;
        // 4 is the id of the viewModel variable
        if (4 == variableId) {
            hasDiff = true;
            // Returns true only for the viewModel id, which is the single variable this layout
            // declares.
            setViewModel((UsageSummaryViewModel) variable);
        }
        return hasDiff;
    }

    public void setViewModel(@Nullable UsageSummaryViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 is enough to make the next pass re-deliver the model to both sections.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Both sections receive the same owner, so any LiveData they observe follows this screen's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.rightSection.setLifecycleOwner(lifecycleOwner);
        this.leftSection.setLifecycleOwner(lifecycleOwner);
    }

    // endregion
}
