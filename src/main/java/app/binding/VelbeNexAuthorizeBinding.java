/*
 * Wraps a layout whose root FrameLayout holds a VelbeNexAuthenticateView, which is looked up by id
 * and passed to the base class.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import lt.bite.manobite.R;
import lv.bite.manabite.features.dashboard.pages.velbenex.views.VelbeNexAuthenticateView;

/**
 * Holds a FrameLayout with one VelbeNexAuthenticateView found by id. There are no variables or
 * observed fields, so binding only clears the dirty mask.
 */
public class VelbeNexAuthorizeBinding extends AbstractVelbeNexAuthorizeBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    private final FrameLayout container;
    private long dirtyFlags;

    public VelbeNexAuthorizeBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root at 0, and the authenticate view at 1, found through VIEWS_WITH_IDS.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private VelbeNexAuthorizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observed local fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0, (VelbeNexAuthenticateView) bindings[1]);
        // invalidateAll replaces this with 1; the next pass resets it to 0, after which
        // hasPendingBindings returns false.
        this.dirtyFlags = -1;

        container = (FrameLayout) bindings[0];
        container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero mask makes hasPendingBindings true until the next pass.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object objectId, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object object) {
        return true;
    }

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.fVelbeNexAuthorizationLayout, 1);
    }
}
