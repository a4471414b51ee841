package app.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.di.providers2.MivaVikViewData;
import app.di.providers2.MivaVikViewModel;
import lt.bite.manobite.R;
import lv.bite.manabite.customviews.DefaultButton;
import lv.bite.manabite.customviews.GreenLoaderProgressBar;
import lv.bite.manabite.customviews.defaultswitch.DefaultSwitch;
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.mivavik.MivaVikLimitView;
import lv.bite.manabite.features.dashboard.pages.norsavel.norsavel.mivavik.amountedittext.MivaVikAmountEditText;

/**
 * Binds MivaVikViewModel.mivaVikViewData to the cost-control page: the switch, the slider with its
 * range and bounds, the notify/terminate choice, the number to notify with its country code and
 * error, the loader and the save button; the views report back to the view model. The fragment
 * writes the amount field (the view model's amountLiveData) and listens to it.
 */
public class FragmentMivaVikBindingImpl extends FragmentMivaVikBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.f_cost_control_progress, 1);
        sViewsWithIds.put(R.id.f_cost_control_switch, 2);
        sViewsWithIds.put(R.id.f_cost_control_help, 3);
        sViewsWithIds.put(R.id.f_cost_control_label, 4);
        sViewsWithIds.put(R.id.f_cost_control_amount, 5);
        sViewsWithIds.put(R.id.f_cost_control_suffix, 6);
        sViewsWithIds.put(R.id.f_cost_control_seek_bar, 7);
        sViewsWithIds.put(R.id.f_cost_control_min_limit, 8);
        sViewsWithIds.put(R.id.f_cost_control_max_limit, 9);
        sViewsWithIds.put(R.id.f_cost_control_notification, 10);
        sViewsWithIds.put(R.id.f_cost_control_termination, 11);
        sViewsWithIds.put(R.id.f_cost_control_country_code, 12);
        sViewsWithIds.put(R.id.f_cost_control_phone, 13);
        sViewsWithIds.put(R.id.f_cost_control_phone_error, 14);
        sViewsWithIds.put(R.id.f_cost_control_save, 15);
        sViewsWithIds.put(R.id.f_cost_control_limit, 16);
    }

    public FragmentMivaVikBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 17 slots: root 0, then the sixteen views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentMivaVikBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (GreenLoaderProgressBar) bindings[1]
            , (DefaultSwitch) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (MivaVikAmountEditText) bindings[5]
            , (TextView) bindings[6]
            , (SeekBar) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (RadioButton) bindings[10]
            , (RadioButton) bindings[11]
            , (TextView) bindings[12]
            , (EditText) bindings[13]
            , (TextView) bindings[14]
            , (DefaultButton) bindings[15]
            , (MivaVikLimitView) bindings[16]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (4 == variableId) {
                setViewModel((MivaVikViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    public void setViewModel(final MivaVikViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        if (viewModel != null) {
            this.mivaVikSwitch.setOnCheckedChangeListener(isChecked -> viewModel.onMivaVikSwitched(isChecked));
            this.helpIcon.setOnClickListener(v -> viewModel.onTooltipClicked());
            this.amountInput.setOnClickListener(v -> viewModel.onInputClicked());
            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    viewModel.onProgressChanged(progress, fromUser);
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            this.notificationRadio.setOnClickListener(v -> viewModel.selectNotificationType());
            this.terminationRadio.setOnClickListener(v -> viewModel.selectTerminationType());
            this.phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    MivaVikViewData data = viewModel.getMivaVikViewData().getValue();
                    if (data != null) {
                        data.setPhoneNumber(s.toString());
                    }
                    viewModel.onPhoneNumberChanged(s);
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            this.saveButton.setOnClickListener(v -> viewModel.save());
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MivaVikViewModel viewModel = mViewModel;
        MutableLiveData<MivaVikViewData> liveData = null;
        MivaVikViewData viewData = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                liveData = viewModel.getMivaVikViewData();
            }
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                viewData = liveData.getValue();
            }
            if (viewData == null) {
                return;
            }
            boolean checked = viewData.isChecked();
            this.progressBar.setVisibility(viewData.isLoading() ? View.VISIBLE : View.GONE);
            this.mivaVikSwitch.setChecked(checked);
            this.mivaVikSwitch.setEnabled(viewData.getFlags().isSwitchEnabled());
            this.seekBar.setMax(viewData.getProgressRange());
            this.seekBar.setProgress(viewData.getProgress());
            this.minLimitText.setText(viewData.getMinLimitText());
            this.maxLimitText.setText(viewData.getMaxLimitText());
            this.notificationRadio.setChecked(viewData.isNotification());
            this.terminationRadio.setChecked(!viewData.isNotification());
            this.countryCodeText.setText(viewData.getCountryCodeFlag() + " " + viewData.getCountryCode());
            if (!this.phoneInput.getText().toString().equals(viewData.getPhoneNumber())) {
                this.phoneInput.setText(viewData.getPhoneNumber());
            }
            this.phoneError.setText(viewData.getErrorState().getMessage());
            this.phoneError.setVisibility(viewData.getErrorState().isVisible() ? View.VISIBLE : View.GONE);
            this.saveButton.setEnabled(viewData.getFlags().isSaveEnabled());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mivaVikViewData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
