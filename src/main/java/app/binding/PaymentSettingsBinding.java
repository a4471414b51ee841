/*
 * Binds a payment settings layout to a PaymentSettingsViewModel: the model's
 * PaymentSettingsViewData LiveData supplies card number, holder, description, loader state,
 * visibility flags, a general message and translated titles, and clicks on the app bar back
 * button, the back icon and the continue button call back into the model. Invalidation, a new view
 * model or a LiveData change set bits in dirtyFlags, and executeBindings reads and clears them,
 * reapplying every value when any bit is set and attaching listeners only on full invalidation.
 * rebindCallback writes the message layout's message back into the current view data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import appbar.BackButtonListener;
import callback.ClickHandler;
import message.GeneralMessage;
import app.payment2.PaymentSettingsViewData;
import app.payment2.PaymentSettingsViewModel;
import translations.Translations;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public class PaymentSettingsBinding extends PaymentSettingsBaseBinding implements
    ClickHandler.Listener, callback.BackButtonListener.BackButtonHandler {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 11 to 14 hold views found by id that have no expressions; slots 0 to 10 of the
    // fifteen-slot array come from binding tags that the constructor clears.
    sViewsWithIds.put(lt.bite.manobite.R.id.guideline12, 11);
    sViewsWithIds.put(lt.bite.manobite.R.id.guideline13, 12);
    sViewsWithIds.put(lt.bite.manobite.R.id.a_payment_settings_wv_webview, 13);
    sViewsWithIds.put(lt.bite.manobite.R.id.imageView, 14);
  }

  // views
  private final ConstraintLayout rootLayout;
  /**
   * Kept by this class rather than passed to the base constructor; they come from slots 10, 8 and
   * 9.
   */
  private final GeneralMessageLayout generalMessage;
  private final DefaultButton continueButton;
  private final DefaultLoader loader;
  // listeners
  private final View.OnClickListener deleteCardListener;
  private final View.OnClickListener retryListener;
  private final BackButtonListener backListener;
  // Writes the message held by the general message layout back into the current view data
  private InverseBindingListener rebindCallback = new InverseBindingListener() {
    @Override
    public void onChange() {
      GeneralMessage generalMessageGetterlistenerImpl =
          PaymentSettingsBinding.this.generalMessage.getGeneralMessage();
      PaymentSettingsViewModel viewModel = PaymentSettingsBinding.this.viewModel;
      // If the model, its LiveData or the current value is null, the layout's message is dropped.
      if (viewModel != null) {
        LiveData<PaymentSettingsViewData> viewDataLiveData = viewModel.getUiState();
        if (viewDataLiveData != null) {
          PaymentSettingsViewData viewData = viewDataLiveData.getValue();
          if (viewData != null) {
            viewData.setGeneralMessage(generalMessageGetterlistenerImpl);
          }
        }
      }
    }
  };
  /**
   * Bits: 0x1 a LiveData change seen through slot 0, 0x2 a new view model, 0x4 a full
   * invalidation; the initial -1 sets them all so the first pass binds everything including
   * listeners.
   */
  private long dirtyFlags = -1L;

  public PaymentSettingsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private PaymentSettingsBinding(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The 1 reserves the single observer slot in which executeBindings registers the getUiState
    // LiveData.
    super(bindingComponent, root, 1,
        (DefaultAppBar) bindings[1],
        (TextView) bindings[7],
        (ConstraintLayout) bindings[2],
        (WebView) bindings[13],
        (Guideline) bindings[11],
        (Guideline) bindings[12],
        (ImageView) bindings[14],
        (ImageView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[3],
        (TextView) bindings[6]);
    this.appBar.setTag(null);
    this.subtitleText.setTag(null);
    this.contentLayout.setTag(null);
    this.backIcon.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.generalMessage = (GeneralMessageLayout) bindings[10];
    this.generalMessage.setTag(null);
    this.continueButton = (DefaultButton) bindings[8];
    this.continueButton.setTag(null);
    this.loader = (DefaultLoader) bindings[9];
    this.loader.setTag(null);
    this.cardNumberText.setTag(null);
    this.cardTitleText.setTag(null);
    this.cardHolderText.setTag(null);
    setRootTag(root);
    // listeners
    this.deleteCardListener = new ClickHandler(this, 2);
    // Source ids 2 and 3 pick the branch in onClick. The id 1 given to the back
    // listener is ignored by its handler.
    this.retryListener = new ClickHandler(this, 3);
    this.backListener = new callback.BackButtonListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 falls inside both masks checked in executeBindings, 0x7 and 0x4, so an invalidation
      // reapplies values and listeners.
      dirtyFlags = 4L;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (4 == variableId) {
      setViewModel((PaymentSettingsViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(PaymentSettingsViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // Bit 0x2 matches 0x7 but not 0x4: a new model reapplies all values but leaves the listeners
      // as they were; they read this.viewModel only when clicked.
      dirtyFlags |= 2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onViewDataChanged((androidx.lifecycle.MutableLiveData<PaymentSettingsViewData>) object, fieldId);
    }
    return false;
  }

  private boolean onViewDataChanged(
      androidx.lifecycle.MutableLiveData<PaymentSettingsViewData> ViewData,
      int fieldId) {
    switch (fieldId) {
      // Field id 0 means the LiveData's whole value changed; it sets 0x1 and returns true so a
      // rebind is requested, while other ids are ignored.
      case 0: {
        synchronized (this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Snapshot and clear under the lock so bits set during this pass survive for the next one.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Defaults apply when the model, LiveData or value is null: each visibility flag and the
    // loader flag is false and every text and the message are null.
    boolean viewDataCreditCardExists = false;
    boolean viewDataAddCardVisible = false;
    Translations viewDataText = null;
    boolean viewDataLoader = false;
    String viewDataCardNumberText = null;
    String textStringSErrorGeneralContentFromTextsTextPayment_settings_screen_title = null;
    String textStringSErrorGeneralContentFromTextsTextPayment_settings_card_title = null;
    String textStringSErrorGeneralContentFromTextsTextPayment_settings_add_card_button = null;
    String viewDataCardHolderText = null;
    PaymentSettingsViewModel viewModel = this.viewModel;
    GeneralMessage viewDataGeneralMessage = null;
    String viewDataDescriptionText = null;
    if ((dirtyFlags & 0x7L) != 0) {
      LiveData<PaymentSettingsViewData> viewDataLiveData;
      if (viewModel != null) {
        // read viewModel.getUiState()
        viewDataLiveData = viewModel.getUiState();
      } else {
        viewDataLiveData = null;
      }
      // Run on each pass so the observer follows the current LiveData, or is dropped when the
      // model or its LiveData is null.
      updateLiveDataRegistration(0, viewDataLiveData);

      PaymentSettingsViewData viewData = null;
      if (viewDataLiveData != null) {
        // read viewModel.getUiState().getValue()
        viewData = viewDataLiveData.getValue();
      }

      if (viewData != null) {
        viewDataCreditCardExists = viewData.hasCreditCard();
        viewDataAddCardVisible = viewData.isAddCardVisible();
        viewDataGeneralMessage = viewData.getGeneralMessage();
        viewDataCardNumberText = viewData.getFormattedCardNumber();
        viewDataDescriptionText = viewData.getSettingsDescription();
        viewDataLoader = viewData.isLoading();
        viewDataText = viewData.getTexts();
        viewDataCardHolderText = viewData.getCardHolder();
      }

      // Without a Translations object the title, card title and button label stay null and are
      // passed on as null below.
      if (viewDataText != null) {
        textStringSErrorGeneralContentFromTextsTextPayment_settings_screen_title =
            viewDataText.get("payment_settings_screen_title");
        textStringSErrorGeneralContentFromTextsTextPayment_settings_card_title =
            viewDataText.get("payment_settings_card_title");
        textStringSErrorGeneralContentFromTextsTextPayment_settings_add_card_button =
            viewDataText.get("payment_settings_add_card_button");
      }
    }
    if ((dirtyFlags & 0x4L) != 0) {
      this.appBar.setOnBackButtonClickListener(this.backListener);
      // A click on backIcon goes through source id 2 to onDeleteCreditCardClicked, and a click on
      // continueButton through id 3 to onAddCardClicked.
      this.backIcon.setOnClickListener(this.deleteCardListener);
      GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, rebindCallback);
      this.continueButton.setOnClickListener(this.retryListener);
    }
    // Every value is written whenever any of the three bits is set; unlike a split by masks, no
    // group is skipped.
    if ((dirtyFlags & 0x7L) != 0) {
      DefaultAppBar.setTitle(this.appBar,
          textStringSErrorGeneralContentFromTextsTextPayment_settings_screen_title);
      TextViewBindingAdapter.setText(this.subtitleText, viewDataDescriptionText);
      // The subtitle and the continue button both follow isAddCardVisible, while the card block
      // follows hasCreditCard, so both can show at once if the view data sets both flags.
      BindingAdaptersKt.setVisible(this.subtitleText, viewDataAddCardVisible);
      BindingAdaptersKt.setVisible(this.contentLayout, viewDataCreditCardExists);
      GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewDataGeneralMessage);
      DefaultButton.setText(this.continueButton,
          textStringSErrorGeneralContentFromTextsTextPayment_settings_add_card_button);
      BindingAdaptersKt.setVisible(this.continueButton, viewDataAddCardVisible);
      BindingAdaptersKt.setVisible(this.loader, viewDataLoader);
      TextViewBindingAdapter.setText(this.cardNumberText, viewDataCardNumberText);
      TextViewBindingAdapter.setText(this.cardTitleText,
          textStringSErrorGeneralContentFromTextsTextPayment_settings_card_title);
      TextViewBindingAdapter.setText(this.cardHolderText, viewDataCardHolderText);
    }
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    // Source ids not listed here are ignored; each branch does nothing while no view model is set.
    switch (sourceId) {
      case 2: {
        PaymentSettingsViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          viewModel.onDeleteCreditCardClicked();
        }
        break;
      }
      case 3: {
        PaymentSettingsViewModel viewModel = this.viewModel;
        if (viewModel != null) {
          viewModel.onAddCardClicked();
        }
        break;
      }
    }
  }

  @Override
  public final void onBackButtonClick(int sourceId) {
    PaymentSettingsViewModel viewModel = this.viewModel;
    if (viewModel != null) {
      viewModel.onBackButtonClicked();
    }
  }
}
