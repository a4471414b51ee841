package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.blocking.BlockingViewData;
import app.blocking.BlockingViewModel;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import translations.TranslationsUpdateListener;

/**
 * Binds BlockingViewModel.state to the service blocking card: the general message, the lock shown
 * without the permission to edit the plan, the services and the texts handed to the list's adapter, and the
 * clickable "full version" link text; the right icon opens the description tooltip.
 */
public class FragmentBlockingBinding extends CardListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fragment_blocking_general_message, 1);
        sViewsWithIds.put(R.id.fragment_blocking_card, 2);
        sViewsWithIds.put(R.id.fragment_blocking_left_icon, 3);
        sViewsWithIds.put(R.id.fragment_blocking_right_icon, 4);
        sViewsWithIds.put(R.id.fragment_blocking_list, 5);
        sViewsWithIds.put(R.id.fragment_blocking_title, 6);
        sViewsWithIds.put(R.id.fragment_blocking_subtitle, 7);
        sViewsWithIds.put(R.id.fragment_blocking_divider, 8);
    }

    public FragmentBlockingBinding(DataBindingComponent bindingComponent, View root) {
        // 9 slots: root 0, then the eight views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentBlockingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (GeneralMessageLayout) bindings[1]
            , (CardView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (View) bindings[8]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (4 == variableId) {
                setViewModel((BlockingViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    public void setViewModel(final BlockingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.rightIcon.setOnClickListener(v -> viewModel.onTooltipClicked());
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BlockingViewModel viewModel = this.viewModel;
        MutableLiveData<BlockingViewData> state = null;
        BlockingViewData viewData = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                state = viewModel.getState();
            }
            updateLiveDataRegistration(0, state);
            if (state != null) {
                viewData = state.getValue();
            }
            GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewData != null ? viewData.getGeneralMessage() : null);
            this.leftIcon.setVisibility(viewData != null && viewData.getLockVisible() ? View.VISIBLE : View.GONE);
            this.titleText.setText(viewData != null ? viewData.getLinkToFullVersionText() : null);
            if (viewData != null && this.list.getAdapter() instanceof TranslationsUpdateListener) {
                ((TranslationsUpdateListener) this.list.getAdapter()).onTranslationsUpdated(viewData.getTexts());
            }
            if (viewData != null && this.list.getAdapter() instanceof DataHolder) {
                ((DataHolder<ArrayList<?>>) this.list.getAdapter()).setData(new ArrayList<>(viewData.getBlockingServices()));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.state
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
