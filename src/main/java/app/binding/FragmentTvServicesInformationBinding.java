package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import lt.bite.manobite.R;
import lv.bite.manabite.features.dashboard.pages.tvservices.TvServicesBannerLayout;
import lv.bite.manabite.features.dashboard.pages.tvservices.TvServicesCardLayout;
import translations.Translations;
import tvservices.GetItNowClickListener;
import tvservices2.TvServicesInformationViewData;
import tvservices2.TvServicesInformationViewModel;

/**
 * Binds TvServicesInformationViewModel.viewData to the TV information page: the banner's title,
 * subtitle and image (the "no plan" ones while the account has no TV service, with the button
 * that asks the view model to open the offer), and the texts of banner and card. The fragment
 * hands the first service to the card.
 */
public class FragmentTvServicesInformationBinding extends TvServicesInformationViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.f_tv_services_information_banner, 1);
        sViewsWithIds.put(R.id.f_tv_services_information_card, 2);
    }

    public FragmentTvServicesInformationBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: root 0, the banner and the card.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentTvServicesInformationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TvServicesBannerLayout) bindings[1]
            , (TvServicesCardLayout) bindings[2]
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
                setViewModel((TvServicesInformationViewModel) variable);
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

    public void setViewModel(final TvServicesInformationViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.tvServicesBanner.setOnGetItNowButtonClickListener(new GetItNowClickListener() {
                @Override
                public void onClick() {
                    viewModel.onGetItNowClicked();
                }
            });
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TvServicesInformationViewModel viewModel = mViewModel;
        MutableLiveData<TvServicesInformationViewData> liveData = null;
        TvServicesInformationViewData viewData = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                liveData = viewModel.getViewData();
            }
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                viewData = liveData.getValue();
            }
            if (viewData != null && !viewData.getLoading()) {
                Translations texts = viewData.getTexts();
                this.tvServicesBanner.onTranslationsUpdated(texts);
                this.tvServicesCard.onTranslationsUpdated(texts);
                TvServicesBannerLayout.bindTitle(this.tvServicesBanner, viewData.getBannerTitle());
                TvServicesBannerLayout.bindSubtitle(this.tvServicesBanner, viewData.getBannerSubtitle());
                TvServicesBannerLayout.bindButtonVisible(this.tvServicesBanner, viewData.getHasNoTvServices());
                // Like a binding adapter, the image is requested again only when its link changes.
                String imageLink = viewData.getBannerImageLink();
                if (boundImageLink == null || !boundImageLink.equals(imageLink)) {
                    boundImageLink = imageLink;
                    TvServicesBannerLayout.bindImageUrl(this.tvServicesBanner, imageLink);
                }
            }
        }
    }
    private String boundImageLink;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.viewData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
