/*
 * Binds three nullable strings (global, china and title) onto the texts of two radio buttons and a
 * title view in the login region dialog, while the other child views are exposed only as fields.
 * Each setter stores its value, sets one dirty bit under the object lock, notifies the property id
 * and asks for a rebind. executeBindings later takes and clears those bits and pushes only the
 * changed strings into their views. The constructor maps the inflated tree into a nine-slot array
 * and ends with invalidateAll, so the first pass writes all three texts.
 */
package com.zendavel.qmanager.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendavel.qmanager.R;

public class DialogLoginQidSelectRegionBindingImpl extends DialogLoginQidSelectRegionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots of the bindings array. Slots 0 to 3 are not listed: they hold the
        // root and the three views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ns_content, 4);
        sViewsWithIds.put(R.id.tv_message, 5);
        sViewsWithIds.put(R.id.rg_region, 6);
        sViewsWithIds.put(R.id.btn_positive, 7);
        sViewsWithIds.put(R.id.btn_negative, 8);
    }
    // bit 0: global, bit 1: china, bit 2: title, bit 3: invalidate all
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogLoginQidSelectRegionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indices 0 to 8, the highest index cast below; a larger index would fall
        // outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogLoginQidSelectRegionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super constructor takes views in a fixed order that does not follow slot numbers:
        // negative 8, positive 7, scroll 4, china 3, global 2, region group 6, title 1, message 5.
        // Swapping a cast breaks the binding. The 0 is the count of observed fields, which matches
        // onFieldChange never reacting.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[7]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioGroup) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags are cleared only after mapBindings has used them to locate these views.
        this.mboundView0.setTag(null);
        this.rbChina.setTag(null);
        this.rbGlobal.setTag(null);
        this.tvDialogTitle.setTag(null);
        setRootTag(root);
        // Called last, after every field is assigned, so the first rebind sees all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 3 alone is enough because every mask in
                // executeBindings includes 0x8, so all three texts get rewritten.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is set, that is, between a setter or invalidateAll and the
            // next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 17, 7 and 73 are the same ids the setters pass to notifyPropertyChanged. An unknown
        // id changes nothing and returns false, and a non-String value for a known id throws
        // ClassCastException.
        if (17 == variableId) {
            setGlobal((java.lang.String) variable);
        }
        else if (7 == variableId) {
            setChina((java.lang.String) variable);
        }
        else if (73 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGlobal(@Nullable java.lang.String Global) {
        // The field is written before its bit is set, so a pass triggered by that bit reads the
        // new value.
        this.mGlobal = Global;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setChina(@Nullable java.lang.String China) {
        this.mChina = China;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and the clear happen together under the lock, so a setter running during
            // this pass sets its bit again and gets another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String qidSelectRegionDialogGlobal = mGlobal;
        java.lang.String qidSelectRegionDialogChina = mChina;
        java.lang.String qidSelectRegionDialogTitle = mTitle;

        // 0xa is china (0x2) plus invalidate-all (0x8). After setChina alone the flags are 0x2:
        // 0x2 & 0xa is nonzero, while 0x2 & 0x9 and 0x2 & 0xc are zero, so only rbChina is
        // rewritten.
        if ((dirtyFlags & 0xaL) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rbChina, qidSelectRegionDialogChina);
        }
        // 0x9 is global (0x1) plus invalidate-all (0x8).
        if ((dirtyFlags & 0x9L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rbGlobal, qidSelectRegionDialogGlobal);
        }
        // 0xc is title (0x4) plus invalidate-all (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDialogTitle, qidSelectRegionDialogTitle);
        }
    }
}
