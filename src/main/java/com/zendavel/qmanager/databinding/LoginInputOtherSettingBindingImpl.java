/*
 * Concrete binding that keeps the login view model's port fields and auto-port flag in two-way
 * sync with a switch, two text views and two rows. Pending work is kept as bits in mDirtyFlags:
 * setVm sets 0x10, changes to the three observed LiveData objects set 0x1, 0x2 or 0x4 through
 * onFieldChange, and invalidateAll sets 0x80. executeBindings takes a snapshot of those bits,
 * re-reads and re-observes the affected LiveData, then pushes values into the views. In the other
 * direction, the inverse listeners and the click callback write user edits back into the view
 * model, which in turn marks the bindings dirty again.
 */
package com.zendavel.qmanager.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LoginInputOtherSettingBindingImpl extends LoginInputOtherSettingBinding implements com.zendavel.qmanager.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView2androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.useAutoPort
            boolean vmUseAutoPortJava = mboundView2.isChecked();
            // vm
            com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm vm = mVm;
            // vm.useAutoPort.setValue(InverseFunctions)
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmUseAutoPort__setValue = null;
            if (vm != null) {
                // vm.useAutoPort
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmUseAutoPort = vm.getUseAutoPort();


                // vm.useAutoPort.setValue(InverseFunctions)
                vmUseAutoPort__setValue = vmUseAutoPort;
                if (vmUseAutoPort__setValue != null) {
                    vmUseAutoPort__setValue.setValue(vmUseAutoPortJava);
                }
            }
        }
    };
    /**
     * Called through the text watcher on each edit of tvLanPort, it copies the text as a String
     * into vm.userInputInternalPort.
     */
    private androidx.databinding.InverseBindingListener tvLanPortandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userInputInternalPort
            java.lang.String vmUserInputInternalPortJava = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvLanPort);
            // vm
            com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm vm = mVm;
            // vm.userInputInternalPort.setValue(InverseFunctions)
            androidx.lifecycle.MutableLiveData<java.lang.String> vmUserInputInternalPort__setValue = null;
            if (vm != null) {
                // vm.userInputInternalPort
                androidx.lifecycle.MutableLiveData<java.lang.String> vmUserInputInternalPort = vm.getUserInputInternalPort();


                // vm.userInputInternalPort.setValue(InverseFunctions)
                vmUserInputInternalPort__setValue = vmUserInputInternalPort;
                if (vmUserInputInternalPort__setValue != null) {
                    vmUserInputInternalPort__setValue.setValue(vmUserInputInternalPortJava);
                }
            }
        }
    };
    /**
     * Same as the LAN listener, but for tvWanPort and vm.userInputExternalPort; a null view model
     * or LiveData means the edit is not stored.
     */
    private androidx.databinding.InverseBindingListener tvWanPortandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.userInputExternalPort
            java.lang.String vmUserInputExternalPortJava = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvWanPort);
            // vm
            com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm vm = mVm;
            // vm.userInputExternalPort.setValue(InverseFunctions)
            androidx.lifecycle.MutableLiveData<java.lang.String> vmUserInputExternalPort__setValue = null;
            if (vm != null) {
                // vm.userInputExternalPort
                androidx.lifecycle.MutableLiveData<java.lang.String> vmUserInputExternalPort = vm.getUserInputExternalPort();


                // vm.userInputExternalPort.setValue(InverseFunctions)
                vmUserInputExternalPort__setValue = vmUserInputExternalPort;
                if (vmUserInputExternalPort__setValue != null) {
                    vmUserInputExternalPort__setValue.setValue(vmUserInputExternalPortJava);
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public LoginInputOtherSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 7 tagged views into an array indexed by tag number, so index 4
        // is tvLanPort and index 6 is tvWanPort.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LoginInputOtherSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 reserves observer slots 0 to 2, matching the ids used by updateLiveDataRegistration
        // and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clearing each binding tag after lookup leaves the view tags free for other use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.SwitchCompat) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.tvLanPort.setTag(null);
        this.tvWanPort.setTag(null);
        // Marks the root view with this binding so a later bind on the same root returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback1 = new com.zendavel.qmanager.generated.callback.OnClickListener(this, 1);
        // Runs after the field initializer has set mDirtyFlags to all ones and replaces it with
        // 0x80, so the first pass installs listeners and reads every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x80 is inside every mask checked in executeBindings,
                // so this alone forces a full pass.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setter or LiveData change until executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false, so a caller setting variables generically can tell this layout
        // has no such variable.
        if (62 == variableId) {
            setShowSelectConnection((java.lang.Boolean) variable);
        }
        else if (78 == variableId) {
            setVm((com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm) variable);
        }
        else if (10 == variableId) {
            setCurrentConnectionMethod((java.lang.String) variable);
        }
        else if (2 == variableId) {
            setAutoDetectConnectionSwitchHandler((com.lanmetro.base.uiv2.common.databinding.QBU_SwitchHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowSelectConnection(@Nullable Boolean ShowSelectConnection) {
        this.mShowSelectConnection = ShowSelectConnection;
    }

    @Override
    public void setVm(@Nullable com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm Vm) {
        // Setting a different view model, or null, marks all three LiveData reads dirty; the next
        // pass unregisters the old view model's LiveData and registers the new one's.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Uses the same id that setVariable maps to setVm.
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setCurrentConnectionMethod(@Nullable String CurrentConnectionMethod) {
        this.mCurrentConnectionMethod = CurrentConnectionMethod;
    }

    @Override
    public void setAutoDetectConnectionSwitchHandler(@Nullable com.lanmetro.base.uiv2.common.databinding.QBU_SwitchHandler AutoDetectConnectionSwitchHandler) {
        this.mAutoDetectConnectionSwitchHandler = AutoDetectConnectionSwitchHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is the internal port, 1
        // the external port and 2 useAutoPort. Returning true tells the base class to schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmUserInputInternalPort((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmUserInputExternalPort((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmUseAutoPort((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmUserInputInternalPort(androidx.lifecycle.MutableLiveData<java.lang.String> VmUserInputInternalPort, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means the whole LiveData value changed; any other id is ignored and no
            // dirty bit is set.
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmUserInputExternalPort(androidx.lifecycle.MutableLiveData<java.lang.String> VmUserInputExternalPort, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmUseAutoPort(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmUseAutoPort, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change arriving while views are updated
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmUserInputInternalPortGetValue = null;
        java.lang.String vmUserInputExternalPortGetValue = null;
        java.lang.Boolean vmUseAutoPortGetValue = null;
        boolean safeUnboxVmUseAutoPortGetValue = false;
        com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm vm = mVm;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmUserInputInternalPort = null;
        int vmUseAutoPortViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmUserInputExternalPort = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmUseAutoPort = null;

        // 0x97 combines the invalidate-all bit, the vm bit and the three LiveData bits. For
        // example, after setVm the flags are 0x10, which matches all three inner masks, but not
        // 0x80, so listeners are not reinstalled.
        if ((dirtyFlags & 0x97L) != 0) {


            if ((dirtyFlags & 0x91L) != 0) {

                    if (vm != null) {
                        // read vm.userInputInternalPort
                        vmUserInputInternalPort = vm.getUserInputInternalPort();
                    }
                // Registering with null when vm is null drops any observer previously held in slot
                // 0.
                updateLiveDataRegistration(0, vmUserInputInternalPort);


                if (vmUserInputInternalPort != null) {
                    // read vm.userInputInternalPort.getValue()
                    vmUserInputInternalPortGetValue = vmUserInputInternalPort.getValue();
                }
            }
            // 0x92 is 0x80 or 0x10 or 0x2; a lone external-port change (0x2) reaches only this
            // block and the tvWanPort update below.
            if ((dirtyFlags & 0x92L) != 0) {

                    if (vm != null) {
                        // read vm.userInputExternalPort
                        vmUserInputExternalPort = vm.getUserInputExternalPort();
                    }
                updateLiveDataRegistration(1, vmUserInputExternalPort);


                if (vmUserInputExternalPort != null) {
                    // read vm.userInputExternalPort.getValue()
                    vmUserInputExternalPortGetValue = vmUserInputExternalPort.getValue();
                }
            }
            if ((dirtyFlags & 0x94L) != 0) {

                    if (vm != null) {
                        // read vm.useAutoPort
                        vmUseAutoPort = vm.getUseAutoPort();
                    }
                // Observing useAutoPort means a toggle coming from the view model also reaches the
                // switch and rows.
                updateLiveDataRegistration(2, vmUseAutoPort);


                if (vmUseAutoPort != null) {
                    // read vm.useAutoPort.getValue()
                    vmUseAutoPortGetValue = vmUseAutoPort.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.useAutoPort.getValue())
                safeUnboxVmUseAutoPortGetValue = androidx.databinding.ViewDataBinding.safeUnbox(vmUseAutoPortGetValue);
            if((dirtyFlags & 0x94L) != 0) {
                if(safeUnboxVmUseAutoPortGetValue) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.useAutoPort.getValue()) ? View.GONE : View.VISIBLE
                vmUseAutoPortViewGONEViewVISIBLE = ((safeUnboxVmUseAutoPortGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }

        // Listeners do not depend on any variable, so they are installed only on a full invalidate
        // and stay in place across later passes.
        if ((dirtyFlags & 0x80L) != 0) {

            // The click listener is the callback built in the constructor; it reads mVm at click
            // time, so it needs no reinstall when the view model changes.
            com.lanmetro.base.uiv2.login.binding.CustomBindingsKt.setOnSingleClickListener(this.mboundView1, this.mCallback1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView2, null, mboundView2androidCheckedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvLanPort, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvLanPortandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvWanPort, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvWanPortandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x94L) != 0) {

            // setChecked and setText skip the write when the view already shows that value. A user
            // edit flows into the LiveData, which marks the binding dirty and leads back here
            // without setting the value again or looping.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, safeUnboxVmUseAutoPortGetValue);
            // Both rows share one visibility, hidden while auto port is on.
            this.mboundView3.setVisibility(vmUseAutoPortViewGONEViewVISIBLE);
            this.mboundView5.setVisibility(vmUseAutoPortViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLanPort, vmUserInputInternalPortGetValue);
        }
        if ((dirtyFlags & 0x92L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWanPort, vmUserInputExternalPortGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm
        com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm vm = mVm;
        // vm != null
        boolean vmJavaLangObjectNull = false;

        // mVm is copied to a local first, so a concurrent setVm cannot null it between this check
        // and the call. sourceId is not checked because id 1 is the only callback.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {

            // Only the view model is told about the click; the switch and rows change later, when
            // it updates useAutoPort.
            vm.triggerAutoPortSwitch();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
