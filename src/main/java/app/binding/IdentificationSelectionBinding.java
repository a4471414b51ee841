/*
 * Binds the screen for choosing an identification type to an AddBillingAccountOrMsisdnViewModel
 * held in presenter. The presenter's LiveData value supplies the title, the selected type,
 * translations, the continue button label and enabled state, a general message and the loading
 * flag. Two inverse listeners write the chosen type and the shown message back into that value.
 * Three handlers forward back, type-select and continue events to the presenter. dirtyFlags uses
 * 0x1 for a LiveData change, 0x2 for a new presenter and 0x4 after invalidateAll, and
 * executeBindings consumes the bits.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;

import app.addbilling.AddBillingAccountOrMsisdnViewData;
import app.addbilling.AddBillingAccountOrMsisdnViewModel;

import callback.BackButtonListener;
import callback.ClickHandler;
import callback.IdentificationTypeSelectHandler;

import identification.IdentificationType;
import identification.OnIdentificationTypeSelectListener;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.addbillingaccountormsisdn.identificationtypeselector.IdentificationTypeSelector;

import translations.Translations;

import message.GeneralMessage;

public class IdentificationSelectionBinding extends BaseIdentificationBinding
    implements BackButtonListener.BackButtonHandler, IdentificationTypeSelectHandler.Listener, ClickHandler.Listener {

  private static final IncludedLayouts sIncludes = null;
  /**
   * Views without a binding tag are found by resource id: the image goes to slot 6 and the
   * container FrameLayout to slot 7.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imageView, 6);
    sViewsWithIds.put(R.id.a_add_billing_account_or_msisd_fl_container, 7);
  }

  /**
   * Slot 0 of the mapped views; kept here because the superclass constructor takes no root layout
   * argument.
   */
  private final ConstraintLayout rootLayout;
  private final appbar.BackButtonListener backButtonListener;
  private final OnIdentificationTypeSelectListener identificationTypeListener;
  // Writes the selected identification type back into the current view data.
  private InverseBindingListener identificationTypeCallback =
      new InverseBindingListener() {
        @Override
        public void onChange() {
          IdentificationType identificationTypeLiveData =
              identificationTypeSelector.getIdentificationType();
          boolean liveDataInObjectJavaLangObjectNull =
              (presenter) != (null);
          if (liveDataInObjectJavaLangObjectNull) {

            boolean liveDataInGetChangeCount = (presenter) != null;
            if (liveDataInGetChangeCount) {
              LiveData<AddBillingAccountOrMsisdnViewData> details =
                  presenter.getIdentificationTypeLiveData();

              boolean liveDataSubscribe = details != null;
              if (liveDataSubscribe) {

                AddBillingAccountOrMsisdnViewData detailsHolder =
                    details.getValue();
                boolean detailsJavaLangObjectNull =
                    detailsHolder != null;
                if (detailsJavaLangObjectNull) {
                  detailsHolder.setIdentificationType(identificationTypeLiveData);
                }
              }
            }
          }
        }
      };
  // Writes the shown general message back into the current view data.
  private InverseBindingListener generalMessageCallback =
      new InverseBindingListener() {
        @Override
        public void onChange() {
          GeneralMessage generalMessageLiveData =
              generalMessageLayout.getGeneralMessage();
          boolean liveDataInObjectJavaLangObjectNull =
              (presenter) != (null);
          if (liveDataInObjectJavaLangObjectNull) {

            boolean liveDataInGetChangeCount = (presenter) != null;
            if (liveDataInGetChangeCount) {
              LiveData<AddBillingAccountOrMsisdnViewData> details =
                  presenter.getIdentificationTypeLiveData();

              boolean liveDataSubscribe = details != null;
              if (liveDataSubscribe) {

                AddBillingAccountOrMsisdnViewData detailsHolder =
                    details.getValue();
                boolean detailsJavaLangObjectNull =
                    detailsHolder != null;
                if (detailsJavaLangObjectNull) {
                  detailsHolder.setGeneralMessage(generalMessageLiveData);
                }
              }
            }
          }
        }
      };
  private final View.OnClickListener clickListener;
  /**
   * All bits start set so the binding counts as pending until the first executeBindings.
   */
  private long dirtyFlags = -1;

  public IdentificationSelectionBinding(DataBindingComponent bindingComponent, View root) {
    // Eight slots are mapped. Slot 0 is the root; slots 1 to 5 are the tagged app bar, type
    // selector, continue button, message and loader; slots 6 and 7 come from sViewsWithIds.
    this(
        bindingComponent,
        root,
        mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private IdentificationSelectionBinding(
      DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(
        bindingComponent,
        root,
        1,
        (DefaultAppBar) bindings[1],
        (FrameLayout) bindings[7],
        (IdentificationTypeSelector) bindings[2],
        (DefaultButton) bindings[3],
        (GeneralMessageLayout) bindings[4],
        (DefaultLoader) bindings[5],
        (ImageView) bindings[6]);
    this.appBar.setTag(null);
    this.identificationTypeSelector.setTag(null);
    this.continueButton.setTag(null);
    this.generalMessageLayout.setTag(null);
    this.loader.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);

    // Each handler gets its own source id (1 back, 2 type select, 3 click) that it passes back
    // here; the callbacks ignore it because each kind is wired to one view.
    backButtonListener = new BackButtonListener(this, 0x1);
    identificationTypeListener = new IdentificationTypeSelectHandler(this, 0x2);
    clickListener = new ClickHandler(this, 0x3);
    invalidateAll();
  }

  /**
   * Only field id 0, a change of the whole LiveData value, sets bit 0x1 and returns true; other
   * ids are ignored.
   */
  private boolean onDetailsChanged(
      androidx.lifecycle.MutableLiveData<AddBillingAccountOrMsisdnViewData> object, int fieldId) {
    switch (fieldId) {
      case 0:
        {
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
    long dirtyFlags;
    synchronized (this) {
      // Clearing the flags under the lock keeps a change made during binding from being wiped;
      // that change raises new bits and causes another pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    IdentificationType summaryIdentificationType = null;
    String detailsTitle = null;

    String summaryContinueButtonLabel = null;
    boolean summaryIsContinueButtonEnabled = false;
    Translations summaryTexts = null;

    GeneralMessage summaryGeneralMessage = null;
    boolean summaryIsLoading = false;

    AddBillingAccountOrMsisdnViewModel presenter = this.presenter;
    LiveData<AddBillingAccountOrMsisdnViewData> details = null;
    AddBillingAccountOrMsisdnViewData summary = null;

    boolean detailsJavaLangObjectNull = false;

    long dirtyFlagsTemp3 = dirtyFlags;
    // Any bit reloads the presenter's LiveData and re-registers slot 0 on it. A null presenter or
    // LiveData registers null, dropping the previous observer.
    if ((dirtyFlagsTemp3 & 0x7L) != 0) {

      if (presenter != null) {

        details = presenter.getIdentificationTypeLiveData();
      }
      updateLiveDataRegistration(0, details);

      if (details != null) {
        summary = details.getValue();
      }

      detailsJavaLangObjectNull = summary != null;
      // With no current value every output keeps its default. The title, label and message are
      // cleared, the continue button is disabled, and the loader gets false.
      if (detailsJavaLangObjectNull) {
        detailsTitle = summary.getTitle();
        summaryIdentificationType = summary.getIdentificationType();
        summaryContinueButtonLabel = summary.getContinueButtonLabel();
        summaryIsContinueButtonEnabled = summary.getContinueButtonEnabled();

        summaryGeneralMessage = summary.getGeneralMessage();
        summaryIsLoading = summary.getLoading();
        summaryTexts = summary.getTexts();
      }
    }

    // Listeners are attached only under bit 0x4, so a presenter change (0x2) or data change (0x1)
    // leaves the first attached ones in place.
    if ((dirtyFlagsTemp3 & 0x4L) != 0) {

      appBar.setOnBackButtonClickListener(backButtonListener);

      IdentificationTypeSelector.bindClickListeners(identificationTypeSelector, identificationTypeCallback);
      identificationTypeSelector.setOnIdentificationTypeSelectListener(identificationTypeListener);

      continueButton.setOnClickListener(clickListener);

      GeneralMessageLayout.setGeneralMessageListener(generalMessageLayout, generalMessageCallback);
    }
    // Runs on every pass that reloaded data, so swapping the presenter alone also refreshes all
    // seven view properties.
    if ((dirtyFlagsTemp3 & 0x7L) != 0) {

      DefaultAppBar.setTitle(appBar, detailsTitle);

      IdentificationTypeSelector.setTypeOrDefault(identificationTypeSelector, summaryIdentificationType);

      BindingAdaptersKt.applyTranslations(identificationTypeSelector, summaryTexts);

      continueButton.setEnabled(summaryIsContinueButtonEnabled);

      DefaultButton.setText(continueButton, summaryContinueButtonLabel);

      GeneralMessageLayout.setGeneralMessage(generalMessageLayout, summaryGeneralMessage);

      BindingAdaptersKt.setVisible(loader, summaryIsLoading);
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
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onDetailsChanged((androidx.lifecycle.MutableLiveData<AddBillingAccountOrMsisdnViewData>) object, fieldId);
    }
    return false;
  }

  @Override
  public final void onBackButtonClick(int sourceId) {

    // The field is read once into a local so the check and the call see the same presenter; with
    // no presenter the back click does nothing.
    AddBillingAccountOrMsisdnViewModel presenter = this.presenter;

    boolean presenterJavaLangObjectNull = false;

    presenterJavaLangObjectNull = (presenter) != (null);
    if (presenterJavaLangObjectNull) {

      presenter.onBackButtonClicked();
    }
  }

  @Override
  public final void onIdentificationTypeSelect(int sourceId) {

    // A null presenter turns the type selection event into a no-op.
    AddBillingAccountOrMsisdnViewModel presenter = this.presenter;

    boolean presenterJavaLangObjectNull = false;

    presenterJavaLangObjectNull = (presenter) != (null);
    if (presenterJavaLangObjectNull) {

      presenter.onIdentificationTypeSelected();
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only id 4 is accepted; other ids return false with no change.
    if (4 == variableId) {
      setPresenter((AddBillingAccountOrMsisdnViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Marks bit 0x2, notifies observers of property 4 and requests a rebind. The pending rebind then
   * moves the LiveData registration to the new presenter.
   */
  public void setPresenter(AddBillingAccountOrMsisdnViewModel Presenter) {

    this.presenter = Presenter;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    this.notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {

    // Continue clicks reach the presenter only when one is set; the clicked view argument is
    // unused.
    AddBillingAccountOrMsisdnViewModel presenter = this.presenter;

    boolean presenterJavaLangObjectNull = false;

    presenterJavaLangObjectNull = (presenter) != (null);
    if (presenterJavaLangObjectNull) {

      presenter.onContinueClicked();
    }
  }
}
