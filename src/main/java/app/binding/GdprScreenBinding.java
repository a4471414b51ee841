/*
 * Connects a GDPR screen layout to a GdprViewModel: the model's GdprViewData LiveData drives the
 * loader flag, the general message and the translated texts of the navigation buttons and view
 * pager, and agree, disagree and back clicks call back into the model. Changes are recorded as
 * bits in dirtyFlags by setViewModel, invalidateAll and the LiveData observers, and
 * executeBindings reads and clears them, refreshing only the groups whose bits are set.
 * rebindCallback writes the message layout's message back into the current view data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.tabs.TabLayout;

import callback.AgreeClickListener;
import callback.BackClickListener;
import callback.DisagreeClickListener;
import app.gdpr.GdprViewModel;
import message.GeneralMessage;
import pr.BackListener;
import translations.Translations;
import app.gdpr.ui.AgreeListener;
import app.gdpr.ui.DisagreeListener;
import app.gdpr.ui.GdprViewData;

import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.gdpr.gdprgnavigationbuttons.GdprNavigationButtons;
import lv.bite.manabite.features.gdpr.gdprslides.GdprViewPager;

public class GdprScreenBinding extends GdprBaseBinding implements
    DisagreeClickListener.DisagreeClickHandler, BackClickListener.BackClickHandler,
    AgreeClickListener.AgreeClickHandler {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only the dot layout is found by id, at slot 5; slots 0 to 4 of the six-slot array come from
    // the views' binding tags, which the constructor then clears.
    sViewsWithIds.put(lt.bite.manobite.R.id.a_gdpr_dot_layout, 5);
  }

  // views
  private final ConstraintLayout rootLayout;
  // listeners
  private final DisagreeListener disagreeListener;
  private final BackListener backListener;
  private final AgreeListener agreeListener;
  // Writes the message held by the general message layout back into the current view data
  private InverseBindingListener rebindCallback = new InverseBindingListener() {
    @Override
    public void onChange() {
      GeneralMessage generalMessagedGeneralMessagelistenerImpl = generalMessage
          .getGeneralMessage();
      GdprViewModel viewModel = GdprScreenBinding.this.viewModel;
      // Each link in the chain may be null; if any is, the layout's change is dropped and nothing
      // is written.
      if (viewModel != null) {
        LiveData<GdprViewData> viewModelGdprViewLiveData2 = viewModel.getGdprViewLiveData2();
        if (viewModelGdprViewLiveData2 != null) {
          GdprViewData gdprViewLiveData2 = viewModelGdprViewLiveData2.getValue();
          if (gdprViewLiveData2 != null) {
            gdprViewLiveData2.setGeneralMessage(generalMessagedGeneralMessagelistenerImpl);
          }
        }
      }
    }
  };
  /**
   * Bits: 0x1 and 0x2 mark a LiveData change seen through observer slots 0 and 1, 0x4 a new view
   * model, 0x8 a full invalidation; the initial -1 sets all of them so the first pass binds
   * everything.
   */
  private long dirtyFlags = -1L;

  public GdprScreenBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private GdprScreenBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 reserves the two observer slots used by the updateLiveDataRegistration calls in
    // executeBindings.
    super(bindingComponent, root, 2,
        (DefaultLoader) bindings[4],
        (TabLayout) bindings[5],
        (GeneralMessageLayout) bindings[3],
        (GdprNavigationButtons) bindings[2],
        (GdprViewPager) bindings[1]);
    this.loader.setTag(null);
    this.generalMessage.setTag(null);
    this.navigationButtons.setTag(null);
    this.viewPager.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    this.disagreeListener = new DisagreeClickListener(this, 2);
    this.backListener = new BackClickListener(this, 3);
    this.agreeListener = new AgreeClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Setting only 0x8 still refreshes every group, since 8 falls inside each of the masks 0xd,
      // 0xe and 0x8 checked in executeBindings.
      dirtyFlags = 8L;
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
      setViewModel((GdprViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(GdprViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized (this) {
      // Bit 0x4 falls inside 0xd and 0xe, so the next pass re-reads loader, message and texts, but
      // not inside 0x8, so listeners are not attached again.
      dirtyFlags |= 4L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // Both slots register whatever getGdprViewLiveData2 returns, each under its own id; slot 0
        // updates bit 0x1 and slot 1 bit 0x2.
        return onFirstStateChanged((androidx.lifecycle.MutableLiveData<GdprViewData>) object, fieldId);
      case 1:
        return onSecondStateChanged((androidx.lifecycle.MutableLiveData<GdprViewData>) object, fieldId);
    }
    return false;
  }

  private boolean onFirstStateChanged(
      androidx.lifecycle.MutableLiveData<GdprViewData> FirstState, int fieldId) {
    switch (fieldId) {
      // Field id 0 is a change of the LiveData's whole value; it marks the loader and message
      // group dirty and returns true to request a rebind, while any other id is ignored.
      case 0: {
        synchronized (this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  private boolean onSecondStateChanged(
      androidx.lifecycle.MutableLiveData<GdprViewData> SecondState, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          dirtyFlags |= 0x2L;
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
      // Copying and clearing under the lock lets changes that arrive during this pass set fresh
      // bits for the next one.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Defaults kept when the model, its LiveData or the value is null: loader flag false, no
    // message, no texts.
    boolean gdprLoader1 = false;
    GeneralMessage gdprMessage1 = null;
    Translations gdprText1 = null;
    GdprViewModel viewModel = this.viewModel;
    if ((dirtyFlags & 0xfL) != 0) {

      // 0xd is 0x1, 0x4 and 0x8; for example a model change with flags 0x4 gives 0x4 & 0xd = 0x4,
      // so this branch runs and re-registers slot 0.
      if ((dirtyFlags & 0xdL) != 0) {
        LiveData<GdprViewData> gdprViewLiveData2OptionalField;
        if (viewModel != null) {
          // read viewModel.getGdprViewLiveData2()
          gdprViewLiveData2OptionalField = viewModel.getGdprViewLiveData2();
        } else {
          gdprViewLiveData2OptionalField = null;
        }
        // Run on each pass through this branch so the observer follows the current LiveData, or is
        // removed when it is null.
        updateLiveDataRegistration(0, gdprViewLiveData2OptionalField);

        GdprViewData gdprViewLiveData2 = null;
        if (gdprViewLiveData2OptionalField != null) {
          // read viewModel.getGdprViewLiveData2().getValue()
          gdprViewLiveData2 = gdprViewLiveData2OptionalField.getValue();
        }

        if (gdprViewLiveData2 != null) {
          // read viewModel.getGdprViewLiveData2().getValue().isLoading()
          gdprLoader1 = gdprViewLiveData2.getLoading();
          // read viewModel.getGdprViewLiveData2().getValue().getGeneralMessage()
          gdprMessage1 = gdprViewLiveData2.getGeneralMessage();
        }
      }
      // 0xe is 0x2, 0x4 and 0x8; a change seen only in slot 0 (flags 0x1) gives 0x1 & 0xe = 0 and
      // leaves the texts untouched.
      if ((dirtyFlags & 0xeL) != 0) {
        LiveData<GdprViewData> gdprViewLiveData22OptionalField;
        if (viewModel != null) {
          // read viewModel.getGdprViewLiveData2()
          gdprViewLiveData22OptionalField = viewModel.getGdprViewLiveData2();
        } else {
          gdprViewLiveData22OptionalField = null;
        }
        updateLiveDataRegistration(1, gdprViewLiveData22OptionalField);

        GdprViewData gdprViewLiveData22 = null;
        if (gdprViewLiveData22OptionalField != null) {
          // read viewModel.getGdprViewLiveData2().getValue()
          gdprViewLiveData22 = gdprViewLiveData22OptionalField.getValue();
        }

        if (gdprViewLiveData22 != null) {
          // read viewModel.getGdprViewLiveData2().getValue().getTexts()
          gdprText1 = gdprViewLiveData22.getTexts();
        }
      }
    }
    if ((dirtyFlags & 0xdL) != 0) {
      BindingAdaptersKt.setVisible(this.loader, gdprLoader1);
      GeneralMessageLayout.setGeneralMessage(this.generalMessage, gdprMessage1);
    }
    if ((dirtyFlags & 0x8L) != 0) {
      // Listeners are attached only on a full invalidation, since the listener objects are final
      // and never change.
      GeneralMessageLayout.setGeneralMessageListener(this.generalMessage, rebindCallback);
      this.navigationButtons.setGdprNavigationBackButtonListener(this.backListener);
      this.viewPager.setAgreeButtonClickListener(this.agreeListener);
      this.viewPager.setDisagreeButtonClickListener(this.disagreeListener);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      BindingAdaptersKt.applyTranslations(this.navigationButtons, gdprText1);
      BindingAdaptersKt.applyTranslations(this.viewPager, gdprText1);
    }
  }

  @Override
  public final void _internalCallbackOnDisagree(int sourceId) {
    // Each callback does nothing while no view model is set.
    GdprViewModel viewModel = this.viewModel;
    if (viewModel != null) {
      viewModel.onDisagreeButtonClick();
    }
  }

  @Override
  public final void _internalCallbackOnBack(int sourceId) {
    GdprViewModel viewModel = this.viewModel;
    if (viewModel != null) {
      viewModel.onNavigationBackButtonClick();
    }
  }

  @Override
  public final void _internalCallbackOnAgree(int sourceId) {
    GdprViewModel viewModel = this.viewModel;
    if (viewModel != null) {
      viewModel.onAgreeButtonClick();
    }
  }
}
