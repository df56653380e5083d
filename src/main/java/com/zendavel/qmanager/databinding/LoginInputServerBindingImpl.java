/*
 * Binds a login view model's LiveData values and click handlers onto an included server-input
 * layout, and carries edits made in that layout back into the view model. Changes are tracked in
 * one bit set: each observed LiveData owns one bit from 0x1 to 0x1000 by its local field id,
 * 0x2000 marks a newly set view model and 0x4000 a full invalidation. Change callbacks and setters
 * only set bits and request a rebind. executeBindings later takes and clears the bits, re-reads
 * just the affected values, re-registers their observers and pushes them into the included
 * binding. Five inverse listeners attached to the include copy url, user name, password,
 * secure-login and remember-password edits into the matching view model LiveData.
 */
package com.zendavel.qmanager.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class LoginInputServerBindingImpl extends LoginInputServerBinding {

    /**
     * Describes the one included layout: inside the view at bindings index 0, the include tagged
     * input_server_info is inflated from the input_server_info layout and stored at bindings index
     * 1.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 2 to match the length of the bindings array that mapBindings fills in the public
        // constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"input_server_info"},
            new int[] {1},
            new int[] {com.zendavel.qmanager.R.layout.input_server_info});
        // No plain views are looked up by id; only the root FrameLayout and the include are bound.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    private androidx.databinding.InverseBindingListener mOldEventUrl319077072;
    /**
     * These fields hold the inverse listeners last attached to the include, so
     * setBindingInverseListener can detach them before attaching the current ones; all are null
     * until the first full bind.
     */
    private androidx.databinding.InverseBindingListener mOldEventUserName1105877321;
    private androidx.databinding.InverseBindingListener mOldEventPassword385514510;
    private androidx.databinding.InverseBindingListener mOldEventSecureLogin1914347627;
    private androidx.databinding.InverseBindingListener mOldEventRememberPassword1243598089;
    // Inverse Binding Event Handlers
    private ViewDataBinding.PropertyChangedInverseListener includeInputServerurl = new ViewDataBinding.PropertyChangedInverseListener(74) {
        // Reads the url the include now holds and copies it into vm.getUrl(). Nothing is written
        // when the view model or its LiveData is null.
        @Override
        public void onChange() {
            // Inverse of vm.getUrl()
            java.lang.String urlGetValue = includeInputServer.getUrl();
            // vm.getUrl()
            com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm vmObj = mVm;
            if ((vmObj) != null) {
                // vm.getUrl().setValue()
                androidx.lifecycle.MutableLiveData<String> vmGetURLVmUrlGet = vmObj.getUrl();
                if ((vmGetURLVmUrlGet) != null) {



                    // The equality check skips setValue when the view model already holds this
                    // value, so the rebind that setValue would trigger does not push the same
                    // value straight back into the include.
                    if (!java.util.Objects.equals(vmGetURLVmUrlGet.getValue(), urlGetValue)) vmGetURLVmUrlGet.setValue(urlGetValue);
                }
            }
        }
    };
    /**
     * Same pattern as the url listener, copying the include's user name into vm.getUserName().
     */
    private ViewDataBinding.PropertyChangedInverseListener includeInputServeruserName = new ViewDataBinding.PropertyChangedInverseListener(77) {
        @Override
        public void onChange() {
            // Inverse of vm.getUserName()
            java.lang.String userNameGetValue = includeInputServer.getUserName();
            // vm.getUserName()
            com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm vmObj = mVm;
            if ((vmObj) != null) {
                // vm.getUserName().setValue()
                androidx.lifecycle.MutableLiveData<String> vmGetUserNameVmUserNameGet = vmObj.getUserName();
                if ((vmGetUserNameVmUserNameGet) != null) {



                    if (!java.util.Objects.equals(vmGetUserNameVmUserNameGet.getValue(), userNameGetValue)) vmGetUserNameVmUserNameGet.setValue(userNameGetValue);
                }
            }
        }
    };
    /**
     * Same pattern, copying the include's password into vm.getPassword().
     */
    private ViewDataBinding.PropertyChangedInverseListener includeInputServerpassword = new ViewDataBinding.PropertyChangedInverseListener(37) {
        @Override
        public void onChange() {
            // Inverse of vm.getPassword()
            java.lang.String passwordGetValue = includeInputServer.getPassword();
            // vm.getPassword()
            com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm vmObj = mVm;
            if ((vmObj) != null) {
                // vm.getPassword().setValue()
                androidx.lifecycle.MutableLiveData<String> vmGetPasswordVmPasswordGet = vmObj.getPassword();
                if ((vmGetPasswordVmPasswordGet) != null) {



                    if (!java.util.Objects.equals(vmGetPasswordVmPasswordGet.getValue(), passwordGetValue)) vmGetPasswordVmPasswordGet.setValue(passwordGetValue);
                }
            }
        }
    };
    /**
     * Copies the include's secureLogin into vm.getUseSsl(). The Boolean may be null, and
     * Objects.equals treats two nulls as equal, so a null is not written over a null.
     */
    private ViewDataBinding.PropertyChangedInverseListener includeInputServersecureLogin = new ViewDataBinding.PropertyChangedInverseListener(47) {
        @Override
        public void onChange() {
            // Inverse of vm.getUseSsl()
            java.lang.Boolean secureLoginGetValue = includeInputServer.getSecureLogin();
            // vm.getUseSsl()
            com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm vmObj = mVm;
            if ((vmObj) != null) {
                // vm.getUseSsl().setValue()
                androidx.lifecycle.MutableLiveData<Boolean> vmGetUseSslVmUseSslGet = vmObj.getUseSsl();
                if ((vmGetUseSslVmUseSslGet) != null) {



                    if (!java.util.Objects.equals(vmGetUseSslVmUseSslGet.getValue(), secureLoginGetValue)) vmGetUseSslVmUseSslGet.setValue(secureLoginGetValue);
                }
            }
        }
    };
    /**
     * Copies the include's rememberPassword into vm.getSavePassword(), with the same null handling
     * as the secure-login listener.
     */
    private ViewDataBinding.PropertyChangedInverseListener includeInputServerrememberPassword = new ViewDataBinding.PropertyChangedInverseListener(44) {
        @Override
        public void onChange() {
            // Inverse of vm.getSavePassword()
            java.lang.Boolean rememberPasswordGetValue = includeInputServer.getRememberPassword();
            // vm.getSavePassword()
            com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm vmObj = mVm;
            if ((vmObj) != null) {
                // vm.getSavePassword().setValue()
                androidx.lifecycle.MutableLiveData<Boolean> vmGetSavePasswordVmSavePasswordGet = vmObj.getSavePassword();
                if ((vmGetSavePasswordVmSavePasswordGet) != null) {



                    if (!java.util.Objects.equals(vmGetSavePasswordVmSavePasswordGet.getValue(), rememberPasswordGetValue)) vmGetSavePasswordVmSavePasswordGet.setValue(rememberPasswordGetValue);
                }
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor's call to invalidateAll overwrites it with
     * 0x4000 before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public LoginInputServerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 2-slot array: the FrameLayout root at index 0 and
        // the included binding at index 1, as laid out by sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LoginInputServerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observed local fields, matching localFieldId 0 to 12 in
        // onFieldChange.
        super(bindingComponent, root, 13
            , (com.zendavel.qmanager.databinding.InputServerInfoBinding) bindings[1]
            );
        // Marks the include as contained in this binding, so the include's rebind requests are
        // routed through this one.
        setContainedBinding(this.includeInputServer);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding as the root view's tag so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first full bind, which also attaches the inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: 0x4000 alone satisfies every read and write
                // mask in executeBindings, so any bits pending before it add nothing.
                mDirtyFlags = 0x4000L;
        }
        // The include is invalidated too, because its own bindings only run through
        // executeBindingsOn at the end of executeBindings.
        includeInputServer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means at least one value has not yet been pushed to the include.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also reports work that is pending only inside the include.
        if (includeInputServer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 78 is the only variable id this binding accepts; any other id returns false and the
        // value is ignored.
        if (78 == variableId) {
            setVm((com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm Vm) {
        // The view model is stored before the bit is set, so the next executeBindings reads the
        // new one. Every read mask contains 0x2000, so all values, observers and click handlers
        // are refreshed from it.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        // Tells listeners on this binding that the view model property changed.
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the include observes its own LiveData with the same owner; without an
        // owner, the LiveData registered here is not observed.
        includeInputServer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. Each
        // case casts to the type registered in that slot and sets bit 1 << localFieldId; for
        // example, slot 5 sets 0x20.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmSavePassword((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVmEditable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeVmIsShowPassword((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeVmShowPasswordToggle((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeVmUrl((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmShowTopIcon((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeVmPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeVmCanLogin((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeIncludeInputServer((com.zendavel.qmanager.databinding.InputServerInfoBinding) object, fieldId);
            case 10 :
                return onChangeVmUseSsl((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeVmSupportLoginWithQid((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeVmUserName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // Unknown slots report no change, so no rebind is requested.
        return false;
    }
    /**
     * Only fieldId 0, the whole-value change that LiveData reports, marks the title dirty.
     * Returning true tells the caller that a rebind is needed.
     */
    private boolean onChangeVmTitle(androidx.lifecycle.MutableLiveData<java.lang.String> VmTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSavePassword(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmSavePassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmEditable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmEditable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmIsShowPassword(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmIsShowPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowPasswordToggle(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowPasswordToggle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmUrl(androidx.lifecycle.MutableLiveData<java.lang.String> VmUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmShowTopIcon(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmShowTopIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPassword(androidx.lifecycle.MutableLiveData<java.lang.String> VmPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * canLogin is a MediatorLiveData but is observed and flagged the same way as the
     * MutableLiveData fields.
     */
    private boolean onChangeVmCanLogin(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> VmCanLogin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is left out of the 0x7dff read mask, so this change alone re-reads no view model
     * value; the include still gets its own rebind through executeBindingsOn.
     */
    private boolean onChangeIncludeInputServer(com.zendavel.qmanager.databinding.InputServerInfoBinding IncludeInputServer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmUseSsl(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmUseSsl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSupportLoginWithQid(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmSupportLoginWithQid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmUserName(androidx.lifecycle.MutableLiveData<java.lang.String> VmUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means bits set by callbacks during this pass stay
        // pending for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // mVm is read once, so every value below comes from the same view model even if setVm runs
        // meanwhile.
        com.zendavel.qmanagerhd.login.input.LoginInputFragment.LoginInputVm vm = mVm;
        // Each value stays null when its bits are clear. The write blocks below use the same masks
        // as the reads, so a value that was not read is never pushed.
        java.lang.String vmTitleGet = null;
        java.lang.Boolean vmSavePasswordGet = null;
        java.lang.Boolean vmEditableGet = null;
        java.lang.Boolean vmIsShowPasswordGet = null;
        java.lang.String vmUserNameGet = null;
        java.lang.Boolean vmUseSslGet = null;
        java.lang.Boolean vmShowPasswordToggleGet = null;
        com.lanmetro.base.uiv2.common.databinding.QBU_EventClickHandler vmLoginWithQidInfoClickEvent = null;
        java.lang.String vmUrlGet = null;
        com.lanmetro.base.uiv2.common.databinding.QBU_EventClickHandler vmLoginWithQidClickEvent = null;
        java.lang.Boolean vmSupportLoginWithQidGet = null;
        com.lanmetro.base.uiv2.common.databinding.QBU_EventClickHandler vmMoreOptionClickEvent = null;
        com.lanmetro.base.uiv2.common.databinding.QBU_EventClickHandler vmLoginClickEvent = null;
        com.lanmetro.base.uiv2.common.databinding.QBU_EventClickHandler vmScanQrCodeClickEvent = null;
        java.lang.Boolean vmShowTopIconGet = null;
        java.lang.String vmPasswordGet = null;
        java.lang.Boolean vmCanLoginGet = null;

        // 0x7dff is every bit except 0x200. A pass flagged only by the include's own change skips
        // all view model reads.
        if ((dirtyFlags & 0x7dffL) != 0) {

                // Each block runs when its own bit, 0x2000 (new view model) or 0x4000 (full
                // invalidation) is set. For example, after only the url LiveData changes,
                // dirtyFlags is 0x20: 0x20 & 0x6020 is non-zero but 0x20 & 0x6001 is zero, so only
                // the url is re-read and pushed.
                if ((dirtyFlags & 0x6001L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.String> vmTitle = null;
                        if (vm != null) {
                            // read vm.title
                            vmTitle = vm.getTitle();
                        }
                        // Re-registering slot 0 replaces any observer on a previous view model's
                        // LiveData. Passing null drops the observation when vm or its title is
                        // null.
                        updateLiveDataRegistration(0, vmTitle);
                        if (vmTitle != null) {
                            // read vm.title.get()
                            vmTitleGet = vmTitle.getValue();
                        }
                }
                if ((dirtyFlags & 0x6002L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmSavePassword = null;
                        if (vm != null) {
                            // read vm.savePassword
                            vmSavePassword = vm.getSavePassword();
                        }
                        updateLiveDataRegistration(1, vmSavePassword);
                        if (vmSavePassword != null) {
                            // read vm.savePassword.get()
                            vmSavePasswordGet = vmSavePassword.getValue();
                        }
                }
                if ((dirtyFlags & 0x6004L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmEditable = null;
                        if (vm != null) {
                            // read vm.editable
                            vmEditable = vm.getEditable();
                        }
                        updateLiveDataRegistration(2, vmEditable);
                        if (vmEditable != null) {
                            // read vm.editable.get()
                            vmEditableGet = vmEditable.getValue();
                        }
                }
                if ((dirtyFlags & 0x6008L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmIsShowPassword = null;
                        if (vm != null) {
                            // read vm.isShowPassword
                            vmIsShowPassword = vm.isShowPassword();
                        }
                        updateLiveDataRegistration(3, vmIsShowPassword);
                        if (vmIsShowPassword != null) {
                            // read vm.isShowPassword.get()
                            vmIsShowPasswordGet = vmIsShowPassword.getValue();
                        }
                }
                // The click handlers are plain values, not observed LiveData, so they are re-read
                // only when the view model is replaced or everything is invalidated.
                if ((dirtyFlags & 0x6000L) != 0) {
                        if (vm != null) {
                            // read vm.moreOptionClickEvent
                            vmMoreOptionClickEvent = vm.getMoreOptionClickEvent();
                            // read vm.loginWithQidInfoClickEvent
                            vmLoginWithQidInfoClickEvent = vm.getLoginWithQidInfoClickEvent();
                            // read vm.loginClickEvent
                            vmLoginClickEvent = vm.getLoginClickEvent();
                            // read vm.scanQrCodeClickEvent
                            vmScanQrCodeClickEvent = vm.getScanQrCodeClickEvent();
                            // read vm.loginWithQidClickEvent
                            vmLoginWithQidClickEvent = vm.getLoginWithQidClickEvent();
                        }
                }
                if ((dirtyFlags & 0x6010L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmShowPasswordToggle = null;
                        if (vm != null) {
                            // read vm.showPasswordToggle
                            vmShowPasswordToggle = vm.getShowPasswordToggle();
                        }
                        updateLiveDataRegistration(4, vmShowPasswordToggle);
                        if (vmShowPasswordToggle != null) {
                            // read vm.showPasswordToggle.get()
                            vmShowPasswordToggleGet = vmShowPasswordToggle.getValue();
                        }
                }
                if ((dirtyFlags & 0x6020L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.String> vmUrl = null;
                        if (vm != null) {
                            // read vm.url
                            vmUrl = vm.getUrl();
                        }
                        updateLiveDataRegistration(5, vmUrl);
                        if (vmUrl != null) {
                            // read vm.url.get()
                            vmUrlGet = vmUrl.getValue();
                        }
                }
                if ((dirtyFlags & 0x6040L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmShowTopIcon = null;
                        if (vm != null) {
                            // read vm.showTopIcon
                            vmShowTopIcon = vm.getShowTopIcon();
                        }
                        updateLiveDataRegistration(6, vmShowTopIcon);
                        if (vmShowTopIcon != null) {
                            // read vm.showTopIcon.get()
                            vmShowTopIconGet = vmShowTopIcon.getValue();
                        }
                }
                if ((dirtyFlags & 0x6080L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.String> vmPassword = null;
                        if (vm != null) {
                            // read vm.password
                            vmPassword = vm.getPassword();
                        }
                        updateLiveDataRegistration(7, vmPassword);
                        if (vmPassword != null) {
                            // read vm.password.get()
                            vmPasswordGet = vmPassword.getValue();
                        }
                }
                // Slot 8 holds the MediatorLiveData, so slot 8's callback casts to that type.
                if ((dirtyFlags & 0x6100L) != 0) {
                        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> vmCanLogin = null;
                        if (vm != null) {
                            // read vm.canLogin
                            vmCanLogin = vm.getCanLogin();
                        }
                        updateLiveDataRegistration(8, vmCanLogin);
                        if (vmCanLogin != null) {
                            // read vm.canLogin.get()
                            vmCanLoginGet = vmCanLogin.getValue();
                        }
                }
                // Slot 9 is skipped in this sequence because it is the include's own change bit,
                // not a view model value.
                if ((dirtyFlags & 0x6400L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmUseSsl = null;
                        if (vm != null) {
                            // read vm.useSsl
                            vmUseSsl = vm.getUseSsl();
                        }
                        updateLiveDataRegistration(10, vmUseSsl);
                        if (vmUseSsl != null) {
                            // read vm.useSsl.get()
                            vmUseSslGet = vmUseSsl.getValue();
                        }
                }
                if ((dirtyFlags & 0x6800L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.Boolean> vmSupportLoginWithQid = null;
                        if (vm != null) {
                            // read vm.supportLoginWithQid
                            vmSupportLoginWithQid = vm.getSupportLoginWithQid();
                        }
                        updateLiveDataRegistration(11, vmSupportLoginWithQid);
                        if (vmSupportLoginWithQid != null) {
                            // read vm.supportLoginWithQid.get()
                            vmSupportLoginWithQidGet = vmSupportLoginWithQid.getValue();
                        }
                }
                // 0x7000 combines the user name bit 0x1000 with 0x2000 and 0x4000.
                if ((dirtyFlags & 0x7000L) != 0) {
                        androidx.lifecycle.MutableLiveData<java.lang.String> vmUserName = null;
                        if (vm != null) {
                            // read vm.userName
                            vmUserName = vm.getUserName();
                        }
                        updateLiveDataRegistration(12, vmUserName);
                        if (vmUserName != null) {
                            // read vm.userName.get()
                            vmUserNameGet = vmUserName.getValue();
                        }
                }
        }

        // Values are pushed into the include's variables here; the include applies them to its
        // views when executeBindingsOn runs below.
        if ((dirtyFlags & 0x6001L) != 0) {
            this.includeInputServer.setTitle(vmTitleGet);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            this.includeInputServer.setShowTopIcon(vmShowTopIconGet);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            this.includeInputServer.setUrl(vmUrlGet);
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            // Inverse listeners are attached only on a full invalidation. Each call detaches the
            // listener held in the matching mOld field, which is null on the first pass, and
            // attaches the current one.
            setBindingInverseListener(this.includeInputServer, mOldEventUrl319077072, includeInputServerurl);
            setBindingInverseListener(this.includeInputServer, mOldEventUserName1105877321, includeInputServeruserName);
            setBindingInverseListener(this.includeInputServer, mOldEventPassword385514510, includeInputServerpassword);
            setBindingInverseListener(this.includeInputServer, mOldEventSecureLogin1914347627, includeInputServersecureLogin);
            setBindingInverseListener(this.includeInputServer, mOldEventRememberPassword1243598089, includeInputServerrememberPassword);
        }
        if ((dirtyFlags & 0x7000L) != 0) {
            this.includeInputServer.setUserName(vmUserNameGet);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            this.includeInputServer.setPassword(vmPasswordGet);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            this.includeInputServer.setSecureLogin(vmUseSslGet);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            this.includeInputServer.setRememberPassword(vmSavePasswordGet);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            this.includeInputServer.setCanDoLogin(vmCanLoginGet);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            this.includeInputServer.setEditable(vmEditableGet);
        }
        if ((dirtyFlags & 0x6008L) != 0) {
            this.includeInputServer.setIsShowPassword(vmIsShowPasswordGet);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            this.includeInputServer.setShowLoginWithQid(vmSupportLoginWithQidGet);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            this.includeInputServer.setShowPasswordToggle(vmShowPasswordToggleGet);
        }
        // All five click handlers share the 0x6000 mask, matching the block that read them.
        if ((dirtyFlags & 0x6000L) != 0) {
            this.includeInputServer.setMoreOptionClickHandler(vmMoreOptionClickEvent);
            this.includeInputServer.setLoginClickHandler(vmLoginClickEvent);
            this.includeInputServer.setScanQrCodeClickHandler(vmScanQrCodeClickEvent);
            this.includeInputServer.setLoginWithQidClickHandler(vmLoginWithQidClickEvent);
            this.includeInputServer.setLoginWithQidInfoClickHandler(vmLoginWithQidInfoClickEvent);
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            // These are recorded after attaching, so the next full invalidation detaches exactly
            // these listeners before adding them again.
            mOldEventUrl319077072 = includeInputServerurl;
            mOldEventUserName1105877321 = includeInputServeruserName;
            mOldEventPassword385514510 = includeInputServerpassword;
            mOldEventSecureLogin1914347627 = includeInputServersecureLogin;
            mOldEventRememberPassword1243598089 = includeInputServerrememberPassword;
        }
        // Runs the include's pending bindings in this same pass, so the values set above reach its
        // views now.
        executeBindingsOn(includeInputServer);
    }

}
