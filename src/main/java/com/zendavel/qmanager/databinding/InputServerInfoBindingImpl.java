/*
 * Binds a server-login form's state to its views: the host, user name and password fields, the
 * secure-login and remember-password switches, and the login, advanced-settings, QR-scan and QID
 * buttons. Each setter stores a value, sets its own bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes a snapshot of those bits and pushes only the affected values into
 * the views. Inverse listeners carry user edits in the text fields and switches back through the
 * same setters, so the bound fields and the views stay in step.
 */
package com.zendavel.qmanager.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ui.databind.CustomBindingsKt;
import com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler;
import com.lanmetro.base.uiv2.common.viewbinding.QBU_CustomBindingKt;

public class InputServerInfoBindingImpl extends InputServerInfoBinding  {

    /**
     * Stays null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 13 to 23 of the 24-slot bindings array. Slots 0 to 12 hold views
        // that carry binding tags in the layout, so only these untagged views need a lookup by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollTouchOverlay, 13);
        sViewsWithIds.put(R.id.ns_input_server, 14);
        sViewsWithIds.put(R.id.left_border, 15);
        sViewsWithIds.put(R.id.right_border, 16);
        sViewsWithIds.put(R.id.title_barrier, 17);
        sViewsWithIds.put(R.id.linearLayoutCompat, 18);
        sViewsWithIds.put(R.id.til_input_password, 19);
        sViewsWithIds.put(R.id.cl_button_groups, 20);
        sViewsWithIds.put(R.id.tv_or_text, 21);
        sViewsWithIds.put(R.id.iv_qid_login_icon, 22);
        sViewsWithIds.put(R.id.tv_login_with_qnap_id, 23);
    }
    // views
    @NonNull
    private final CoordinatorLayout mboundView0;
    /**
     * The password field and the secure-login switch are reached only through these private
     * fields. The superclass constructor gets no slot for them.
     */
    @NonNull
    private final TextInputEditText mboundView5;
    /**
     * Indexed as bindings[7]. Its checked state feeds secureLogin through
     * mboundView7androidCheckedAttrChanged.
     */
    @NonNull
    private final SwitchCompat mboundView7;
    // Inverse Binding Event Handlers
    private InverseBindingListener mboundView5androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of password
            String mboundView5GetText = TextViewBindingAdapter.getTextString(mboundView5);

