/*
 * Binds a tariff-plan summary screen to a YourPlanViewModel. The screen holds a general message
 * area, contract term, validity, prices, plan name, a summary card with a footer link, four
 * service-group labels, a loader and a spacer. executeBindings reads the value of getState() and
 * its translations, then sets each view's text and, through the visibility adapters, whether it
 * shows. mGeneralMessageCallback carries message changes from the layout back into the same
 * view-data object. Dirty bits are 0x1 when the observed state LiveData emits, 0x2 when a view
 * model is set, and 0x4 on full invalidation, which alone attaches the message listener.
 */
package app.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.tariffplan.YourPlanViewData;
import app.tariffplan.YourPlanViewModel;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import message.GeneralMessage;
import translations.Translations;

public class YourPlanBinding extends InvoiceSummaryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 18 to 28 are containers and a barrier found by id only; they reach the base class
        // but carry no expressions, so none of them get tag clearing below.
        sViewsWithIds.put(R.id.f_your_plan_cl_container, 18);
        sViewsWithIds.put(R.id.f_tariff_plan_top_information_barrier, 19);
        sViewsWithIds.put(R.id.f_your_plan_details_cl_container, 20);
        sViewsWithIds.put(R.id.f_your_plan_cl_data_main_container, 21);
        sViewsWithIds.put(R.id.f_your_plan_cl_data_container, 22);
        sViewsWithIds.put(R.id.f_your_plan_cl_calls_main_container, 23);
        sViewsWithIds.put(R.id.f_your_plan_cl_calls_container, 24);
        sViewsWithIds.put(R.id.f_your_plan_cl_messages_main_container, 25);
        sViewsWithIds.put(R.id.f_your_plan_cl_messages_container, 26);
        sViewsWithIds.put(R.id.f_your_plan_cl_speeds_main_container, 27);
        sViewsWithIds.put(R.id.f_your_plan_cl_speeds_container, 28);
    }

    // views
    private final FrameLayout mRootLayout;
    /**
     * These labels, the loader and the spacer are held here rather than in the base class, and
     * each gets its text or visibility in executeBindings.
     */
    private final TextView mDataLabel;
    private final TextView mCallsLabel;
    private final TextView mSmsLabel;
    private final TextView mSpeedsLabel;
    private final GreenLoaderProgressBar mLoader;
    private final Space mSpace;
    // Inverse Binding Event Handlers
    private InverseBindingListener mGeneralMessageCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes the message shown by the layout into the current view data; a null view
            // model, LiveData or value drops the change.
            GeneralMessage messageValue = generalMessageLayout.getGeneralMessage();
            YourPlanViewModel viewModel = YourPlanBinding.this.viewModel;
            if (viewModel != null) {
                // Uses getState(), the same LiveData executeBindings observes, so the write
                // targets the value object the bindings read from.
                LiveData<YourPlanViewData> data = viewModel.getState();
                if (data != null) {
                    YourPlanViewData value = data.getValue();
                    if (value != null) {
                        value.setGeneralMessage(messageValue);
                    }
                }
            }
        }
    };
    // state
    private long mDirtyFlags = -1L;

    public YourPlanBinding(DataBindingComponent bindingComponent, View root) {
        // 29 slots: the root at 0, the expression views 1 to 17, and the id-only views 18 to 28.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private YourPlanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; field 0 is the state LiveData.
        super(bindingComponent, root, 1
                , (GeneralMessageLayout) bindings[15]
                , (TextView) bindings[10]
                , (View) bindings[9]
                , (Barrier) bindings[19]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[23]
                , (ConstraintLayout) bindings[18]
                , (LinearLayout) bindings[22]
                , (LinearLayout) bindings[21]
                , (LinearLayout) bindings[26]
                , (LinearLayout) bindings[25]
                , (LinearLayout) bindings[28]
                , (LinearLayout) bindings[27]
                , (CardView) bindings[1]
                , (ConstraintLayout) bindings[20]
                , (TextView) bindings[16]
        );
        this.generalMessageLayout.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.fifthText.setTag(null);
        this.sixthText.setTag(null);
        this.summaryCard.setTag(null);
        this.footerText.setTag(null);
        // The root is a FrameLayout in slot 0; slot 8 is a Space and slot 17 is the loader.
        this.mRootLayout = (FrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mDataLabel = (TextView) bindings[11];
        this.mDataLabel.setTag(null);
        this.mCallsLabel = (TextView) bindings[12];
        this.mCallsLabel.setTag(null);
        this.mSmsLabel = (TextView) bindings[13];
        this.mSmsLabel.setTag(null);
        this.mSpeedsLabel = (TextView) bindings[14];
        this.mSpeedsLabel.setTag(null);
        this.mLoader = (GreenLoaderProgressBar) bindings[17];
        this.mLoader.setTag(null);
        this.mSpace = (Space) bindings[8];
        this.mSpace.setTag(null);
        setRootTag(root);
        // Bit 0x4 from invalidateAll makes the first pass push every value and attach the message
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x4; since 0x4 lies inside the 0x7 value mask, no other
                // bit is needed for a full refresh.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still owed; executeBindings resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 4 reaches setViewModel; other ids return false.
        if (4 == variableId) {
            setViewModel((YourPlanViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(YourPlanViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass call getState on the new view model and move the
            // observation to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the state LiveData; other local ids are ignored.
                return onChangeViewModel((MutableLiveData<YourPlanViewData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(MutableLiveData<YourPlanViewData> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Field id 0 sets bit 0x1 and returns true to request a rebind; other
                        // field ids change nothing.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen under the lock, so bits set while views are being updated are
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelStateValueTextsUserPlanServiceGroupSpeeds = null;
        boolean viewModelStateValueShowDiscount = false;
        String viewModelStateValueContractTerm = null;
        boolean viewModelStateValueAdditionalServices = false;
        String viewModelStateValueTextsUserPlanServiceGroupData = null;
        String viewModelStateValuePlanPrice = null;
        boolean viewModelStateValueIncludedServices = false;
        String viewModelStateValueDiscountPrice = null;
        Translations viewModelStateValueTexts = null;
        String viewModelStateValuePlanName = null;
        String viewModelStateValueTextsUserPlanServiceGroupCalls = null;
        SpannableStringBuilder viewModelStateValueLinkToFullVersionText = null;
        LiveData<YourPlanViewData> viewModelState = null;
        String viewModelStateValueTextsUserPlanPriceLabel = null;
        String viewModelStateValueTextsUserPlanServiceGroupSms = null;
        GeneralMessage viewModelStateValueGeneralMessage = null;
        YourPlanViewModel viewModel = this.viewModel;
        String viewModelStateValueValidUntilDate = null;
        boolean viewModelStateValueContractTermEmpty = false;
        boolean viewModelStateValueHasRestrictions = false;
        boolean viewModelStateValueExtraOptions = false;
        YourPlanViewData viewModelStateValue = null;
        boolean viewModelStateValueHasDiscountPrice = false;
        boolean viewModelStateValueNorsaVelPending = false;
        boolean viewModelStateValueNorsaVel = false;
        boolean viewModelStateValueContractTermExists = false;
        String viewModelStateValueValidUntilLabel = null;
        boolean viewModelStateValueValidUntilVisible = false;

        // Any of the three bits re-reads the whole state; the reads are not split per bit, so even
        // a view-model swap refreshes every view.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.state
                    viewModelState = viewModel.getState();
                }
                // Moves observation to the current state LiveData; with no view model it registers
                // null and stops observing.
                updateLiveDataRegistration(0, viewModelState);


                if (viewModelState != null) {
                    // read viewModel.state.value
                    viewModelStateValue = viewModelState.getValue();
                }


                // With no state value, every flag stays false and every text stays null, and those
                // defaults are applied below, so the views are cleared rather than left stale.
                if (viewModelStateValue != null) {
                    // read viewModel.state.value.includedServices
                    viewModelStateValueIncludedServices = viewModelStateValue.hasIncludedServices();
                    // read viewModel.state.value.generalMessage
                    viewModelStateValueGeneralMessage = viewModelStateValue.getGeneralMessage();
                    // read viewModel.state.value.contractTermEmpty
                    viewModelStateValueContractTermEmpty = viewModelStateValue.isContractTermEmpty();
                    // read viewModel.state.value.validUntil
                    viewModelStateValueValidUntilVisible = viewModelStateValue.shouldShowValidUntilDate();
                    // read viewModel.state.value.showDiscount
                    viewModelStateValueShowDiscount = viewModelStateValue.getShowDiscount();
                    // read viewModel.state.value.texts
                    viewModelStateValueTexts = viewModelStateValue.getTexts();
                    // read viewModel.state.value.planPrice
                    viewModelStateValuePlanPrice = viewModelStateValue.getPlanPrice();
                    // read viewModel.state.value.contractTerm
                    viewModelStateValueContractTerm = viewModelStateValue.getContractTerm();
                    // read viewModel.state.value.hasRestrictions
                    viewModelStateValueHasRestrictions = viewModelStateValue.hasRestrictions();
                    // read viewModel.state.value.contractTermExists
                    viewModelStateValueContractTermExists = viewModelStateValue.hasContractTerm();
                    // read viewModel.state.value.discountPrice
                    viewModelStateValueDiscountPrice = viewModelStateValue.getDiscountPrice();
                    // read viewModel.state.value.validUntilDate
                    viewModelStateValueValidUntilDate = viewModelStateValue.getValidUntilDate();
                    // read viewModel.state.value.additionalServices
                    viewModelStateValueAdditionalServices = viewModelStateValue.hasAdditionalServices();
                    // read viewModel.state.value.planName
                    viewModelStateValuePlanName = viewModelStateValue.getPlanName();
                    // read viewModel.state.value.norsaVel
                    viewModelStateValueNorsaVel = viewModelStateValue.hasNorsaVel();
                    // read viewModel.state.value.validUntilLabel
                    viewModelStateValueValidUntilLabel = viewModelStateValue.getValidUntilLabel();
                    // read viewModel.state.value.isNorsaVelPending
                    viewModelStateValueNorsaVelPending = viewModelStateValue.isNorsaVelPending();
                    // read viewModel.state.value.linkToFullVersionText
                    viewModelStateValueLinkToFullVersionText = viewModelStateValue.getLinkToFullVersionText();
                    // read viewModel.state.value.extraOptions
                    viewModelStateValueExtraOptions = viewModelStateValue.hasExtraOptions();
                    // read viewModel.state.value.hasDiscountPrice
                    viewModelStateValueHasDiscountPrice = viewModelStateValue.hasDiscountPrice();
                }


                // The price label and the four group labels are looked up by key in the
                // translations; without translations they stay null.
                if (viewModelStateValueTexts != null) {
                    // read viewModel.state.value.texts.user_plan_service_group_speeds
                    viewModelStateValueTextsUserPlanServiceGroupSpeeds = viewModelStateValueTexts.get("user_plan_service_group_speeds");
                    // read viewModel.state.value.texts.user_plan_price_label
                    viewModelStateValueTextsUserPlanPriceLabel = viewModelStateValueTexts.get("user_plan_price_label");
                    // read viewModel.state.value.texts.user_plan_service_group_sms
                    viewModelStateValueTextsUserPlanServiceGroupSms = viewModelStateValueTexts.get("user_plan_service_group_sms");
                    // read viewModel.state.value.texts.user_plan_service_group_calls
                    viewModelStateValueTextsUserPlanServiceGroupCalls = viewModelStateValueTexts.get("user_plan_service_group_calls");
                    // read viewModel.state.value.texts.user_plan_service_group_data
                    viewModelStateValueTextsUserPlanServiceGroupData = viewModelStateValueTexts.get("user_plan_service_group_data");
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The message is pushed before the listener is attached further down, so on the first
            // pass the layout has the value before it has the callback.
            GeneralMessageLayout.setGeneralMessage(this.generalMessageLayout, viewModelStateValueGeneralMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelStateValueContractTerm);
            // The contract term text and the divider share contractTermExists, while the spacer at
            // the end is driven by the separate contractTermEmpty flag.
            app.binding.BindingAdaptersKt.setVisible(this.titleText, viewModelStateValueContractTermExists);
            app.binding.BindingAdaptersKt.setVisible(this.divider, viewModelStateValueContractTermExists);
            // firstText shows the validity label only when shouldShowValidUntilDate is true;
            // secondText gets the date text but has no visibility binding of its own.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstText, viewModelStateValueValidUntilLabel);
            app.binding.BindingAdaptersKt.setVisible(this.firstText, viewModelStateValueValidUntilVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, viewModelStateValueValidUntilDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdText, viewModelStateValueDiscountPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthText, viewModelStateValueTextsUserPlanPriceLabel);
            // fourthText uses setInvisible, a different adapter from setVisible, and is driven by
            // hasDiscountPrice.
            app.binding.BindingAdaptersKt.setInvisible(this.fourthText, viewModelStateValueHasDiscountPrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fifthText, viewModelStateValuePlanName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sixthText, viewModelStateValuePlanPrice);
            // sixthText shows the plan price, and its visibility follows showDiscount.
            app.binding.BindingAdaptersKt.setVisible(this.sixthText, viewModelStateValueShowDiscount);
            // summaryCard and footerText share the norsaVel flag.
            app.binding.BindingAdaptersKt.setVisible(this.summaryCard, viewModelStateValueNorsaVel);
            // footerText takes a SpannableStringBuilder, so any spans in the link text reach the
            // TextView.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerText, viewModelStateValueLinkToFullVersionText);
            app.binding.BindingAdaptersKt.setVisible(this.footerText, viewModelStateValueNorsaVel);
            // Each service-group label takes its text from a translation key and its visibility
            // from a view-data flag read above; the two are read independently, so either can be
            // null or false on its own.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mDataLabel, viewModelStateValueTextsUserPlanServiceGroupData);
            app.binding.BindingAdaptersKt.setVisible(this.mDataLabel, viewModelStateValueAdditionalServices);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mCallsLabel, viewModelStateValueTextsUserPlanServiceGroupCalls);
            app.binding.BindingAdaptersKt.setVisible(this.mCallsLabel, viewModelStateValueIncludedServices);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mSmsLabel, viewModelStateValueTextsUserPlanServiceGroupSms);
            app.binding.BindingAdaptersKt.setVisible(this.mSmsLabel, viewModelStateValueExtraOptions);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mSpeedsLabel, viewModelStateValueTextsUserPlanServiceGroupSpeeds);
            app.binding.BindingAdaptersKt.setVisible(this.mSpeedsLabel, viewModelStateValueHasRestrictions);
            // The loader is visible while the isNorsaVelPending flag holds.
            app.binding.BindingAdaptersKt.setVisible(this.mLoader, viewModelStateValueNorsaVelPending);
            app.binding.BindingAdaptersKt.setVisible(this.mSpace, viewModelStateValueContractTermEmpty);
        }
        // The listener is attached only on a full invalidation; later data passes flagged 0x1 or
        // 0x2 keep the listener already set.
        if ((dirtyFlags & 0x4L) != 0) {

            GeneralMessageLayout.setGeneralMessageListener(this.generalMessageLayout, mGeneralMessageCallback);
        }
    }
}
