/*
 * Connects a credit-card payment screen to its view model. It observes two LiveData values from
 * the view model, one holding card state and one holding the amount to pay, and pushes their
 * contents into the switch, card list, amount selector and texts. A nested new-card binding
 * receives the same view model. Changes flow back in two ways: two inverse listeners write the
 * switch state and the selected amount into the current LiveData values, and three callbacks
 * forward delete, select and tooltip events to the view model. setViewModel, LiveData updates and
 * invalidateAll set bits in a dirty-flag word and request a rebind; executeBindings reads and
 * clears those bits under the object lock and updates only the views tied to them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import lv.bite.manabite.customviews.defaultswitch.DefaultSwitch;
import lv.bite.manabite.features.payment.amountselector.PaymentAmountSelectorLayout;
import lv.bite.manabite.features.payment.creditcard.PaymentCreditCardRecyclerView;

public class PaymentCreditCardBinding extends PaymentCreditCardBindingBase implements callback.OnDeleteCreditCardCallback.Listener, callback.ClickHandler.Listener, callback.OnCreditCardSelectCallback.Listener {

    /**
     * Slot 1, the content container, includes the new-card layout. Its binding lands in slot 10 of
     * the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * These three views are not exposed by the base class. The card icon receives the tooltip
     * click listener.
     */
    private final ConstraintLayout rootContainer;
    private final ConstraintLayout contentContainer;
    private final ImageView cardIcon;
    /**
     * These callback objects are built once in the constructor and attached in executeBindings
     * only when the rebind-all bit is set.
     */
    private final payment.creditcard.OnDeleteCreditCardListener deleteCreditCardListener;
    private final View.OnClickListener clickListener;
    private final payment.creditcard.OnCreditCardSelectListener creditCardSelectListener;
    /**
     * These are two-way listeners. The rebind-all pass hands them to the save-card switch and the
     * amount selector.
     */
    private InverseBindingListener cardSaveSwitchListener;
    private InverseBindingListener amountChangeListener;
    // 0x1: payment state, 0x2: payment view data, 0x4: included layout, 0x8: view model, 0x10: rebind all
    private long dirtyFlags = -1L;

    static {
        // 15 is the total number of slots, matching the count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, new String[] {"layout_payment_credit_card_new"}, new int[] {10}, new int[] {lt.bite.manobite.R.layout.layout_payment_credit_card_new});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(lt.bite.manobite.R.id.imageView4, 11);
        sViewsWithIds.put(lt.bite.manobite.R.id.imageView5, 12);
        sViewsWithIds.put(lt.bite.manobite.R.id.barrier3, 13);
        sViewsWithIds.put(lt.bite.manobite.R.id.imageView2, 14);
    }

    public PaymentCreditCardBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds));
    }

    private PaymentCreditCardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Three local fields are observed: index 0 is the payment-state LiveData, 1 is the amount
        // LiveData and 2 is the included binding, as dispatched in onFieldChange.
        super(bindingComponent, view, 3
                , (Barrier) bindings[13]
                , (ConstraintLayout) bindings[5]
                , (DefaultSwitch) bindings[9]
                , (PaymentCreditCardNewBinding) bindings[10]
                , (PaymentAmountSelectorLayout) bindings[3]
                , (PaymentCreditCardRecyclerView) bindings[4]
                , (TextView) bindings[2]
                , (ImageView) bindings[14]
                , (ImageView) bindings[11]
                , (ImageView) bindings[12]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
        );
        // Runs when the switch's checked state changes and writes it into the
        // PaymentCreditCardViewData held by getPaymentState. If the view model, the LiveData or
        // its value is null, the change is dropped. Only the held object is changed; no value is
        // set on the LiveData itself.
        this.cardSaveSwitchListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                Boolean checked = PaymentCreditCardBinding.this.saveCardSwitch.isSwitchChecked();
                payment.creditcard.PaymentCreditCardViewModel viewModel = PaymentCreditCardBinding.this.viewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    LiveData liveData = viewModel.getPaymentState();
                    boolean liveDataNotNull = liveData != null;
                    if (liveDataNotNull) {
                        payment.creditcard.PaymentCreditCardViewData viewData = (payment.creditcard.PaymentCreditCardViewData) liveData.getValue();
                        boolean viewDataNotNull = viewData != null;
                        if (viewDataNotNull) {
                            viewData.setSaveNewCardInfo(checked);
                        }
                    }
                }
            }
        };
        // Runs when the selector's amount changes and writes it into the InitiatePaymentViewData
        // held by getInitiatePaymentViewLiveData. A null anywhere along that chain drops the
        // change, and the LiveData is not given a new value.
        this.amountChangeListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                float amount = PaymentCreditCardBinding.this.amountSelector.getAmount();
                payment.creditcard.PaymentCreditCardViewModel viewModel = PaymentCreditCardBinding.this.viewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    LiveData liveData = viewModel.getInitiatePaymentViewLiveData();
                    boolean liveDataNotNull = liveData != null;
                    if (liveDataNotNull) {
                        payment.InitiatePaymentViewData viewData = (payment.InitiatePaymentViewData) liveData.getValue();
                        boolean viewDataNotNull = viewData != null;
                        if (viewDataNotNull) {
                            viewData.setAmount(amount);
                        }
                    }
                }
            }
        };
        // The tags these views carried in the layout are cleared once mapping has found them.
        this.newCardOnlyContainer.setTag(null);
        this.saveCardSwitch.setTag(null);
        // Makes this binding the parent of the included new-card binding.
        setContainedBinding(this.includedLayout);
        this.amountSelector.setTag(null);
        this.creditCardRecyclerView.setTag(null);
        this.descriptionText.setTag(null);
        this.rootContainer = (ConstraintLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.contentContainer = (ConstraintLayout) bindings[1];
        this.contentContainer.setTag(null);
        this.cardIcon = (ImageView) bindings[8];
        this.cardIcon.setTag(null);
        this.saveCardInfoDescriptionText.setTag(null);
        this.saveCardInfoTitleText.setTag(null);
        // Tags the root view with this binding so the binding can be looked up from the view.
        setRootTag(view);
        // listeners
        this.deleteCreditCardListener = new callback.OnDeleteCreditCardCallback(this, 2);
        this.clickListener = new callback.ClickHandler(this, 3);
        this.creditCardSelectListener = new callback.OnCreditCardSelectCallback(this, 1);
        // invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the rebind-all bit is set. Every mask tested in executeBindings includes 0x10,
            // so this one bit reruns all of its blocks.
            dirtyFlags = 0x10L;
        }
        // The included binding is invalidated as well, so a full invalidation also reaches the
        // new-card views.
        this.includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here. It is run by
        // executeBindingsOn at the end of executeBindings.
        if (this.includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (4 == variableId) {
            setViewModel((payment.creditcard.PaymentCreditCardViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(payment.creditcard.PaymentCreditCardViewModel viewModel) {
        // The view model is stored before the bit is set, so the rebind sees the new one. Bit 0x8
        // makes executeBindings re-read both LiveData values and pass the model on to the included
        // layout.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        // Property id 4 is the same id that setVariable accepts.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes its LiveData with the same lifecycle as this
        // one.
        this.includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onCardDataChanged(MutableLiveData<payment.creditcard.PaymentCreditCardViewData> viewDataMutableLiveData, int fieldId) {
        // Only fieldId 0, the whole-value change that a LiveData observer reports, sets the bit.
        // Any other id returns false and requests no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onAmountDataChanged(MutableLiveData<payment.InitiatePaymentViewData> paymentViewDataMutableLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onIncludedLayoutChanged(PaymentCreditCardNewBinding viewBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 match the indexes used in updateLiveDataRegistration in executeBindings. Id
        // 2 is the included binding; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onCardDataChanged((MutableLiveData) object, fieldId);
            case 1 :
                return onAmountDataChanged((MutableLiveData) object, fieldId);
            case 2 :
                return onIncludedLayoutChanged((PaymentCreditCardNewBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock. A change arriving during the pass therefore
        // sets fresh bits and triggers another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        payment.creditcard.PaymentCreditCardViewModel viewModel = this.viewModel;
        // The null, false and 0 defaults set below only reach views through blocks gated by the
        // same masks as the reads. A skipped read is therefore never written out.
        boolean isAddingNewCardOnly = false;
        boolean saveNewCardInfo;
        String saveCardInfoTitleText;
        String descriptionText;
        String saveCardInfoDescriptionText;
        float amount;
        translations.Translations texts;
        String titleText;
        ArrayList<app.datasources.CreditCard> creditCards;
        boolean paymentAvailable;
        pelderio.PeldeRio.MsisdnType msisdnType;
        Integer selectedAdaptedCardId;
        // 0x1b is 0x1, 0x2, 0x8 and 0x10 combined: any change that affects either LiveData read.
        // For example, after setViewModel alone the flags are 0x8, so both inner reads run, the
        // listener block (0x10) is skipped and the included layout receives the model.
        if ((dirtyFlags & 0x1bL) != 0L) {
            // 0x19 covers a payment-state change, a new view model or a full rebind. An amount
            // change alone (0x2) skips this read.
            if ((dirtyFlags & 0x19L) != 0L) {
                LiveData paymentCardData;
                if (viewModel != null) {
                    paymentCardData = viewModel.getPaymentState();
                } else {
                    paymentCardData = null;
                }
                // Moves local field 0 onto whichever LiveData the current model returns. With a
                // null model, the earlier registration is dropped.
                updateLiveDataRegistration(0, paymentCardData);
                payment.creditcard.PaymentCreditCardViewData paymentCardDataGetValue;
                if (paymentCardData != null) {
                    paymentCardDataGetValue = (payment.creditcard.PaymentCreditCardViewData) paymentCardData.getValue();
                } else {
                    paymentCardDataGetValue = null;
                }
                if (paymentCardDataGetValue != null) {
                    creditCards = paymentCardDataGetValue.getCreditCards();
                    selectedAdaptedCardId = paymentCardDataGetValue.getSelectedCreditCardId();
                    isAddingNewCardOnly = paymentCardDataGetValue.isAddingNewCardOnly();
                    texts = paymentCardDataGetValue.getTexts();
                    paymentAvailable = paymentCardDataGetValue.getPaymentAvailable();
                    saveNewCardInfo = paymentCardDataGetValue.getSaveNewCardInfo();
                } else {
                    saveNewCardInfo = false;
                    creditCards = null;
                    selectedAdaptedCardId = null;
                    texts = null;
                    isAddingNewCardOnly = false;
                    paymentAvailable = false;
                }
                // All three strings come from the translations object by key. They stay null when
                // there is no translations object.
                if (texts != null) {
                    saveCardInfoTitleText = texts.get("payment_credit_card_save_card_info_title");
                    descriptionText = texts.get("payment_credit_card_description");
                    saveCardInfoDescriptionText = texts.get("payment_credit_card_save_card_info_description");
                } else {
                    descriptionText = null;
                    saveCardInfoDescriptionText = null;
                    saveCardInfoTitleText = null;
                }
            } else {
                saveNewCardInfo = false;
                creditCards = null;
                descriptionText = null;
                saveCardInfoDescriptionText = null;
                selectedAdaptedCardId = null;
                texts = null;
                saveCardInfoTitleText = null;
                isAddingNewCardOnly = false;
                paymentAvailable = false;
            }
            // 0x1a covers an amount change, a new view model or a full rebind. A payment-state
            // change alone (0x1) skips this read.
            if ((dirtyFlags & 0x1aL) != 0L) {
                LiveData amountData;
                if (viewModel != null) {
                    amountData = viewModel.getInitiatePaymentViewLiveData();
                } else {
                    amountData = null;
                }
                updateLiveDataRegistration(1, amountData);
                payment.InitiatePaymentViewData amountDataGetValue;
                if (amountData != null) {
                    amountDataGetValue = (payment.InitiatePaymentViewData) amountData.getValue();
                } else {
                    amountDataGetValue = null;
                }
                // With no amount data, the selector later receives 0.0 and a null type and title.
                if (amountDataGetValue != null) {
                    amount = amountDataGetValue.getAmount();
                    titleText = amountDataGetValue.getAmountLabel();
                    msisdnType = amountDataGetValue.getMsisdnType();
                } else {
                    msisdnType = null;
                    amount = 0.0F;
                    titleText = null;
                }
            } else {
                msisdnType = null;
                amount = 0.0F;
                titleText = null;
            }
        } else {
            saveNewCardInfo = false;
            paymentAvailable = false;
            selectedAdaptedCardId = null;
            texts = null;
            descriptionText = null;
            saveCardInfoDescriptionText = null;
            creditCards = null;
            saveCardInfoTitleText = null;
            msisdnType = null;
            amount = 0.0F;
            titleText = null;
        }
        // Applies the card-state results. The new-card container's visibility follows
        // isAddingNewCardOnly, and the card list's visibility follows paymentAvailable.
        if ((dirtyFlags & 0x19L) != 0L) {
            BindingAdaptersKt.setVisible(this.newCardOnlyContainer, isAddingNewCardOnly);
            DefaultSwitch.applyCheckedState(this.saveCardSwitch, saveNewCardInfo);
            BindingAdaptersKt.setRecyclerViewItems(this.creditCardRecyclerView, creditCards);
            payment.creditcard.PaymentCreditCardAdapter.setSelectedCreditCardId(this.creditCardRecyclerView, selectedAdaptedCardId);
            BindingAdaptersKt.applyTranslations(this.creditCardRecyclerView, texts);
            BindingAdaptersKt.setVisible(this.creditCardRecyclerView, paymentAvailable);
            TextViewBindingAdapter.setText(this.descriptionText, descriptionText);
            TextViewBindingAdapter.setText(this.saveCardInfoDescriptionText, saveCardInfoDescriptionText);
            TextViewBindingAdapter.setText(this.saveCardInfoTitleText, saveCardInfoTitleText);
        }
        // Listeners are attached only on a full rebind, after construction or invalidateAll, not
        // on each data change.
        if ((dirtyFlags & 0x10L) != 0L) {
            DefaultSwitch.setChangeListener(this.saveCardSwitch, this.cardSaveSwitchListener);
            PaymentAmountSelectorLayout.setAmountListener(this.amountSelector, this.amountChangeListener);
            this.creditCardRecyclerView.setOnPaymentCreditCardSelectListener(this.creditCardSelectListener);
            this.creditCardRecyclerView.setOnPaymentDeleteCreditCardListener(this.deleteCreditCardListener);
            this.cardIcon.setOnClickListener(this.clickListener);
        }
        // 0x18 means a new view model or a full rebind. LiveData changes alone do not pass the
        // model to the included binding again.
        if ((dirtyFlags & 0x18L) != 0L) {
            this.includedLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            PaymentAmountSelectorLayout.setAmount(this.amountSelector, amount);
            PaymentAmountSelectorLayout.setMsisdnType(this.amountSelector, msisdnType);
            PaymentAmountSelectorLayout.setTitleText(this.amountSelector, titleText);
        }
        // Runs the included binding's pending work now, after it may have received the view model
        // above.
        executeBindingsOn(this.includedLayout);
    }

    // callback impls
    @Override
    public final void onSelectedAmountChanged(int sourceId , int callbackArg_0) {
        // localize variables for thread safety
        payment.creditcard.PaymentCreditCardViewModel viewModel = this.viewModel;
        // Passes the int argument to onDeleteCreditCardClicked. sourceId is not used, and a null
        // view model drops the event.
        boolean viewModelJavaLangObjectNull = viewModel != null;
        // viewModel::onDeleteCreditCardClicked
        if (viewModelJavaLangObjectNull) {

            viewModel.onDeleteCreditCardClicked(callbackArg_0);
        }
    }

    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        payment.creditcard.PaymentCreditCardViewModel viewModel = this.viewModel;
        // Calls onTooltipClicked whenever a view model is set. Neither the clicked view nor
        // sourceId is used.
        boolean viewModelJavaLangObjectNull = viewModel != null;
        // viewModel::onTooltipClicked
        if (viewModelJavaLangObjectNull) {

            viewModel.onTooltipClicked();
        }
    }

    @Override
    public final void onAmountSelected(int sourceId , int callbackArg_0) {
        // localize variables for thread safety
        payment.creditcard.PaymentCreditCardViewModel viewModel = this.viewModel;
        // Passes the int argument to onCreditCardSelected. sourceId is not used, and a null view
        // model drops the event.
        boolean viewModelJavaLangObjectNull = viewModel != null;
        // viewModel::onCreditCardSelected
        if (viewModelJavaLangObjectNull) {

            viewModel.onCreditCardSelected(callbackArg_0);
        }
    }
}
