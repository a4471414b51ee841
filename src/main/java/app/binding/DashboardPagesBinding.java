/*
 * Binds a dashboard offers page to an OffersViewModel. The view model's UI-state LiveData feeds a
 * general message, a recycler of offers, a loader and an empty-state tab layout, and an included
 * offers-confirmation layout gets the same view model. Setters and change callbacks only OR bits
 * into dirtyFlags and request a rebind; executeBindings later takes the mask and zeroes it under
 * the lock, then updates only the views whose bits are set. The general message also flows back:
 * changes reported by the message layout are written into the current view-data object.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;

import lt.bite.manobite.R;
import lv.bite.manabite.customviews.EmptyDashboardTabLayout;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.dashboard.pages.DashboardPagesRecyclerView;
import message.GeneralMessage;
import offers2.OfferList;
import offers2.OffersAdapter;
import offers2.OffersViewData;
import offers2.OffersViewModel;
import translations.Translations;

public class DashboardPagesBinding extends AbstractDashboardPagesBinding {

    /**
     * Include table: slot 0 (the root) hosts the offers-confirmation layout, whose binding lands
     * in slot 5.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    private final ConstraintLayout rootLayout;
    private final GreenLoaderProgressBar progressBar;
    private final EmptyDashboardTabLayout tabLayout;
    private InverseBindingListener generalMessageCallback;
    /**
     * Pending work as bits: 1 the UI-state LiveData changed, 2 the included confirmation binding
     * changed, 4 a new view model was set, 8 a full invalidation. Guarded by synchronized(this).
     */
    private long dirtyFlags;

    public DashboardPagesBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills six slots from the views' binding tags and the include; slots 3 to 5
        // go to the base class and 0 to 2 to the private fields below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private DashboardPagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields, matching ids 0 (the UI-state LiveData) and
        // 1 (the included binding) handled in onFieldChange.
        super(bindingComponent, root, 2,
                (GeneralMessageLayout) bindings[4],
                (OffersConfirmationBinding) bindings[5],
                (DashboardPagesRecyclerView) bindings[3]);

        // Inverse path for the message layout: each link from view model to LiveData to its
        // current value is null-checked, and if any is null the change is dropped. The value is
        // changed in place, so no new LiveData value is posted.
        this.generalMessageCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                GeneralMessage generalMessage = generalMessageLayout.getGeneralMessage();
                OffersViewModel model = viewModel;
                if (model != null) {
                    LiveData<OffersViewData> data = model.getUiState();
                    if (data != null) {
                        OffersViewData value = data.getValue();
                        if (value != null) {
                            value.setGeneralMessage(generalMessage);
                        }
                    }
                }
            }
        };
        // invalidateAll at the end of the constructor replaces this with 8, so the first pass runs
        // every block, including the one that attaches the listener.
        this.dirtyFlags = -1;

        generalMessageLayout.setTag(null);
        // Registers the include so its changes reach onFieldChange as local field 1.
        setContainedBinding(offersConfirmation);
        recyclerView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        progressBar = (GreenLoaderProgressBar) bindings[1];
        progressBar.setTag(null);
        tabLayout = (EmptyDashboardTabLayout) bindings[2];
        tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long flags;
        String translationsMessageText = null;
        GeneralMessage generalMessage = null;
        ArrayList<OfferList.DashboardPageItem> availableOffers = null;
        String selectedMsisdn = null;
        Translations translations = null;
        boolean hasNoOffers = false;
        boolean isLoading = false;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        OffersViewModel model = viewModel;

        // 13 keeps bits 1, 4 and 8, so a LiveData update, a new view model or a full invalidation
        // all re-read the view data. E.g. after setViewModel flags is 4: 13&4 and 12&4 are
        // non-zero but 8&4 is zero, so the listener is left as it was.
        long offersFlags = 13L & flags;
        if (offersFlags != 0) {
            LiveData<OffersViewData> data = null;
            if (model != null) {
                data = model.getUiState();
            }
            // Observes the LiveData as local field 0 so its updates come back through
            // onFieldChange; passing null drops the previous observation.
            updateLiveDataRegistration(0, data);

            OffersViewData viewData = null;
            if (data != null) {
                viewData = data.getValue();
            }
            // With no view data every value stays null or false, so the loader and empty tab are
            // hidden and the adapter receives a null list.
            if (viewData != null) {
                hasNoOffers = viewData.getHasNoOffers();
                isLoading = viewData.isLoading();
                translations = viewData.getTexts();
                generalMessage = viewData.getGeneralMessage();
                availableOffers = viewData.getOffers();
                selectedMsisdn = viewData.getSelectedMsisdn();
            }
            if (translations != null) {
                translationsMessageText = translations.getText("empty_view_message_offers");
            }
        }
        if (offersFlags != 0) {
            GeneralMessageLayout.setGeneralMessage(generalMessageLayout, generalMessage);
            BindingAdaptersKt.applyTranslations(recyclerView, translations);
            OffersAdapter.bind(recyclerView, availableOffers, selectedMsisdn);
            BindingAdaptersKt.setVisible(progressBar, isLoading);
            EmptyDashboardTabLayout.setText(tabLayout, translationsMessageText);
            BindingAdaptersKt.setVisible(tabLayout, hasNoOffers);
        }
        // The inverse listener is attached only when the full-invalidation bit is set.
        if ((flags & 8L) != 0) {
            GeneralMessageLayout.setGeneralMessageListener(generalMessageLayout, generalMessageCallback);
        }
        if ((flags & 12L) != 0) {
            offersConfirmation.setModel(model);
        }
        // Runs the include's own pending bindings in this same pass, whether or not any bit above
        // was set.
        ViewDataBinding.executeBindingsOn(offersConfirmation);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include also counts, because executeBindings here is what flushes
        // it.
        if (offersConfirmation.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits are replaced; 8 passes every mask tested in
            // executeBindings.
            dirtyFlags = 8L;
        }
        offersConfirmation.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeOffersConfirmation((OffersConfirmationBinding) object, fieldId);
        }
        // fieldId 0 from either source means the whole object changed; other ids return false, so
        // no rebind is requested.
        return onChangeData((androidx.lifecycle.MutableLiveData<OffersViewData>) object, fieldId);
    }

    private boolean onChangeData(androidx.lifecycle.MutableLiveData<OffersViewData> field, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeOffersConfirmation(OffersConfirmationBinding field, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // No mask in executeBindings tests bit 2; the rebind it triggers only reaches
            // executeBindingsOn for the include.
            dirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // The include gets the same owner so its own LiveData observations follow the same
        // lifecycle.
        offersConfirmation.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean variableSet = true;
        // Variable id 4 is the view model; any other id returns false.
        if (4 == variableId) {
            setViewModel((OffersViewModel) obj);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(OffersViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        // Tells observers of this binding that variable 4 changed, then schedules the rebind.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(6);
        INCLUDES.setIncludes(0, new String[]{"layout_offers_confirmation"}, new int[]{5}, new int[]{R.layout.layout_offers_confirmation});
        // No view is looked up by id; every slot comes from a binding tag or the include.
        VIEWS_WITH_IDS = null;
    }
}
