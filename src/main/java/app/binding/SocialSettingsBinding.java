/*
 * Binds a social-network settings screen to a SocialNetworksViewModel: an app bar, a general
 * message area, buttons, images, text views and a loader. executeBindings reads the view model's
 * LiveData value and its translations, then pushes titles, button texts, the message and the
 * loading flag into the views. User input flows back by source id: the click listeners dispatch
 * into onClick and the back-button listener into onBackButtonClick, and both call the view model.
 * mGeneralMessageCallback writes message changes into the view data. Dirty bits mean 0x1 LiveData
 * emitted, 0x2 view model set, and 0x4 full invalidation.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import appbar.BackButtonListener;
import callback.ClickHandler;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.DefaultLoader;
import lv.bite.manabite.customviews.defaultappbar.DefaultAppBar;
import lv.bite.manabite.customviews.generalmessage.GeneralMessageLayout;
import message.GeneralMessage;
import social.SocialNetworksViewData;
import social.SocialNetworksViewModel;
import translations.Translations;

public class SocialSettingsBinding extends ActionDialogBinding implements ClickHandler.Listener, callback.BackButtonListener.BackButtonHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 11 to 13 hold views reached by id only; they are passed to the base class but get
        // no expressions, listeners or tag clearing here.
        sViewsWithIds.put(R.id.imageView, 11);
        sViewsWithIds.put(R.id.a_social_networks_v_facebook, 12);
        sViewsWithIds.put(R.id.view7, 13);
    }

    // views
    private final ConstraintLayout mRootLayout;
    private final DefaultLoader mLoader;
    /**
     * Each click listener wraps this binding with its own source id. Ids 2, 3 and 4 end in
     * onFacebookLinkClicked and ids 5, 6 and 7 in onGoogleLinkClicked, so the pairing in
     * executeBindings decides which network a view opens.
     */
    private final View.OnClickListener mClickListener6;
    private final View.OnClickListener mClickListener4;
    private final View.OnClickListener mClickListener2;
    private final View.OnClickListener mClickListener7;
    private final View.OnClickListener mClickListener5;
    private final View.OnClickListener mClickListener3;
    /**
     * Created with source id 1, which onBackButtonClick receives but does not inspect.
     */
    private final BackButtonListener mBackButtonListener;
    // listeners
    private InverseBindingListener mGeneralMessageCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the message shown by the layout back into the current view data; when the
            // view model, its LiveData or the value is null, the change is dropped.
            GeneralMessage messageValue = generalMessageLayout.getGeneralMessage();
            SocialNetworksViewModel viewModel = SocialSettingsBinding.this.viewModel;
            if (viewModel != null) {
                LiveData<SocialNetworksViewData> data = viewModel.getViewData();
                if (data != null) {
                    SocialNetworksViewData value = data.getValue();
                    if (value != null) {
                    value.setGeneralMessage(messageValue);
                    }
                }
            }
        }
    };
    // state
    private long mDirtyFlags = -1L;

    public SocialSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // 14 slots: the root at 0, views 1 to 10 that carry expressions, and the id-only views 11
        // to 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private SocialSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; local field 0 holds the view model's
        // LiveData.
        super(bindingComponent, root, 1
                , (DefaultAppBar) bindings[1]
                , (GeneralMessageLayout) bindings[9]
                , (DefaultButton) bindings[5]
                , (DefaultButton) bindings[8]
                , (ImageView) bindings[3]
                , (ImageView) bindings[6]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (View) bindings[12]
                , (ImageView) bindings[11]
                , (View) bindings[13]
        );
        this.appBar.setTag(null);
        this.generalMessageLayout.setTag(null);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.firstImage.setTag(null);
        this.secondImage.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.timeText.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mLoader = (DefaultLoader) bindings[10];
        this.mLoader.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener6 = new ClickHandler(this, 6);
        mClickListener4 = new ClickHandler(this, 4);
        mClickListener2 = new ClickHandler(this, 2);
        mClickListener7 = new ClickHandler(this, 7);
        mClickListener5 = new ClickHandler(this, 5);
        mClickListener3 = new ClickHandler(this, 3);
        mBackButtonListener = new callback.BackButtonListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4, which falls inside the 0x7 mask, so one full pass both attaches
                // every listener and refreshes every value.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set; executeBindings is what clears them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 4 maps to setViewModel; other ids return false.
        if (4 == variableId) {
            setViewModel((SocialNetworksViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(SocialNetworksViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch getViewData from the new view model and observe it
            // instead of the old one.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((MutableLiveData<SocialNetworksViewData>) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets a bit; other field ids return false and cause no rebind.
     */
    private boolean onChangeViewModel(MutableLiveData<SocialNetworksViewData> ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 marks a LiveData emission, and returning true asks the base
                        // class for a rebind.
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
            // Snapshot and reset happen under the lock, so bits set during this pass survive for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelTextsSocialSettingsTitle = null;
        boolean viewModelViewDataValueLoading = false;
        String viewModelTextsSocialSettingsText = null;
        String viewModelFacebookTitle = null;
        SocialNetworksViewData viewModelViewDataValue = null;
        String viewModelFacebookButtonText = null;
        String viewModelGoogleTitle = null;
        String viewModelGoogleButtonText = null;
        Translations viewModelTexts = null;
        GeneralMessage viewModelViewDataValueGeneralMessage = null;
        SocialNetworksViewModel viewModel = this.viewModel;
        LiveData<SocialNetworksViewData> viewModelViewData = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.viewData
                    viewModelViewData = viewModel.getViewData();
                }
                // Passing null here, when no view model is set, drops observation of the previous
                // LiveData.
                updateLiveDataRegistration(0, viewModelViewData);


                if (viewModelViewData != null) {
                    // read viewModel.viewData.value
                    viewModelViewDataValue = viewModelViewData.getValue();
                }


                // If there is no current value, every string and the message stay null and loading
                // stays false, and these defaults are still applied below.
                if (viewModelViewDataValue != null) {
                    // read viewModel.viewData.value.generalMessage
                    viewModelViewDataValueGeneralMessage = viewModelViewDataValue.getGeneralMessage();
                    // read viewModel.viewData.value.googleTitle
                    viewModelGoogleTitle = viewModelViewDataValue.getGoogleTitle();
                    // read viewModel.viewData.value.loading
                    viewModelViewDataValueLoading = viewModelViewDataValue.getLoading();
                    // read viewModel.viewData.value.facebookButtonText
                    viewModelFacebookButtonText = viewModelViewDataValue.getFacebookButtonText();
                    // read viewModel.viewData.value.texts
                    viewModelTexts = viewModelViewDataValue.getTexts();
                    // read viewModel.viewData.value.facebookTitle
                    viewModelFacebookTitle = viewModelViewDataValue.getFacebookTitle();
                    // read viewModel.viewData.value.googleButtonText
                    viewModelGoogleButtonText = viewModelViewDataValue.getGoogleButtonText();
                }


                // Both screen texts come from the translations object by key; without translations
                // they stay null.
                if (viewModelTexts != null) {
                    // read viewModel.viewData.value.texts.socialSettingsTitle
                    viewModelTextsSocialSettingsTitle = viewModelTexts.getText("social_settings_title");
                    // read viewModel.viewData.value.texts.socialSettingsText
                    viewModelTextsSocialSettingsText = viewModelTexts.getText("social_settings_text");
                }
        }
        // Listeners are attached only when 0x4 is set, so data updates flagged 0x1 or 0x2 leave
        // them untouched.
        if ((dirtyFlags & 0x4L) != 0) {

            this.appBar.setOnBackButtonClickListener(mBackButtonListener);
            GeneralMessageLayout.setGeneralMessageListener(this.generalMessageLayout, mGeneralMessageCallback);
            // The primary button and first image use Facebook ids 4 and 2, and the secondary
            // button and second image use Google ids 7 and 5; the description and time texts also
            // open Facebook (3) and Google (6).
            this.primaryButton.setOnClickListener(mClickListener4);
            this.secondaryButton.setOnClickListener(mClickListener7);
            this.firstImage.setOnClickListener(mClickListener2);
            this.secondImage.setOnClickListener(mClickListener5);
            this.descriptionText.setOnClickListener(mClickListener3);
            this.timeText.setOnClickListener(mClickListener6);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The app bar shows the social_settings_title text while titleText shows
            // social_settings_text; descriptionText and timeText carry the Facebook and Google
            // titles.
            lv.bite.manabite.customviews.defaultappbar.DefaultAppBar.setTitle(this.appBar, viewModelTextsSocialSettingsTitle);
            GeneralMessageLayout.setGeneralMessage(this.generalMessageLayout, viewModelViewDataValueGeneralMessage);
            lv.bite.manabite.customviews.DefaultButton.setText(this.primaryButton, viewModelFacebookButtonText);
            lv.bite.manabite.customviews.DefaultButton.setText(this.secondaryButton, viewModelGoogleButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTextsSocialSettingsText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, viewModelFacebookTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelGoogleTitle);
            // Loader visibility follows the loading flag, which is false whenever view data is
            // missing.
            app.binding.BindingAdaptersKt.setVisible(this.mLoader, viewModelViewDataValueLoading);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        SocialNetworksViewModel viewModel = null;
        boolean viewModelJavaLangObjectNull = false;

        // Each case reads the current view model at click time and skips the call if none is set,
        // so clicks are ignored while no view model is present.
        switch(sourceId) {
            case 6: {
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onGoogleLinkClicked();
                }
                break;
            }
            case 4: {
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFacebookLinkClicked();
                }
                break;
            }
            case 2: {
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFacebookLinkClicked();
                }
                break;
            }
            case 7: {
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onGoogleLinkClicked();
                }
                break;
            }
            case 5: {
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onGoogleLinkClicked();
                }
                break;
            }
            case 3: {
                viewModel = this.viewModel;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFacebookLinkClicked();
                }
                break;
            }
        }
    }
    @Override
    public final void onBackButtonClick(int sourceId) {
        SocialNetworksViewModel viewModel = null;
        boolean viewModelJavaLangObjectNull = false;

        // The view model is read when the back press happens, so a replaced view model receives
        // it, and the press is ignored while the field is null.
        viewModel = this.viewModel;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onBackButtonClicked();
        }
    }
}
