/*
 * Binds the GDPR intro screen to GdprViewModel: the view model's live data of GdprViewData
 * supplies the heading, two intro texts, the button label and the general message, and a click on
 * the review button goes back to the view model. Changes set bits in mDirtyFlags under a lock and
 * request a rebind, and executeBindings later reads and clears those bits in one step. The live
 * data is observed through local field slot 0, so a new value reruns the text binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.gdpr.GdprViewModel;
import app.gdpr.ui.GdprViewData;

import callback.ClickHandler;

import translations.Translations;

import message.GeneralMessage;

import lt.bite.manobite.R;

import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;

public class GdprIntroBinding extends GdprIntroBindingBase implements ClickHandler.Listener {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Slots 6 and 7 come from these ids, slots 1 to 5 are filled from the layout's binding tags, and
   * slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.guideline, 6);
    sViewsWithIds.put(R.id.l_gdpr_intro_image, 7);
  }
  private final ConstraintLayout rootLayout;
  private final View.OnClickListener androidViewViewOnClickListener;
  // Inverse Binding Event Handlers
  private InverseBindingListener generalMessageListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.getGdprViewLiveData2().getValue().getGeneralMessage()
      GeneralMessage viewModelGeneralMessage = generalMessage.getGeneralMessage();
      LiveData<GdprViewData> viewModelGdprViewLiveData2 = (mViewModel != null) ? mViewModel.getGdprViewLiveData2() : null;
      GdprViewData viewModelGdprViewLiveData2GetValue = (viewModelGdprViewLiveData2 != null) ? viewModelGdprViewLiveData2.getValue() : null;

      boolean viewModelJavaLangObjectNull = false;
      viewModelJavaLangObjectNull = (viewModelGdprViewLiveData2GetValue) != (null);
      if (viewModelJavaLangObjectNull) {
        viewModelGdprViewLiveData2GetValue.setGeneralMessage(viewModelGeneralMessage);
      }
    }
  };
  // bit 0: live data, bit 1: view model, bit 2: listeners
  private long mDirtyFlags = -1;

  public GdprIntroBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private GdprIntroBinding(DataBindingComponent bindingComponent, View root,
          Object[] bindings) {
    // There is one local field slot, number 0, which updateLiveDataRegistration uses for the view
    // data live data.
    super(bindingComponent, root, 1
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        , (GeneralMessageLayout) bindings[5]
        , (TextView) bindings[1]
        , (Guideline) bindings[6]
        , (DefaultButton) bindings[3]
        , (AppCompatImageView) bindings[7]
        );
    this.secondIntroText.setTag(null);
    this.introText.setTag(null);
    this.generalMessage.setTag(null);
    this.headingText.setTag(null);
    this.reviewButton.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    androidViewViewOnClickListener = new ClickHandler(this, 1);
    // Replaces the initial -1 with bit 2 only. Because 0x7 includes bit 2, the first pass still
    // binds the texts as well as the listeners.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the flags in one locked step, so a change that arrives while views are
    // being updated sets a bit again and gets its own pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelGdprViewLiveData2GetValueTextsE3 = null;
    LiveData<GdprViewData> viewModelGdprViewLiveData2 = null;
    java.lang.String viewModelGdprViewLiveData2GetValueTextsE2 = null;
    GdprViewData viewModelGdprViewLiveData2GetValue = null;
    GeneralMessage viewModelGdprViewLiveData2GetValueGeneralMessage = null;
    java.lang.String viewModelGdprViewLiveData2GetValueTextsE = null;
    java.lang.String viewModelGdprViewLiveData2GetValueTextsE4 = null;
    GdprViewModel viewModel = mViewModel;
    Translations viewModelGdprViewLiveData2GetValueTexts = null;

    if ((dirtyFlags & 0x7L) != 0) {

        if (viewModel != null) {
          // read viewModel.getGdprViewLiveData2()
          viewModelGdprViewLiveData2 = viewModel.getGdprViewLiveData2();
        }
        // This runs even when the live data is null, which drops the observer from any previously
        // bound live data.
        updateLiveDataRegistration(0, viewModelGdprViewLiveData2);

        if (viewModelGdprViewLiveData2 != null) {
          // read viewModel.getGdprViewLiveData2().getValue()
          viewModelGdprViewLiveData2GetValue = viewModelGdprViewLiveData2.getValue();
        }

        if (viewModelGdprViewLiveData2GetValue != null) {
          // read viewModel.getGdprViewLiveData2().getValue().getGeneralMessage()
          viewModelGdprViewLiveData2GetValueGeneralMessage = viewModelGdprViewLiveData2GetValue.getGeneralMessage();
          // read viewModel.getGdprViewLiveData2().getValue().getTexts()
          viewModelGdprViewLiveData2GetValueTexts = viewModelGdprViewLiveData2GetValue.getTexts();
        }

        // Any null link in the chain from view model to texts leaves the strings null, so the
        // views are cleared rather than kept. For example, after setViewModel the flags are 0x2;
        // 0x2 & 0x7 is nonzero, so the four keys are looked up in the new texts.
        if (viewModelGdprViewLiveData2GetValueTexts != null) {
          viewModelGdprViewLiveData2GetValueTextsE = viewModelGdprViewLiveData2GetValueTexts.getText("gdpr_intro_text");
          viewModelGdprViewLiveData2GetValueTextsE2 = viewModelGdprViewLiveData2GetValueTexts.getText("gdpr_intro_heading");
          viewModelGdprViewLiveData2GetValueTextsE3 = viewModelGdprViewLiveData2GetValueTexts.getText("gdpr_intro_button_review");
          viewModelGdprViewLiveData2GetValueTextsE4 = viewModelGdprViewLiveData2GetValueTexts.getText("gdpr_intro_second_text");
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
        TextViewBindingAdapter.setText(this.secondIntroText, viewModelGdprViewLiveData2GetValueTextsE4);
        TextViewBindingAdapter.setText(this.introText, viewModelGdprViewLiveData2GetValueTextsE);
        GeneralMessageLayout.setGeneralMessage(this.generalMessage, viewModelGdprViewLiveData2GetValueGeneralMessage);
        TextViewBindingAdapter.setText(this.headingText, viewModelGdprViewLiveData2GetValueTextsE2);
        DefaultButton.setText(this.reviewButton, viewModelGdprViewLiveData2GetValueTextsE3);
    }
    // This bit is only set by invalidateAll, not by view model or live data changes, so the
    // listeners are attached once per full invalidation.
    if ((dirtyFlags & 0x4L) != 0) {
        GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, this.generalMessageListener);
        this.reviewButton.setOnClickListener(this.androidViewViewOnClickListener);
    }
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
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onDataChanged((androidx.lifecycle.MutableLiveData<GdprViewData>) object, fieldId);
    }
    return false;
  }
  private boolean onDataChanged(androidx.lifecycle.MutableLiveData<GdprViewData> Data, int fieldId) {
    // Only field id 0 marks the live data bit. Any other id is ignored and reports no change, so
    // no rebind follows.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    GdprViewModel viewModel = mViewModel;
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      viewModel.onReviewNowClicked();
    }
  }
  // variable id 4 is the view model
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false, which tells the caller the variable does not belong to this
    // layout.
    switch(variableId) {
        case 4 :
          setViewModel((GdprViewModel) variable);
          return true;
    }
    return false;
  }

  /**
   * Sets bit 1 so the next pass re-reads the live data from the new view model and moves the
   * observer to it. Passing null clears the texts and message on that pass.
   */
  public void setViewModel(GdprViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
}
