/*
 * Keeps the login form's views and its variables in step in both directions. Each setter stores a
 * value, sets its bit in mDirtyFlags under the object lock, notifies observers and requests a
 * rebind. executeBindings later takes and clears all bits at once and runs only the blocks whose
 * mask meets a set bit. The password, host and user-name fields and the two switches also carry
 * inverse listeners that copy user edits back through the same setters, so a view change re-enters
 * the flag path. Bit 0x20000, set by invalidateAll, forces every block to run and is the only bit
 * that attaches those listeners.
 */
package com.zendavel.qmanager.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendavel.qmanager.R;
import com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler;

public class InputServerInfoBindingLandImpl extends InputServerInfoBinding  {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that no expression touches to their slots 13 to 24 in the bindings array;
     * the bound views fill slots 0 to 12.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollTouchOverlay, 13);
        sViewsWithIds.put(R.id.ns_input_server, 14);
        sViewsWithIds.put(R.id.left_border, 15);
        sViewsWithIds.put(R.id.right_border, 16);
        sViewsWithIds.put(R.id.title_barrier, 17);
        sViewsWithIds.put(R.id.linearLayoutCompat, 18);
        sViewsWithIds.put(R.id.til_input_password, 19);
        sViewsWithIds.put(R.id.cl_button_groups, 20);
        sViewsWithIds.put(R.id.group_second_line, 21);
        sViewsWithIds.put(R.id.v_space, 22);
        sViewsWithIds.put(R.id.iv_qid_login_icon, 23);
        sViewsWithIds.put(R.id.tv_login_with_qnap_id, 24);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    /**
     * Held in this class rather than the parent, as bindings[5]; the parent gets bindings[3] and
     * bindings[4] as its two edit-text views.
     */
    @NonNull
    private final com.google.android.material.textfield.TextInputEditText etPassword;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat switchSecureLogin;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etPasswordTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the typed text into setPassword, which sets flag 0x20 and schedules a pass
            // that runs the password setText block again.
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            setPassword(text);
        }
    };
    /**
     * Fires on each user toggle; the checked state goes through setSecureLogin and flag 0x10000.
     */
    private androidx.databinding.InverseBindingListener switchSecureLoginCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = switchSecureLogin.isChecked();
            setSecureLogin(checked);
        }
    };
    private androidx.databinding.InverseBindingListener switchRememberPwandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the switch held by the parent binding and routes the value through
            // setRememberPassword, flag 0x2000.
            boolean checked = switchRememberPw.isChecked();
            setRememberPassword(checked);
        }
    };
    private androidx.databinding.InverseBindingListener tiHostandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // User edits to the host field become the url variable via setUrl, flag 0x800.
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tiHost);
            setUrl(text);
        }
    };
    private androidx.databinding.InverseBindingListener tiUserNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // User edits to the user-name field go back through setUserName, flag 0x8.
            String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tiUserName);
            setUserName(text);
        }
    };

    public InputServerInfoBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 25-slot array, one more than the highest slot 24
        // named in sViewsWithIds, before the private constructor reads from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private InputServerInfoBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Hands the views to the parent by slot, with 0 as the count of observable fields and null
        // for one slot that this layout leaves empty.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.Button) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.Group) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[18]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (android.view.View) bindings[13]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (androidx.constraintlayout.widget.Barrier) bindings[17]
            , (android.widget.TextView) bindings[24]
            , null
            , (android.widget.Space) bindings[22]
            );
        // Clears the tags of the bound views once mapBindings has used them to place each view in
        // its slot.
        this.btnLogin.setTag(null);
        this.btnLoginAdvSetting.setTag(null);
        this.btnLoginWithQnapId.setTag(null);
        this.btnScanQrcode.setTag(null);
        this.ivQidLoginInfo.setTag(null);
        this.ivQmanager.setTag(null);
        // Slot 0 is the root; rootLayout, etPassword and switchSecureLogin are fields of this
        // class, the other views fields of the parent.
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.etPassword = (com.google.android.material.textfield.TextInputEditText) bindings[5];
        this.etPassword.setTag(null);
        this.switchSecureLogin = (androidx.appcompat.widget.SwitchCompat) bindings[7];
        this.switchSecureLogin.setTag(null);
        this.qmanagerTitle.setTag(null);
        this.switchRememberPw.setTag(null);
        this.tiHost.setTag(null);
        this.tiUserName.setTag(null);
        // Tags the root so the binding can be found again from its view.
        setRootTag(root);
        // Schedules a first pass that pushes every variable and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x20000 alone is enough because every mask in
                // executeBindings includes it, e.g. 0x20000 & 0x20080 is nonzero, so the
                // login-enabled block runs.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-rebind bit, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by numeric variable id to the matching setter and returns false for an id this
     * layout does not use; a value of the wrong type fails the cast with ClassCastException.
     * Example: id 74 with a String goes to setUrl.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setScanQrCodeClickHandler((com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler) variable);
        }
        else if (56 == variableId) {
            setShowLoginWithQid((java.lang.Boolean) variable);
        }
        else if (26 == variableId) {
            setIsShowPassword((java.lang.Boolean) variable);
        }
        else if (77 == variableId) {
            setUserName((java.lang.String) variable);
        }
        else if (31 == variableId) {
            setLoginWithQidInfoClickHandler((com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler) variable);
        }
        else if (37 == variableId) {
            setPassword((java.lang.String) variable);
        }
        else if (30 == variableId) {
            setLoginWithQidClickHandler((com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler) variable);
        }
        else if (4 == variableId) {
            setCanDoLogin((java.lang.Boolean) variable);
        }
        else if (13 == variableId) {
            setEditable((java.lang.Boolean) variable);
        }
        else if (29 == variableId) {
            setLoginClickHandler((com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler) variable);
        }
        else if (59 == variableId) {
            setShowPasswordToggle((java.lang.Boolean) variable);
        }
        else if (74 == variableId) {
            setUrl((java.lang.String) variable);
        }
        else if (33 == variableId) {
            setMoreOptionClickHandler((com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler) variable);
        }
        else if (44 == variableId) {
            setRememberPassword((java.lang.Boolean) variable);
        }
        else if (73 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (65 == variableId) {
            setShowTopIcon((java.lang.Boolean) variable);
        }
        else if (47 == variableId) {
            setSecureLogin((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter of this shape stores the field, ORs its own bit under the lock so concurrent
     * setters keep each other's bits, notifies observers with the same id setVariable uses, then
     * requests a rebind.
     */
    public void setScanQrCodeClickHandler(@Nullable QBU_ClickHandler ScanQrCodeClickHandler) {
        this.mScanQrCodeClickHandler = ScanQrCodeClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    public void setShowLoginWithQid(@Nullable java.lang.Boolean ShowLoginWithQid) {
        this.mShowLoginWithQid = ShowLoginWithQid;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    public void setIsShowPassword(@Nullable java.lang.Boolean IsShowPassword) {
        this.mIsShowPassword = IsShowPassword;
    }
    public void setUserName(@Nullable java.lang.String UserName) {
        this.mUserName = UserName;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    public void setLoginWithQidInfoClickHandler(@Nullable QBU_ClickHandler LoginWithQidInfoClickHandler) {
        this.mLoginWithQidInfoClickHandler = LoginWithQidInfoClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    /**
     * Reached both from setVariable and from the password field's inverse listener.
     */
    public void setPassword(@Nullable java.lang.String Password) {
        this.mPassword = Password;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setLoginWithQidClickHandler(@Nullable QBU_ClickHandler LoginWithQidClickHandler) {
        this.mLoginWithQidClickHandler = LoginWithQidClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public void setCanDoLogin(@Nullable java.lang.Boolean CanDoLogin) {
        this.mCanDoLogin = CanDoLogin;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setEditable(@Nullable java.lang.Boolean Editable) {
        this.mEditable = Editable;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setLoginClickHandler(@Nullable QBU_ClickHandler LoginClickHandler) {
        this.mLoginClickHandler = LoginClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setShowPasswordToggle(@Nullable java.lang.Boolean ShowPasswordToggle) {
        this.mShowPasswordToggle = ShowPasswordToggle;
    }
    public void setUrl(@Nullable java.lang.String Url) {
        this.mUrl = Url;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    public void setMoreOptionClickHandler(@Nullable QBU_ClickHandler MoreOptionClickHandler) {
        this.mMoreOptionClickHandler = MoreOptionClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    public void setRememberPassword(@Nullable java.lang.Boolean RememberPassword) {
        this.mRememberPassword = RememberPassword;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    public void setShowTopIcon(@Nullable java.lang.Boolean ShowTopIcon) {
        this.mShowTopIcon = ShowTopIcon;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }
    public void setSecureLogin(@Nullable java.lang.Boolean SecureLogin) {
        this.mSecureLogin = SecureLogin;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * Always false, since the parent is given 0 observable fields and so none can report a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags in one locked step, so a setter that runs during this pass
        // sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler scanQrCodeClickHandler = mScanQrCodeClickHandler;
        // Copies every variable into locals so each block uses one value even if a setter runs
        // mid-pass.
        java.lang.Boolean showLoginWithQid = mShowLoginWithQid;
        java.lang.String userName = mUserName;
        com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler loginWithQidInfoClickHandler = mLoginWithQidInfoClickHandler;
        java.lang.String password = mPassword;
        com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler loginWithQidClickHandler = mLoginWithQidClickHandler;
        java.lang.Boolean canDoLogin = mCanDoLogin;
        java.lang.Boolean editable = mEditable;
        com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler loginClickHandler = mLoginClickHandler;
        java.lang.String url = mUrl;
        com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler moreOptionClickHandler = mMoreOptionClickHandler;
        java.lang.Boolean rememberPassword = mRememberPassword;
        java.lang.String title = mTitle;
        java.lang.Boolean showTopIcon = mShowTopIcon;
        java.lang.Boolean secureLogin = mSecureLogin;

        // Each block tests its variable's own bit together with 0x20000; here 0x20001 is bit 0x1
        // plus the full-rebind bit.
        if ((dirtyFlags & 0x20001L) != 0) {

            com.zendavel.qmanagerhd.ui.databind.CustomBindingsKt.setOnSingleClickEvent(this.btnScanQrcode, scanQrCodeClickHandler);
        }
        if ((dirtyFlags & 0x20002L) != 0) {

            // safeUnbox turns a null Boolean into false before it reaches setVisibility; the same
            // flag drives both the button and its info icon.
            com.lanmetro.base.uiv2.common.viewbinding.QBU_CustomBindingKt.setVisibility(this.btnLoginWithQnapId, androidx.databinding.ViewDataBinding.safeUnbox(showLoginWithQid));
            com.lanmetro.base.uiv2.common.viewbinding.QBU_CustomBindingKt.setVisibility(this.ivQidLoginInfo, androidx.databinding.ViewDataBinding.safeUnbox(showLoginWithQid));
        }
        if ((dirtyFlags & 0x20080L) != 0) {

            // A null canDoLogin unboxes to false, so the login button is disabled until a true
            // value is set.
            this.btnLogin.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(canDoLogin));
        }
        if ((dirtyFlags & 0x20200L) != 0) {

            com.zendavel.qmanagerhd.ui.databind.CustomBindingsKt.setOnSingleClickEvent(this.btnLogin, loginClickHandler);
        }
        // 0x21000 pairs the more-option handler bit 0x1000 with the full-rebind bit.
        if ((dirtyFlags & 0x21000L) != 0) {

            com.zendavel.qmanagerhd.ui.databind.CustomBindingsKt.setOnSingleClickEvent(this.btnLoginAdvSetting, moreOptionClickHandler);
        }
        if ((dirtyFlags & 0x20040L) != 0) {

            com.zendavel.qmanagerhd.ui.databind.CustomBindingsKt.setOnSingleClickEvent(this.btnLoginWithQnapId, loginWithQidClickHandler);
        }
        if ((dirtyFlags & 0x20010L) != 0) {

            com.zendavel.qmanagerhd.ui.databind.CustomBindingsKt.setOnSingleClickEvent(this.ivQidLoginInfo, loginWithQidInfoClickHandler);
        }
        if ((dirtyFlags & 0x28000L) != 0) {

            // 0x28000 is the top-icon bit 0x8000 plus 0x20000; null counts as false.
            com.lanmetro.base.uiv2.common.viewbinding.QBU_CustomBindingKt.setVisibility(this.ivQmanager, androidx.databinding.ViewDataBinding.safeUnbox(showTopIcon));
        }
        if ((dirtyFlags & 0x20020L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, password);
        }
        // Tests only the full-rebind bit, so the five inverse listeners are attached on the pass
        // after invalidateAll and not on ordinary variable changes.
        if ((dirtyFlags & 0x20000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPasswordTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchSecureLogin, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchSecureLoginCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchRememberPw, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchRememberPwandroidCheckedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tiHost, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tiHostandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tiUserName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tiUserNameandroidTextAttrChanged);
        }
        // 0x30000 is the secure-login bit 0x10000 plus the full-rebind bit.
        if ((dirtyFlags & 0x30000L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchSecureLogin, androidx.databinding.ViewDataBinding.safeUnbox(secureLogin));
        }
        if ((dirtyFlags & 0x24000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qmanagerTitle, title);
            // The same title string is passed to a setVisibility overload that takes text, so text
            // and visibility change together.
            com.lanmetro.base.uiv2.common.viewbinding.QBU_CustomBindingKt.setVisibility(this.qmanagerTitle, title);
        }
        if ((dirtyFlags & 0x22000L) != 0) {

            // A null rememberPassword unboxes to false and unchecks the switch.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchRememberPw, androidx.databinding.ViewDataBinding.safeUnbox(rememberPassword));
        }
        if ((dirtyFlags & 0x20800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tiHost, url);
        }
        if ((dirtyFlags & 0x20100L) != 0) {

            // A null editable unboxes to false and disables the user-name field.
            this.tiUserName.setEnabled(androidx.databinding.ViewDataBinding.safeUnbox(editable));
        }
        if ((dirtyFlags & 0x20008L) != 0) {

            // Runs on flag 0x8, which setUserName sets, including when the user-name listener
            // fires after a user edit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tiUserName, userName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): scanQrCodeClickHandler
        flag 1 (0x2L): showLoginWithQid
        flag 3 (0x8L): userName
        flag 4 (0x10L): loginWithQidInfoClickHandler
        flag 5 (0x20L): password
        flag 6 (0x40L): loginWithQidClickHandler
        flag 7 (0x80L): canDoLogin
        flag 8 (0x100L): editable
        flag 9 (0x200L): loginClickHandler
        flag 11 (0x800L): url
        flag 12 (0x1000L): moreOptionClickHandler
        flag 13 (0x2000L): rememberPassword
        flag 14 (0x4000L): title
        flag 15 (0x8000L): showTopIcon
        flag 16 (0x10000L): secureLogin
        flag 17 (0x20000L): null
    flag mapping end*/
}
