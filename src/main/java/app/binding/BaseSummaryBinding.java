/*
 * Binds a usage summary's total amount row to a UsageSummaryViewModel. The view model's LiveData
 * value supplies the amount, the postpaid flag and the translated title, and text typed into the
 * value view flows back into that value. dirtyFlags uses three bits: 0x1 when the observed
 * LiveData changes, 0x2 when a new view model is set, and 0x4 after invalidateAll. The setters
 * only raise bits and request a rebind. executeBindings later consumes the bits and updates the
 * views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;

import translations.Translations;

import app.usage.UsageSummaryTabsViewData;
import app.usage.UsageSummaryViewModel;

public class BaseSummaryBinding extends BalanceBinding {

  /**
   * Neither included layouts nor id-only views exist here; all three views are found through
   * binding tags.
   */
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;

  // Writes the edited amount text back into the current view data.
  private InverseBindingListener liveDataCallback =
      new InverseBindingListener() {
        @Override
        public void onChange() {
          String liveDataInObjectTotalSpentText = TextViewBindingAdapter.getTextString(valueText);
          boolean liveDataInObjectJavaLangObjectNull =
              (viewModel) != (null);
          if (liveDataInObjectJavaLangObjectNull) {

            boolean liveDataInGetChangeCount = (viewModel) != null;
            if (liveDataInGetChangeCount) {
              LiveData<UsageSummaryTabsViewData> viewData =
                  viewModel.getViewData();

              boolean liveDataSubscribe = viewData != null;
              if (liveDataSubscribe) {

                UsageSummaryTabsViewData summary =
                    viewData.getValue();
                boolean summaryJavaLangObjectNull =
                    summary != null;
                if (summaryJavaLangObjectNull) {
                  summary.setTotalAmount(liveDataInObjectTotalSpentText);
                }
              }
            }
          }
        }
      };

  /**
   * Starts with every bit set so hasPendingBindings reports work before the first bind; the
   * constructor's invalidateAll then narrows it to 0x4.
   */
  private long dirtyFlags = -1;

  public BaseSummaryBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots are mapped: 0 is the root ConstraintLayout, 1 the title text and 2 the value
    // text.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private BaseSummaryBinding(
      DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(
        bindingComponent,
        root,
        1,
        (AppCompatTextView) bindings[1],
        (ConstraintLayout) bindings[0],
        (AppCompatTextView) bindings[2]);
    this.valueText.setTag(null);
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Field id 0 is a change of the whole LiveData value; it sets bit 0x1 and returns true so a
   * rebind follows, and any other id returns false.
   */
  private boolean onSummaryChanged(androidx.lifecycle.MutableLiveData<UsageSummaryTabsViewData> object, int fieldId) {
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
      // Copying and clearing the flags under the lock means a change arriving during the update
      // raises fresh bits for another pass instead of being wiped.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    String liveDataInObjectTotalSpentText = null;
    Translations language = null;

    boolean summaryIsPostpaid = false;
    String summaryTotalAmount = null;

    UsageSummaryViewModel viewModel = this.viewModel;
    LiveData<UsageSummaryTabsViewData> viewData = null;
    UsageSummaryTabsViewData summary = null;

    long dirtyFlagsTemp = dirtyFlags;
    boolean summaryJavaLangObjectNull = false;
    // Any bit reloads the data. Example: a new view model sets 0x2, and 0x2 & 0x7 is non-zero, so
    // getViewData is read again and slot 0 is registered on it. A null model or LiveData registers
    // null, dropping the old observer.
    if ((dirtyFlagsTemp & 0x7L) != 0) {

      if (viewModel != null) {

        viewData = viewModel.getViewData();
      }
      updateLiveDataRegistration(0, viewData);

      if (viewData != null) {
        summary = viewData.getValue();
      }

      summaryJavaLangObjectNull = summary != null;
      // With no current value every output stays null or false, so both texts are cleared and the
      // postpaid flag passed on is false.
      if (summaryJavaLangObjectNull) {
        language = summary.getTexts();

        summaryIsPostpaid = summary.isPostpaid();
        summaryTotalAmount = summary.getTotalAmount();
      }

      if (language != null) {
        liveDataInObjectTotalSpentText = language.get("summary_total_spent");
      }
    }

    boolean summaryIsPostpaid2 = false;
    if ((dirtyFlagsTemp & 0x7L) != 0) {
      summaryIsPostpaid2 = summaryIsPostpaid;
    }
    if ((dirtyFlagsTemp & 0x7L) != 0) {

      TextViewBindingAdapter.setText(valueText, summaryTotalAmount);

      BindingAdaptersKt.setVisible(rootLayout, summaryIsPostpaid2);

      TextViewBindingAdapter.setText(titleText, liveDataInObjectTotalSpentText);
    }
    // Only bit 0x4 attaches the watcher, so data or model changes alone do not re-attach it.
    if ((dirtyFlagsTemp & 0x4L) != 0) {

      TextViewBindingAdapter.setTextWatcher(valueText, null, null, null, liveDataCallback);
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
        return onSummaryChanged((androidx.lifecycle.MutableLiveData<UsageSummaryTabsViewData>) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only variable id 4 is accepted; any other id returns false and changes nothing.
    if (4 == variableId) {
      setViewModel((UsageSummaryViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(UsageSummaryViewModel viewModel) {

    this.viewModel = viewModel;
    synchronized (this) {
      // Bit 0x2 makes executeBindings reload the data, but it does not re-attach the text watcher.
      dirtyFlags |= 0x2L;
    }
    this.notifyPropertyChanged(4);
    super.requestRebind();
  }
}
