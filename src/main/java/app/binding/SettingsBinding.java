/*
 * Connects the settings screen layout to a SettingsViewModel. The constructor locates the app bar,
 * loader, message layout and seven selectable items, then creates numbered click wrappers. Setting
 * the view model, or a change of its SettingsViewData LiveData, sets dirty bits and requests a
 * rebind. executeBindings copies the current view data and its translated titles into the views,
 * and when bit 2 is set it also attaches the click and back listeners. Each item click is routed
 * by callback id to its own view-model method. The inverse message listener writes the shown
 * message back into the current view data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import callback.BackButtonListener;
import callback.ClickHandler;
import lv.bite.manabite.customviews.SelectableItemWithImage;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import message.GeneralMessage;
import settings.SettingsViewData;
import settings.SettingsViewModel;
import translations.Translations;
import lt.bite.manobite.R;

public class SettingsBinding extends binding.ActivitySettingsBinding implements BackButtonListener.BackButtonHandler, ClickHandler.Listener {

	// bit 0: view data changed, bit 1: view model changed, bit 2: listeners need binding
	private long mDirtyFlags = -1;
	/**
	 * No included layouts, so only this layout's views are mapped.
	 */
	private static final IncludedLayouts sIncludes = null;
	/**
	 * The image view and the two guidelines have ids but no binding expressions, so they fill
	 * slots 11 to 13. Slot 0 is the root, and slots 1 to 10 are the views the layout tags for
	 * binding.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.imageView, 11);
		sViewsWithIds.put(R.id.guideline5, 12);
		sViewsWithIds.put(R.id.guideline6, 13);
	}

	/**
	 * Not passed to the base constructor, so it is kept here from slot 0.
	 */
	private final ConstraintLayout rootLayout;
	/**
	 * Each wrapper is created once in the constructor and attached only in a pass where bit 2 is
	 * set.
	 */
	private final appbar.BackButtonListener backButtonCallback;
	private final View.OnClickListener passphraseClickCallback;
	private final View.OnClickListener paymentSettingsClickCallback;
	private final View.OnClickListener fullVersionClickCallback;
	private final View.OnClickListener profileSettingsClickCallback;
	private final View.OnClickListener logoutClickCallback;
	private final View.OnClickListener dorleRexClickCallback;
	private final View.OnClickListener appSettingsClickCallback;

	public SettingsBinding(DataBindingComponent bindingComponent, View root) {
		// 14 slots cover indices 0 to 13, the highest index in sViewsWithIds.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
	}

	private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Observed-field count 1 matches the one LiveData registered under local id 0 in
		// executeBindings.
		super(bindingComponent, root, 1
				, (lv.bite.manabite.customviews.defaultappbar.DefaultAppBar) bindings[1]
				, (lv.bite.manabite.customviews.DefaultLoader) bindings[10]
				, (lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout) bindings[9]
				, (lv.bite.manabite.customviews.SelectableItemWithImage) bindings[4]
				, (lv.bite.manabite.customviews.SelectableItemWithImage) bindings[6]
				, (lv.bite.manabite.customviews.SelectableItemWithImage) bindings[3]
				, (lv.bite.manabite.customviews.SelectableItemWithImage) bindings[8]
				, (lv.bite.manabite.customviews.SelectableItemWithImage) bindings[7]
				, (lv.bite.manabite.customviews.SelectableItemWithImage) bindings[5]
				, (lv.bite.manabite.customviews.SelectableItemWithImage) bindings[2]
				, (androidx.constraintlayout.widget.Guideline) bindings[12]
				, (androidx.constraintlayout.widget.Guideline) bindings[13]
				, (android.widget.ImageView) bindings[11]
				);
		// Clears the binding tags each view carried from the layout once mapBindings has found it.
		this.appBar.setTag(null);
		this.loader.setTag(null);
		this.generalMessageLayout.setTag(null);
		this.appSettingsItem.setTag(null);
		this.dorleRexItem.setTag(null);
		this.fullVersionItem.setTag(null);
		this.logoutItem.setTag(null);
		this.passphraseItem.setTag(null);
		this.paymentSettingsItem.setTag(null);
		this.profileSettingsItem.setTag(null);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		// The ids given here are the cases onClick switches on: 2 profile, 3 full version, 4 app
		// settings, 5 payment, 6 dorleRex, 7 passphrase, 8 logout. Id 1 is the back button.
		backButtonCallback = new BackButtonListener(this, 1);
		passphraseClickCallback = new ClickHandler(this, 7);
		paymentSettingsClickCallback = new ClickHandler(this, 5);
		fullVersionClickCallback = new ClickHandler(this, 3);
		profileSettingsClickCallback = new ClickHandler(this, 2);
		logoutClickCallback = new ClickHandler(this, 8);
		dorleRexClickCallback = new ClickHandler(this, 6);
		appSettingsClickCallback = new ClickHandler(this, 4);
		// Runs after every wrapper is assigned, so the first pass never attaches a null listener
		// field.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Replaces the initial -1 with bit 2 alone. executeBindings tests 0x7 for values
				// and 0x4 for listeners, so this one bit triggers both blocks.
				mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Stays true until executeBindings resets the flags.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Only id 4, the one passed to notifyPropertyChanged below, is handled. Other ids return
		// false.
		switch(variableId) {
			case 4 :
				setViewModel((SettingsViewModel) variable);
				return true;
		}
		return false;
	}

	/**
	 * Sets bit 1. For example, flags 0x0 become 0x2. In the next pass, 0x2 & 0x7 is nonzero, so
	 * titles, visibility and the LiveData registration are refreshed. 0x2 & 0x4 is 0, so listeners
	 * stay as they are, since they read viewModel only when clicked.
	 */
	public void setViewModel(SettingsViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(4);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local id 0 is the SettingsViewData LiveData registered in executeBindings.
		switch (localFieldId) {
			case 0 :
				return onSettingsStateChanged((androidx.lifecycle.MutableLiveData<SettingsViewData>) object, fieldId);
		}
		return false;
	}

	private boolean onSettingsStateChanged(androidx.lifecycle.MutableLiveData<SettingsViewData> settingsViewData, int fieldId) {
		// Only fieldId 0 marks bit 0. Returning true lets the base class request a rebind.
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
	protected void executeBindings() {
		// Flags are copied and cleared under the lock, so a change during the pass sets new bits
		// and schedules another pass.
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		SettingsViewModel settingsViewModel = viewModel;
		String title = null;
		String appSettingsTitle = null;
		String dorleRexTitle = null;
		String fullVersionText = null;
		String logoutTitle = null;
		String passphraseSettingsTitle = null;
		String paymentSettingsTitle = null;
		String profileSettingsTitle = null;
		GeneralMessage generalMessage = null;
		// These defaults apply when the model, LiveData or value is null. The loader and the
		// passphrase and payment items are hidden, and all titles become null. The other five
		// items have no visibility binding and keep their layout visibility.
		boolean showLoading = false;
		boolean passphraseVisible = false;
		boolean paymentSettingsVisible = false;

		if ((dirtyFlags & 0x7L) != 0) {
			LiveData<SettingsViewData> settingsViewLiveData = null;
			if (settingsViewModel != null) {
				settingsViewLiveData = settingsViewModel.getSettingsViewLiveData();
			}
			// Called even with null, so the observer moves to the current model's LiveData or is
			// removed when there is none.
			updateLiveDataRegistration(0, settingsViewLiveData);

			SettingsViewData value = null;
			if (settingsViewLiveData != null) {
				value = settingsViewLiveData.getValue();
			}

			// Local to this block because only the derived title strings are used below.
			Translations texts = null;
			if (value != null) {
				passphraseVisible = value.isPassphraseVisible();
				paymentSettingsVisible = value.isPaymentSettingsVisible();
				texts = value.getTexts();
				showLoading = value.getShowLoading();
				generalMessage = value.getGeneralMessage();
			}

			// Each title comes from its own translation key, for example the dorleRex item from
			// "gdpr_settings_screen_title". Without translations, all eight titles stay null.
			if (texts != null) {
				fullVersionText = texts.getText("settings_link_to_full_version_text");
				passphraseSettingsTitle = texts.getText("passphrase_settings_screen_title");
				appSettingsTitle = texts.getText("app_settings_screen_title");
				logoutTitle = texts.getText("settings_logout_title");
				profileSettingsTitle = texts.getText("profile_settings_screen_title");
				title = texts.getText("settings_title");
				paymentSettingsTitle = texts.getText("payment_settings_screen_title");
				dorleRexTitle = texts.getText("gdpr_settings_screen_title");
			}
		}
		// Entered only after invalidateAll. View-model and LiveData changes skip it.
		if ((dirtyFlags & 0x4L) != 0) {
			this.appBar.setOnBackButtonClickListener(backButtonCallback);
			// Hands the inverse listener to the message layout once, on the first full pass.
			GeneralMessageLayout.setGeneralMessageListener(this.generalMessageLayout, generalMessageListener);
			this.appSettingsItem.setOnClickListener(appSettingsClickCallback);
			this.dorleRexItem.setOnClickListener(dorleRexClickCallback);
			this.fullVersionItem.setOnClickListener(fullVersionClickCallback);
			this.logoutItem.setOnClickListener(logoutClickCallback);
			this.passphraseItem.setOnClickListener(passphraseClickCallback);
			this.paymentSettingsItem.setOnClickListener(paymentSettingsClickCallback);
			this.profileSettingsItem.setOnClickListener(profileSettingsClickCallback);
		}
		// Uses the same mask as the read block, so the views get either the freshly read values or
		// the defaults.
		if ((dirtyFlags & 0x7L) != 0) {
			DefaultAppBar.setTitle(this.appBar, title);
			BindingAdaptersKt.setVisible(this.loader, showLoading);
			GeneralMessageLayout.setGeneralMessage(this.generalMessageLayout, generalMessage);
			SelectableItemWithImage.setItemText(this.appSettingsItem, appSettingsTitle);
			SelectableItemWithImage.setItemText(this.dorleRexItem, dorleRexTitle);
			SelectableItemWithImage.setItemText(this.fullVersionItem, fullVersionText);
			SelectableItemWithImage.setItemText(this.logoutItem, logoutTitle);
			SelectableItemWithImage.setItemText(this.passphraseItem, passphraseSettingsTitle);
			// Only these two items have bound visibility; each is set right after its text.
			BindingAdaptersKt.setVisible(this.passphraseItem, passphraseVisible);
			SelectableItemWithImage.setItemText(this.paymentSettingsItem, paymentSettingsTitle);
			BindingAdaptersKt.setVisible(this.paymentSettingsItem, paymentSettingsVisible);
			SelectableItemWithImage.setItemText(this.profileSettingsItem, profileSettingsTitle);
		}
	}

	// Writes the message shown by the layout back into the current view data
	private InverseBindingListener generalMessageListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Writes the shown message into the current SettingsViewData in place, with no
			// setValue, so no LiveData notification or rebind follows. Any null link in the chain
			// makes the call do nothing.
			GeneralMessage generalMessage = generalMessageLayout.getGeneralMessage();
			SettingsViewModel settingsViewModel = viewModel;
			if (settingsViewModel != null) {
				LiveData<SettingsViewData> settingsViewLiveData = settingsViewModel.getSettingsViewLiveData();
				if (settingsViewLiveData != null) {
					SettingsViewData value = settingsViewLiveData.getValue();
					if (value != null) {
						value.setGeneralMessage(generalMessage);
					}
				}
			}
		}
	};

	@Override
	public final void onClick(int callbackId, View view){
		// Each case reads viewModel at click time and does nothing if it is null. Unknown ids
		// reach default and are ignored.
		switch (callbackId) {
			case 2: {
				SettingsViewModel settingsViewModel = viewModel;
				if (settingsViewModel != null) {
					settingsViewModel.onProfileSettingsClicked();
				}
				break;
			}
			case 3: {
				SettingsViewModel settingsViewModel = viewModel;
				if (settingsViewModel != null) {
					settingsViewModel.onLinkToFullVersionClicked();
				}
				break;
			}
			case 4: {
				SettingsViewModel settingsViewModel = viewModel;
				if (settingsViewModel != null) {
					settingsViewModel.onAppSettingsClicked();
				}
				break;
			}
			case 5: {
				SettingsViewModel settingsViewModel = viewModel;
				if (settingsViewModel != null) {
					settingsViewModel.onPaymentSettingsClicked();
				}
				break;
			}
			case 6: {
				SettingsViewModel settingsViewModel = viewModel;
				if (settingsViewModel != null) {
					settingsViewModel.onDorleRexClicked();
				}
				break;
			}
			case 7: {
				SettingsViewModel settingsViewModel = viewModel;
				if (settingsViewModel != null) {
					settingsViewModel.onPassphraseClicked();
				}
				break;
			}
			case 8: {
				SettingsViewModel settingsViewModel = viewModel;
				if (settingsViewModel != null) {
					settingsViewModel.onLogoutClicked();
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public final void onBackButtonClick(int callbackId){
		// Reached from backButtonCallback, id 1. The press is dropped if no view model is set.
		SettingsViewModel settingsViewModel = viewModel;
		if (settingsViewModel != null) {
			settingsViewModel.onBackButtonClicked();
		}
	}
}
