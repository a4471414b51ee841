/*
 * Connects the login screen layout to a LoginViewModel. The constructor finds the views through
 * mapBindings, creates numbered callback wrappers and marks everything dirty. A new view model, or
 * a change in its LoginViewData LiveData, sets dirty bits and requests a rebind. executeBindings
 * then copies the current LoginViewData and its translations into the views, and it attaches
 * listeners only when bit 2 is set. User actions flow back through onClick, onBackButtonClick and
 * onLoginTypeSelected to the view model. The two inverse listeners write the selector's login type
 * and the shown message into the current view data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.login.LoginViewData;
import app.login.LoginViewModel;
import callback.BackButtonListener;
import callback.ClickHandler;
import callback.LoginTypeListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.auth.LoginMethod;
import app.auth.OnLoginTypeSelectListener;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import lv.bite.manabite.features.login.logintypeselector.LoginTypeSelector;
import message.GeneralMessage;
import translations.Translations;

public class LoginBinding extends LoginBaseBinding implements BackButtonListener.BackButtonHandler, ClickHandler.Listener, LoginTypeListener.LoginTypeHandler {

	// bit 0: view data changed, bit 1: view model changed, bit 2: listeners need binding
	private long mDirtyFlags = -1;
	/**
	 * No included layouts, so mapBindings only walks this layout's own views.
	 */
	private static final IncludedLayouts sIncludes = null;
	/**
	 * Views that have ids but no binding expressions land in slots 8 to 12. The lower slots hold
	 * the views the layout tags for binding, and slot 0 holds the root.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.a_register_sv_scrollview, 8);
		sViewsWithIds.put(R.id.a_login_fl_container, 9);
		sViewsWithIds.put(R.id.a_login_wv_banklink_webview, 10);
		sViewsWithIds.put(R.id.imageView, 11);
		sViewsWithIds.put(R.id.a_login_tv_forgot_password, 12);
	}

	/**
	 * Not passed to the base constructor, so it is kept here; it comes from slot 0.
	 */
	private final ConstraintLayout rootLayout;
	/**
	 * Each wrapper is created once in the constructor and attached to its view only in a pass
	 * where bit 2 is set.
	 */
	private final appbar.BackButtonListener backButtonCallback;
	private final View.OnClickListener loginClickCallback;
	private final OnLoginTypeSelectListener loginTypeSelectCallback;
	private final View.OnClickListener registerClickCallback;

	public LoginBinding(DataBindingComponent bindingComponent, View root) {
		// 13 slots cover indices 0 to 12, the highest index used in sViewsWithIds.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
	}

	private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Observed-field count 1 matches the single LiveData that executeBindings registers under
		// local id 0.
		super(bindingComponent, root, 1
				, (lv.bite.manabite.customviews.DefaultButton) bindings[3]
				, (lv.bite.manabite.customviews.defaultappbar.DefaultAppBar) bindings[1]
				, (lv.bite.manabite.customviews.DefaultLoader) bindings[7]
				, (android.widget.FrameLayout) bindings[9]
				, (lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout) bindings[6]
				, (lv.bite.manabite.features.login.logintypeselector.LoginTypeSelector) bindings[2]
				, (android.widget.TextView) bindings[5]
				, (android.webkit.WebView) bindings[10]
				, (android.widget.ScrollView) bindings[8]
				, (android.widget.ImageView) bindings[11]
				, (android.widget.TextView) bindings[4]
				, (android.widget.TextView) bindings[12]
				);
		// Clears the binding tag each view carried from the layout once mapBindings has located
		// it.
		this.loginButton.setTag(null);
		this.appBar.setTag(null);
		this.loader.setTag(null);
		this.generalMessageLayout.setTag(null);
		this.loginTypeSelector.setTag(null);
		this.registerLink.setTag(null);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.loginText.setTag(null);
		setRootTag(root);
		// The numbers given to the wrappers are the callback ids the handlers receive: 3 and 4 are
		// the cases in onClick, and 1 and 2 go to the back and login-type handlers.
		backButtonCallback = new BackButtonListener(this, 1);
		loginClickCallback = new ClickHandler(this, 3);
		loginTypeSelectCallback = new LoginTypeListener(this, 2);
		registerClickCallback = new ClickHandler(this, 4);
		// Called last, so all callbacks and fields are assigned before the first rebind is
		// requested.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Replaces the initial -1. Setting only bit 2 still causes a full pass, because
				// executeBindings tests the mask 0x7, which includes bit 2; that first pass sets
				// the view values and attaches the listeners.
				mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Stays true from any setter or LiveData change until executeBindings resets the flags
			// to 0.
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Only id 4 is accepted, the same id passed to notifyPropertyChanged in setViewModel. Any
		// other id returns false, which tells the caller this layout has no such variable.
		switch(variableId) {
			case 4 :
				setViewModel((LoginViewModel) variable);
				return true;
		}
		return false;
	}

	/**
	 * Sets bit 1. For example, flags at 0 become 0x2. Then 0x2 & 0x7 is nonzero, so the values are
	 * rebound and the LiveData is re-registered against the new model. 0x2 & 0x4 is 0, so
	 * listeners are not reattached; they read viewModel at click time anyway.
	 */
	public void setViewModel(LoginViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(4);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local id 0 is the registration made by updateLiveDataRegistration(0, ...) in
		// executeBindings.
		switch (localFieldId) {
			case 0 :
				return onLoginStateChanged((androidx.lifecycle.MutableLiveData<LoginViewData>) object, fieldId);
		}
		return false;
	}

	private boolean onLoginStateChanged(androidx.lifecycle.MutableLiveData<LoginViewData> loginViewData, int fieldId) {
		// Only fieldId 0 sets bit 0. Returning true lets the base class request a rebind; any
		// other id returns false and causes no rebind.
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
		// The flags are copied and cleared under the lock, so a change that arrives during the
		// pass sets fresh bits and leads to another pass instead of being lost.
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		LoginViewModel loginViewModel = viewModel;
		// These defaults are pushed to the views whenever the model, the LiveData or its value is
		// null: the button is disabled and hidden, the loader is hidden and the texts are null.
		boolean loginButtonEnabled = false;
		String loginButtonText = null;
		Translations texts = null;
		LoginMethod loginType = null;
		boolean isLoading = false;
		boolean loginButtonVisible = false;
		boolean showSmartId = false;
		GeneralMessage generalMessage = null;
		String registerLinkText = null;
		String appBarTitle = null;
		String loginTextValue = null;

		if ((dirtyFlags & 0x7L) != 0) {
			LiveData<LoginViewData> loginViewData = null;
			if (loginViewModel != null) {
				loginViewData = loginViewModel.getLoginViewData();
			}
			// Runs even when loginViewData is null, so the observer always follows the current
			// model: the previous registration is replaced, or dropped for null.
			updateLiveDataRegistration(0, loginViewData);

			LoginViewData value = null;
			if (loginViewData != null) {
				value = loginViewData.getValue();
			}

			if (value != null) {
				texts = value.getTexts();
				loginType = value.getLoginType();
				loginButtonEnabled = value.getLoginButtonEnabled();
				isLoading = value.getLoading();
				loginButtonVisible = value.getLoginButtonVisible();
				showSmartId = value.getShowSmartId();
				generalMessage = value.getGeneralMessage();
			}

			// Without translations, all four strings stay null and the views receive null text.
			if (texts != null) {
				loginTextValue = texts.get("email_login_text");
				loginButtonText = texts.get("email_login_button_login");
				registerLinkText = texts.get("email_login_register_link_text");
				appBarTitle = texts.get("login_screen_title");
			}
		}
		// Uses the same mask as the read above, so the views get either the freshly read values or
		// the defaults.
		if ((dirtyFlags & 0x7L) != 0) {
			this.loginButton.setEnabled(loginButtonEnabled);
			DefaultButton.setText(this.loginButton, loginButtonText);
			BindingAdaptersKt.setVisible(this.loginButton, loginButtonVisible);
			DefaultAppBar.setTitle(this.appBar, appBarTitle);
			BindingAdaptersKt.setVisible(this.loader, isLoading);
			GeneralMessageLayout.setGeneralMessage(this.generalMessageLayout, generalMessage);
			LoginTypeSelector.applyLoginType(this.loginTypeSelector, loginType);
			LoginTypeSelector.applySmartIdEnabled(this.loginTypeSelector, showSmartId);
			BindingAdaptersKt.applyTranslations(this.loginTypeSelector, texts);
			TextViewBindingAdapter.setText(this.registerLink, registerLinkText);
			TextViewBindingAdapter.setText(this.loginText, loginTextValue);
		}
		// True only after invalidateAll. setViewModel and LiveData changes leave this block
		// skipped.
		if ((dirtyFlags & 0x4L) != 0) {
			this.loginButton.setOnClickListener(loginClickCallback);
			this.appBar.setOnBackButtonClickListener(backButtonCallback);
			// The inverse listeners are handed to the view adapters here, so they take effect only
			// from the first full pass onward.
			GeneralMessageLayout.setGeneralMessageListener(this.generalMessageLayout, generalMessageListener);
			LoginTypeSelector.bindClickListeners(this.loginTypeSelector, loginTypeListener);
			this.loginTypeSelector.setOnLoginTypeSelectListener(loginTypeSelectCallback);
			this.registerLink.setOnClickListener(registerClickCallback);
		}
	}

	// Writes the message shown by the layout back into the current view data
	private InverseBindingListener generalMessageListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Changes the current LoginViewData object in place instead of calling setValue, so no
			// LiveData change is sent and no rebind follows. Nothing happens if the model, the
			// LiveData or its value is null.
			GeneralMessage generalMessage = generalMessageLayout.getGeneralMessage();
			LoginViewModel loginViewModel = viewModel;
			if (loginViewModel != null) {
				LiveData<LoginViewData> loginViewData = loginViewModel.getLoginViewData();
				if (loginViewData != null) {
					LoginViewData value = loginViewData.getValue();
					if (value != null) {
						value.setGeneralMessage(generalMessage);
					}
				}
			}
		}
	};
	// Writes the login type chosen in the selector back into the current view data
	private InverseBindingListener loginTypeListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			// Same chain as generalMessageListener: the selected type is stored on the current
			// value in place, and any null link ends the call silently.
			LoginMethod loginType = loginTypeSelector.getLoginType();
			LoginViewModel loginViewModel = viewModel;
			if (loginViewModel != null) {
				LiveData<LoginViewData> loginViewData = loginViewModel.getLoginViewData();
				if (loginViewData != null) {
					LoginViewData value = loginViewData.getValue();
					if (value != null) {
						value.setLoginType(loginType);
					}
				}
			}
		}
	};

	@Override
	public final void onLoginTypeSelected(int callbackId){
		// callbackId is not checked, because only one wrapper, id 2, routes here. The call is
		// dropped if no view model is set.
		LoginViewModel loginViewModel = viewModel;
		if (loginViewModel != null) {
			loginViewModel.onLoginTypeSelected();
		}
	}

	@Override
	public final void onClick(int callbackId, View view){
		// Ids 3 and 4 come from loginClickCallback and registerClickCallback. Any other id falls
		// through and does nothing.
		switch (callbackId) {
			case 3: {
				LoginViewModel loginViewModel = viewModel;
				if (loginViewModel != null) {
					loginViewModel.onLoginClicked();
				}
				break;
			}
			case 4: {
				LoginViewModel loginViewModel = viewModel;
				if (loginViewModel != null) {
					loginViewModel.onRegisterClicked();
				}
				break;
			}
		}
	}

	@Override
	public final void onBackButtonClick(int callbackId){
		// Reached from backButtonCallback, id 1. A null view model makes the press a no-op.
		LoginViewModel loginViewModel = viewModel;
		if (loginViewModel != null) {
			loginViewModel.onBackButtonClicked();
		}
	}
}