            // Runs when the password field's text changes. The new text goes through setPassword,
            // which marks bit 0x20 and requests a rebind. TextViewBindingAdapter.setText then gets
            // the same text and returns without touching the view, so the round trip does not
            // loop.
            if (InputServerInfoBindingImpl.this != null) {
                InputServerInfoBindingImpl.this.setPassword(mboundView5GetText);
            }
        }
    };
    /**
     * Runs when the secure-login switch is toggled and copies isChecked into setSecureLogin. That
     * marks bit 0x10000, so the rebind calls setChecked with the state the switch already has.
     */
    private InverseBindingListener mboundView7androidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of secureLogin
            boolean secureLogin = mboundView7.isChecked();

            if (InputServerInfoBindingImpl.this != null) {
                InputServerInfoBindingImpl.this.setSecureLogin(secureLogin);
            }
        }
    };
    /**
     * Carries the remember-password switch state back through setRememberPassword, which marks bit
     * 0x2000.
     */
    private InverseBindingListener switchRememberPwandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of rememberPassword
            boolean rememberPassword = switchRememberPw.isChecked();

            if (InputServerInfoBindingImpl.this != null) {
                InputServerInfoBindingImpl.this.setRememberPassword(rememberPassword);
            }
        }
    };
    /**
     * Carries host-field edits back into url through setUrl, which marks bit 0x800.
     */
    private InverseBindingListener tiHostandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of url
            String tiHostGetText = TextViewBindingAdapter.getTextString(tiHost);

            if (InputServerInfoBindingImpl.this != null) {
                InputServerInfoBindingImpl.this.setUrl(tiHostGetText);
            }
        }
    };
    /**
     * Carries user-name edits back through setUserName, which marks bit 0x8.
     */
    private InverseBindingListener tiUserNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of userName
            String tiUserNameGetText = TextViewBindingAdapter.getTextString(tiUserName);

            if (InputServerInfoBindingImpl.this != null) {
                InputServerInfoBindingImpl.this.setUserName(tiUserNameGetText);
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Public entry point. mapBindings walks the root view into a 24-element array, filling slots
     * from the binding tags and from sViewsWithIds.
     */
    public InputServerInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each array slot to its view type for the superclass fields. The literal 0 passed to
     * super is the number of observable local fields, which is why onFieldChange has nothing to
     * handle.
     */
    private InputServerInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[9]
            , (LinearLayout) bindings[8]
            , (ConstraintLayout) bindings[11]
            , (Button) bindings[10]
            , (ConstraintLayout) bindings[20]
            , null
            , (AppCompatImageView) bindings[22]
            , (AppCompatImageView) bindings[12]
            , (AppCompatImageView) bindings[2]
            , (Guideline) bindings[15]
            , (LinearLayoutCompat) bindings[18]
            , (NestedScrollView) bindings[14]
            , (TextView) bindings[1]
            , (Guideline) bindings[16]
            , (View) bindings[13]
            , (SwitchCompat) bindings[6]
            , (TextInputEditText) bindings[3]
            , (TextInputEditText) bindings[4]
            , (TextInputLayout) bindings[19]
            , (Barrier) bindings[17]
            , (TextView) bindings[23]
            , (TextView) bindings[21]
            , null
            );
        // Clears the binding tags left on the views by the layout, now that the views are held in
        // fields.
        this.btnLogin.setTag(null);
        this.btnLoginAdvSetting.setTag(null);
        this.btnLoginWithQnapId.setTag(null);
        this.btnScanQrcode.setTag(null);
        this.ivQidLoginInfo.setTag(null);
        this.ivQmanager.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (TextInputEditText) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (SwitchCompat) bindings[7];
        this.mboundView7.setTag(null);
        this.qmanagerTitle.setTag(null);
        this.switchRememberPw.setTag(null);
        this.tiHost.setTag(null);
        this.tiUserName.setTag(null);
        // setRootTag ties this binding to the root view. invalidateAll then schedules the first
        // full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces every dirty bit with 0x20000 alone. Every branch in executeBindings tests a mask
     * that includes 0x20000, so a full invalidation refreshes every bound view and also installs
     * the text watchers and switch listeners, which only that bit triggers. Setters OR in their
     * bits afterwards.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is set. The check is synchronized because the
     * setters change mDirtyFlags under the same lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes an integer variable id to the matching typed setter and returns false for any unknown
     * id. An argument of the wrong type throws ClassCastException at the cast. Each setter
     * notifies under the same id it is dispatched from here, for example 74 for setUrl.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setScanQrCodeClickHandler((QBU_ClickHandler) variable);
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
            setLoginWithQidInfoClickHandler((QBU_ClickHandler) variable);
        }
        else if (37 == variableId) {
            setPassword((java.lang.String) variable);
        }
        else if (30 == variableId) {
            setLoginWithQidClickHandler((QBU_ClickHandler) variable);
        }
        else if (4 == variableId) {
            setCanDoLogin((java.lang.Boolean) variable);
        }
        else if (13 == variableId) {
            setEditable((java.lang.Boolean) variable);
        }
        else if (29 == variableId) {
            setLoginClickHandler((QBU_ClickHandler) variable);
        }
        else if (59 == variableId) {
            setShowPasswordToggle((java.lang.Boolean) variable);
        }
        else if (74 == variableId) {
            setUrl((java.lang.String) variable);
        }
        else if (33 == variableId) {
            setMoreOptionClickHandler((QBU_ClickHandler) variable);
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
            // An unknown id changes no field and no dirty bit.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter follows the same order. First it assigns the field. Then it sets its bit under
     * the lock, notifies property observers and requests a rebind, so the next executeBindings
     * sees the new value. This one owns bit 0x1, which executeBindings checks as 0x20001.
     */
    public void setScanQrCodeClickHandler(@Nullable com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler ScanQrCodeClickHandler) {
        this.mScanQrCodeClickHandler = ScanQrCodeClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    /**
     * Owns bit 0x2. Both the QID login button and the QID info icon take their visibility from
     * this value.
     */
    public void setShowLoginWithQid(@Nullable java.lang.Boolean ShowLoginWithQid) {
        this.mShowLoginWithQid = ShowLoginWithQid;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    /**
     * Only assigns the field. It sets no dirty bit and requests no rebind, and executeBindings
     * never reads mIsShowPassword, so calling it leaves the views as they are.
     */
    public void setIsShowPassword(@Nullable java.lang.Boolean IsShowPassword) {
        this.mIsShowPassword = IsShowPassword;
    }
    /**
     * Owns bit 0x8, which drives the user-name text in executeBindings.
     */
    public void setUserName(@Nullable java.lang.String UserName) {
        this.mUserName = UserName;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    public void setLoginWithQidInfoClickHandler(@Nullable com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler LoginWithQidInfoClickHandler) {
        this.mLoginWithQidInfoClickHandler = LoginWithQidInfoClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setPassword(@Nullable java.lang.String Password) {
        this.mPassword = Password;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setLoginWithQidClickHandler(@Nullable com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler LoginWithQidClickHandler) {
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
    public void setLoginClickHandler(@Nullable com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler LoginClickHandler) {
        this.mLoginClickHandler = LoginClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    /**
     * Like setIsShowPassword, it only stores the value. No view is updated from
     * mShowPasswordToggle.
     */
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
    public void setMoreOptionClickHandler(@Nullable com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler MoreOptionClickHandler) {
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
    /**
     * Owns bit 0x10000, the highest setter bit. That is why its mask in executeBindings is
     * 0x30000.
     */
    public void setSecureLogin(@Nullable java.lang.Boolean SecureLogin) {
        this.mSecureLogin = SecureLogin;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * Applies pending values to the views. Each branch runs if its setter's bit or the
     * full-invalidation bit 0x20000 is set. For example, after setUrl alone the flags are 0x800,
     * so only the 0x20800 test passes and only tiHost's text is rewritten, while the listener
     * block under 0x20000 is skipped.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and clears them under the lock. A setter that runs while the views are
        // updating sets a fresh bit for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies every field into a local once, so each branch uses a single consistent read even
        // if a setter runs meanwhile.
        QBU_ClickHandler scanQrCodeClickHandler = mScanQrCodeClickHandler;
        java.lang.Boolean showLoginWithQid = mShowLoginWithQid;
        java.lang.String userName = mUserName;
        QBU_ClickHandler loginWithQidInfoClickHandler = mLoginWithQidInfoClickHandler;
        java.lang.String password = mPassword;
        QBU_ClickHandler loginWithQidClickHandler = mLoginWithQidClickHandler;
        java.lang.Boolean canDoLogin = mCanDoLogin;
        java.lang.Boolean editable = mEditable;
        QBU_ClickHandler loginClickHandler = mLoginClickHandler;
        java.lang.String url = mUrl;
        QBU_ClickHandler moreOptionClickHandler = mMoreOptionClickHandler;
        java.lang.Boolean rememberPassword = mRememberPassword;
        java.lang.String title = mTitle;
        java.lang.Boolean showTopIcon = mShowTopIcon;
        java.lang.Boolean secureLogin = mSecureLogin;
        boolean showLoginWithQidValue = false;
        boolean canDoLoginValue = false;
        boolean editableValue = false;
        boolean rememberPasswordValue = false;
        boolean showTopIconValue = false;
        boolean secureLoginValue = false;

        // safeUnbox turns a null Boolean into false. With showLoginWithQid left null, the QID
        // button and info icon get false.
        if ((dirtyFlags & 0x20002L) != 0) {
            // read showLoginWithQid
            showLoginWithQidValue = ViewDataBinding.safeUnbox(showLoginWithQid);
        }
        if ((dirtyFlags & 0x20080L) != 0) {
            // read canDoLogin
            canDoLoginValue = ViewDataBinding.safeUnbox(canDoLogin);
        }
        if ((dirtyFlags & 0x20100L) != 0) {
            // read editable
            editableValue = ViewDataBinding.safeUnbox(editable);
        }
        if ((dirtyFlags & 0x22000L) != 0) {
            // read rememberPassword
            rememberPasswordValue = ViewDataBinding.safeUnbox(rememberPassword);
        }
        if ((dirtyFlags & 0x28000L) != 0) {
            // read showTopIcon
            showTopIconValue = ViewDataBinding.safeUnbox(showTopIcon);
        }
        if ((dirtyFlags & 0x30000L) != 0) {
            // read secureLogin
            secureLoginValue = ViewDataBinding.safeUnbox(secureLogin);
        }
        // batch finished
        if ((dirtyFlags & 0x20080L) != 0) {
            // The login button is enabled only when canDoLogin unboxes to true, so a null value
            // disables it.
            this.btnLogin.setEnabled(canDoLoginValue);
        }
        if ((dirtyFlags & 0x20200L) != 0) {
            CustomBindingsKt.setOnSingleClickEvent(this.btnLogin, loginClickHandler);
        }
        if ((dirtyFlags & 0x21000L) != 0) {
            CustomBindingsKt.setOnSingleClickEvent(this.btnLoginAdvSetting, moreOptionClickHandler);
        }
        // One flag controls both QID views, so they always show or hide together.
        if ((dirtyFlags & 0x20002L) != 0) {
            QBU_CustomBindingKt.setVisibility(this.btnLoginWithQnapId, showLoginWithQidValue);
            QBU_CustomBindingKt.setVisibility(this.ivQidLoginInfo, showLoginWithQidValue);
        }
        if ((dirtyFlags & 0x20040L) != 0) {
            CustomBindingsKt.setOnSingleClickEvent(this.btnLoginWithQnapId, loginWithQidClickHandler);
        }
        if ((dirtyFlags & 0x20001L) != 0) {
            CustomBindingsKt.setOnSingleClickEvent(this.btnScanQrcode, scanQrCodeClickHandler);
        }
        if ((dirtyFlags & 0x20010L) != 0) {
            CustomBindingsKt.setOnSingleClickEvent(this.ivQidLoginInfo, loginWithQidInfoClickHandler);
        }
        if ((dirtyFlags & 0x28000L) != 0) {
            QBU_CustomBindingKt.setVisibility(this.ivQmanager, showTopIconValue);
        }
        // Writes the bound password into the field. Since setText leaves the view alone when the
        // text is unchanged, echoes from the inverse listener do not move the cursor.
        if ((dirtyFlags & 0x20020L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, password);
        }
        // Installs the text watchers and checked-change listeners only when bit 0x20000 is set,
        // that is on the first bind or after invalidateAll. Each listener feeds user input back
        // into its setter, and setting them again only replaces the previous ones.
        if ((dirtyFlags & 0x20000L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mboundView5, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mboundView5androidTextAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.mboundView7, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView7androidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.switchRememberPw, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchRememberPwandroidCheckedAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tiHost, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tiHostandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.tiUserName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, tiUserNameandroidTextAttrChanged);
        }
        // Bit 0x10000 from setSecureLogin, or a full invalidation, pushes secureLogin into the
        // switch. A null value unboxes to false and unchecks it.
        if ((dirtyFlags & 0x30000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView7, secureLoginValue);
        }
        // The title text and the title's visibility both come from the same String, through the
        // setVisibility overload that takes a String instead of a boolean.
        if ((dirtyFlags & 0x24000L) != 0) {
            TextViewBindingAdapter.setText(this.qmanagerTitle, title);
            QBU_CustomBindingKt.setVisibility(this.qmanagerTitle, title);
        }
        if ((dirtyFlags & 0x22000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.switchRememberPw, rememberPasswordValue);
        }
        if ((dirtyFlags & 0x20800L) != 0) {
            TextViewBindingAdapter.setText(this.tiHost, url);
        }
        // editable controls only whether the user-name field is enabled. The host and password
        // fields do not depend on it.
        if ((dirtyFlags & 0x20100L) != 0) {
            this.tiUserName.setEnabled(editableValue);
        }
        if ((dirtyFlags & 0x20008L) != 0) {
            TextViewBindingAdapter.setText(this.tiUserName, userName);
        }
    }

    /**
     * Always returns false, because no observable fields were registered, so no field change can
     * require a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
