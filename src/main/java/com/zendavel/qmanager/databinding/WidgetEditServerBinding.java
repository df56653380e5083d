/*
 * Holds direct references to every view of the server-editing layout, so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which looks up each
 * required child by resource ID, casts it to its field type and passes them all to the private
 * constructor. If any child is absent, bind stops at the first one in its fixed lookup order and
 * throws a NullPointerException naming that ID, so no instance ever exists with a null field. The
 * root must be a ScrollView, and getRoot and the editserverWidget field both return that same root
 * object; the binding only stores references and attaches no listeners or state.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Final with a private constructor, so the only way to get an instance is through bind, directly
 * or via inflate, and every instance has passed all of bind's checks.
 */
public final class WidgetEditServerBinding implements ViewBinding {

    /**
     * The layout root, exposed through getRoot; it is the same object as the public
     * editserverWidget field, not a separate view.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Every public field is final and set once by the constructor, so a binding keeps pointing at
     * the views it was built from; after re-inflating the layout, a new binding is needed to reach
     * the new views.
     */
    @NonNull
    public final LinearLayout AutoPort;

    @NonNull
    public final TextView TextView1;

    @NonNull
    public final TextView TextViewPushNotification;

    @NonNull
    public final LinearLayout ToolBar;

    @NonNull
    public final LinearLayout advanceArea;

    /**
     * Despite the checkbox name this field is typed SwitchCompat, so the view under
     * autoport_checkbox must be a SwitchCompat or a subclass, or bind fails with a
     * ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final SwitchCompat autoportCheckbox;

    @NonNull
    public final Button buttonDeleteServer;

    @NonNull
    public final Button buttonGotoAdvanced;

    @NonNull
    public final Button buttonGotoSimple;

    @NonNull
    public final Button buttonLocateNas;

    @NonNull
    public final Button buttonSleep;

    @NonNull
    public final Button buttonWOL;

    /**
     * Another SwitchCompat despite the checkBox name; the same type rule applies to
     * pushNotificationCheckbox, rememberPasswordCheckbox and safeConnectionCheckbox, five switch
     * fields in all.
     */
    @NonNull
    public final SwitchCompat checkBoxGuestLogin;

    /**
     * Typed CardView, so the view with ID cv_qid_login_error_msg must be a CardView or a subclass;
     * its children, such as tvQidLoginErrorMessage, are looked up separately from the root.
     */
    @NonNull
    public final CardView cvQidLoginErrorMsg;

    @NonNull
    public final TextView ddnsEdit;

    /**
     * Not found by ID: bind assigns the root view itself here, so this field and getRoot() return
     * one and the same ScrollView, and changes made through either show on the other.
     */
    @NonNull
    public final ScrollView editserverWidget;

    @NonNull
    public final TextView externalEdit;

    @NonNull
    public final LinearLayout externalPortDisplay;

    @NonNull
    public final EditText externalPortEdit;

    @NonNull
    public final TextView externalPortEditDescription;

    @NonNull
    public final TextView externalPortEditTitle;

    @NonNull
    public final LinearLayout gotoAdvancedSettings;

    @NonNull
    public final TextView hostPortModeDescription;

    /**
     * The only Spinner in the binding; the binding sets neither an adapter nor a selection, so
     * both are up to the caller.
     */
    @NonNull
    public final Spinner hostPortModeOrder;

    @NonNull
    public final LinearLayout hostSelectPortAll;

    @NonNull
    public final LinearLayout internalPortDisplay;

    @NonNull
    public final EditText internalPortEdit;

    @NonNull
    public final TextView internalPortEditDescription;

    @NonNull
    public final TextView internalPortEditTitle;

    @NonNull
    public final LinearLayout layoutAutoPort;

    @NonNull
    public final LinearLayout layoutServerNameEdit;

    @NonNull
    public final LinearLayout linearLayoutWebDavPort;

    @NonNull
    public final LinearLayout linearlayoutDomain;

    @NonNull
    public final LinearLayout llDdnsEdit;

    @NonNull
    public final LinearLayout llLocalEdit;

    @NonNull
    public final TextView localEdit;

    @NonNull
    public final TextView moreToggle;

    /**
     * Port entry is spread over portSimple, internalPortEdit, externalPortEdit and webdavPortEdit;
     * each is a plain EditText reference, and the binding does no parsing or range checking of the
     * text they hold.
     */
    @NonNull
    public final EditText portSimple;

    @NonNull
    public final LinearLayout portSimpleDisplay;

    @NonNull
    public final TextView portSimpleTitle;

    @NonNull
    public final SwitchCompat pushNotificationCheckbox;

    @NonNull
    public final LinearLayout pushNotificationEdit;

    /**
     * Typed AppCompatImageView, so the view under qid_login_warning_icon must be that class or a
     * subclass for the cast in bind to succeed.
     */
    @NonNull
    public final AppCompatImageView qidLoginWarningIcon;

    @NonNull
    public final LinearLayout rememberPassword;

    @NonNull
    public final SwitchCompat rememberPasswordCheckbox;

    @NonNull
    public final LinearLayout safeConnection;

    @NonNull
    public final SwitchCompat safeConnectionCheckbox;

    @NonNull
    public final EditText serverHostEdit;

    @NonNull
    public final TextView serverHostTitle;

    @NonNull
    public final LinearLayout serverHostTitleAllarea;

    @NonNull
    public final EditText serverNameEdit;

    @NonNull
    public final TextView serverNameTitle;

    @NonNull
    public final LinearLayout serverUsernameTitleAllarea;

    @NonNull
    public final LinearLayout serverUserpasswordTitleAllarea;

    @NonNull
    public final TextView showpasswordToggle;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textViewAutoPort;

    @NonNull
    public final TextView textViewAutoPortNotes;

    @NonNull
    public final TextView textViewGuest;

    @NonNull
    public final TextView textViewSSL;

    @NonNull
    public final TextView textViewUserNameElementTitle;

    @NonNull
    public final TextView textViewUserPasswordElementTitle;

    @NonNull
    public final TextView tvNetworkSetting;

    @NonNull
    public final TextView tvQidLoginErrorMessage;

    @NonNull
    public final TextView useinternalportTitle;

    @NonNull
    public final EditText userNameEdit;

    @NonNull
    public final EditText userPasswordEdit;

    @NonNull
    public final EditText webdavPortEdit;

    /**
     * Takes one argument per field, sixty-nine in all counting the root, in the same order that
     * bind passes them; many parameters share a type, so a swapped pair of same-typed arguments
     * would still compile and silently wire views to the wrong fields.
     */
    private WidgetEditServerBinding(@NonNull ScrollView rootView, @NonNull LinearLayout AutoPort,
            @NonNull TextView TextView1, @NonNull TextView TextViewPushNotification,
            @NonNull LinearLayout ToolBar, @NonNull LinearLayout advanceArea,
            @NonNull SwitchCompat autoportCheckbox, @NonNull Button buttonDeleteServer,
            @NonNull Button buttonGotoAdvanced, @NonNull Button buttonGotoSimple,
            @NonNull Button buttonLocateNas, @NonNull Button buttonSleep, @NonNull Button buttonWOL,
            @NonNull SwitchCompat checkBoxGuestLogin, @NonNull CardView cvQidLoginErrorMsg,
            @NonNull TextView ddnsEdit, @NonNull ScrollView editserverWidget,
            @NonNull TextView externalEdit, @NonNull LinearLayout externalPortDisplay,
            @NonNull EditText externalPortEdit, @NonNull TextView externalPortEditDescription,
            @NonNull TextView externalPortEditTitle, @NonNull LinearLayout gotoAdvancedSettings,
            @NonNull TextView hostPortModeDescription, @NonNull Spinner hostPortModeOrder,
            @NonNull LinearLayout hostSelectPortAll, @NonNull LinearLayout internalPortDisplay,
            @NonNull EditText internalPortEdit, @NonNull TextView internalPortEditDescription,
            @NonNull TextView internalPortEditTitle, @NonNull LinearLayout layoutAutoPort,
            @NonNull LinearLayout layoutServerNameEdit, @NonNull LinearLayout linearLayoutWebDavPort,
            @NonNull LinearLayout linearlayoutDomain, @NonNull LinearLayout llDdnsEdit,
            @NonNull LinearLayout llLocalEdit, @NonNull TextView localEdit,
            @NonNull TextView moreToggle, @NonNull EditText portSimple,
            @NonNull LinearLayout portSimpleDisplay, @NonNull TextView portSimpleTitle,
            @NonNull SwitchCompat pushNotificationCheckbox, @NonNull LinearLayout pushNotificationEdit,
            @NonNull AppCompatImageView qidLoginWarningIcon, @NonNull LinearLayout rememberPassword,
            @NonNull SwitchCompat rememberPasswordCheckbox, @NonNull LinearLayout safeConnection,
            @NonNull SwitchCompat safeConnectionCheckbox, @NonNull EditText serverHostEdit,
            @NonNull TextView serverHostTitle, @NonNull LinearLayout serverHostTitleAllarea,
            @NonNull EditText serverNameEdit, @NonNull TextView serverNameTitle,
            @NonNull LinearLayout serverUsernameTitleAllarea, @NonNull LinearLayout serverUserpasswordTitleAllarea,
            @NonNull TextView showpasswordToggle, @NonNull TextView textView2,
            @NonNull TextView textViewAutoPort, @NonNull TextView textViewAutoPortNotes,
            @NonNull TextView textViewGuest, @NonNull TextView textViewSSL,
            @NonNull TextView textViewUserNameElementTitle,
            @NonNull TextView textViewUserPasswordElementTitle,
            @NonNull TextView tvNetworkSetting, @NonNull TextView tvQidLoginErrorMessage,
            @NonNull TextView useinternalportTitle, @NonNull EditText userNameEdit,
            @NonNull EditText userPasswordEdit, @NonNull EditText webdavPortEdit) {
        // Pure one-to-one assignment with no checks, since bind has already proved each argument
        // non-null before calling here.
        this.rootView = rootView;
        this.AutoPort = AutoPort;
        this.TextView1 = TextView1;
        this.TextViewPushNotification = TextViewPushNotification;
        this.ToolBar = ToolBar;
        this.advanceArea = advanceArea;
        this.autoportCheckbox = autoportCheckbox;
        this.buttonDeleteServer = buttonDeleteServer;
        this.buttonGotoAdvanced = buttonGotoAdvanced;
        this.buttonGotoSimple = buttonGotoSimple;
        this.buttonLocateNas = buttonLocateNas;
        this.buttonSleep = buttonSleep;
        this.buttonWOL = buttonWOL;
        this.checkBoxGuestLogin = checkBoxGuestLogin;
        this.cvQidLoginErrorMsg = cvQidLoginErrorMsg;
        this.ddnsEdit = ddnsEdit;
        // Receives the same object as rootView, because bind passes the root once as the cast
        // rootView and again as editserverWidget.
        this.editserverWidget = editserverWidget;
        this.externalEdit = externalEdit;
        this.externalPortDisplay = externalPortDisplay;
        this.externalPortEdit = externalPortEdit;
        this.externalPortEditDescription = externalPortEditDescription;
        this.externalPortEditTitle = externalPortEditTitle;
        this.gotoAdvancedSettings = gotoAdvancedSettings;
        this.hostPortModeDescription = hostPortModeDescription;
        this.hostPortModeOrder = hostPortModeOrder;
        this.hostSelectPortAll = hostSelectPortAll;
        this.internalPortDisplay = internalPortDisplay;
        this.internalPortEdit = internalPortEdit;
        this.internalPortEditDescription = internalPortEditDescription;
        this.internalPortEditTitle = internalPortEditTitle;
        this.layoutAutoPort = layoutAutoPort;
        this.layoutServerNameEdit = layoutServerNameEdit;
        this.linearLayoutWebDavPort = linearLayoutWebDavPort;
        this.linearlayoutDomain = linearlayoutDomain;
        this.llDdnsEdit = llDdnsEdit;
        this.llLocalEdit = llLocalEdit;
        this.localEdit = localEdit;
        this.moreToggle = moreToggle;
        this.portSimple = portSimple;
        this.portSimpleDisplay = portSimpleDisplay;
        this.portSimpleTitle = portSimpleTitle;
        this.pushNotificationCheckbox = pushNotificationCheckbox;
        this.pushNotificationEdit = pushNotificationEdit;
        this.qidLoginWarningIcon = qidLoginWarningIcon;
        this.rememberPassword = rememberPassword;
        this.rememberPasswordCheckbox = rememberPasswordCheckbox;
        this.safeConnection = safeConnection;
        this.safeConnectionCheckbox = safeConnectionCheckbox;
        this.serverHostEdit = serverHostEdit;
        this.serverHostTitle = serverHostTitle;
        this.serverHostTitleAllarea = serverHostTitleAllarea;
        this.serverNameEdit = serverNameEdit;
        this.serverNameTitle = serverNameTitle;
        this.serverUsernameTitleAllarea = serverUsernameTitleAllarea;
        this.serverUserpasswordTitleAllarea = serverUserpasswordTitleAllarea;
        this.showpasswordToggle = showpasswordToggle;
        this.textView2 = textView2;
        this.textViewAutoPort = textViewAutoPort;
        this.textViewAutoPortNotes = textViewAutoPortNotes;
        this.textViewGuest = textViewGuest;
        this.textViewSSL = textViewSSL;
        this.textViewUserNameElementTitle = textViewUserNameElementTitle;
        this.textViewUserPasswordElementTitle = textViewUserPasswordElementTitle;
        this.tvNetworkSetting = tvNetworkSetting;
        this.tvQidLoginErrorMessage = tvQidLoginErrorMessage;
        this.useinternalportTitle = useinternalportTitle;
        this.userNameEdit = userNameEdit;
        this.userPasswordEdit = userPasswordEdit;
        this.webdavPortEdit = webdavPortEdit;
    }

    /**
     * Returns the stored root without any lookup, so it is cheap to call repeatedly; the result is
     * the view to hand to setContentView or to add to a container.
     */
    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching; with a null parent the root's layout_ attributes
     * produce no LayoutParams, so the caller must supply them if the root is later added to a
     * container.
     */
    @NonNull
    public static WidgetEditServerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and optionally adds it to parent; attachToParent true needs a non-null
     * parent, since the root is then added with parent.addView. With attachToParent false, parent
     * is still used to build LayoutParams for the root.
     */
    @NonNull
    public static WidgetEditServerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, because inflating with attach true returns the
        // parent instead of the layout root, and bind needs the root, which it casts to
        // ScrollView.
        View root = inflater.inflate(R.layout.widget_edit_server, parent, false);
        // The root is added only after inflation, so the view is attached before bind runs; if
        // bind then throws, the root is already in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate variants end here, so their views are checked by exactly the same rules as
        // a root passed to bind directly.
        return bind(root);
    }

    /**
     * Checks and collects the required views beneath rootView, returning a complete binding or
     * throwing; it never returns null. It can also bind a root inflated elsewhere, as long as that
     * root matches the expected layout.
     */
    @NonNull
    public static WidgetEditServerBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the code after the block can still read the ID
        // that was being looked up when the block was left.
        int id;
        // A break out of this labeled block skips the return and lands on the throw below; passing
        // every check returns from inside the block, so the throw is reached only when a view is
        // missing.
        missingId: {
            // findChildViewById searches only beneath rootView, child by child, and returns null
            // when rootView is not a ViewGroup; in that case this first lookup already fails, and
            // the error names AutoPort rather than reporting a cast failure.
            id = R.id.AutoPort;
            // The lookup's generic return type makes this assignment a cast, so a view of the
            // wrong type under this ID throws ClassCastException here, which the null check below
            // cannot catch.
            LinearLayout AutoPort = ViewBindings.findChildViewById(rootView, id);
            if (AutoPort == null) {
                break missingId;
            }

            // Lookups run in the alphabetical order of the field names, capitalized names first;
            // if both ToolBar and webdav_port_edit were missing, only ToolBar would be reported,
            // because the first failed check ends the block.
            id = R.id.TextView1;
            TextView TextView1 = ViewBindings.findChildViewById(rootView, id);
            if (TextView1 == null) {
                break missingId;
            }

            id = R.id.TextViewPushNotification;
            TextView TextViewPushNotification = ViewBindings.findChildViewById(rootView, id);
            if (TextViewPushNotification == null) {
                break missingId;
            }

            id = R.id.ToolBar;
            LinearLayout ToolBar = ViewBindings.findChildViewById(rootView, id);
            if (ToolBar == null) {
                break missingId;
            }

            // The ID constant, not the field name, decides which view is found; the resource entry
            // uses underscores while the field is camelCase.
            id = R.id.advance_area;
            LinearLayout advanceArea = ViewBindings.findChildViewById(rootView, id);
            if (advanceArea == null) {
                break missingId;
            }

            id = R.id.autoport_checkbox;
            SwitchCompat autoportCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (autoportCheckbox == null) {
                break missingId;
            }

            id = R.id.button_DeleteServer;
            Button buttonDeleteServer = ViewBindings.findChildViewById(rootView, id);
            if (buttonDeleteServer == null) {
                break missingId;
            }

            id = R.id.button_goto_advanced;
            Button buttonGotoAdvanced = ViewBindings.findChildViewById(rootView, id);
            if (buttonGotoAdvanced == null) {
                break missingId;
            }

            id = R.id.button_goto_simple;
            Button buttonGotoSimple = ViewBindings.findChildViewById(rootView, id);
            if (buttonGotoSimple == null) {
                break missingId;
            }

            id = R.id.button_LocateNas;
            Button buttonLocateNas = ViewBindings.findChildViewById(rootView, id);
            if (buttonLocateNas == null) {
                break missingId;
            }

            id = R.id.button_Sleep;
            Button buttonSleep = ViewBindings.findChildViewById(rootView, id);
            if (buttonSleep == null) {
                break missingId;
            }

            id = R.id.button_WOL;
            Button buttonWOL = ViewBindings.findChildViewById(rootView, id);
            if (buttonWOL == null) {
                break missingId;
            }

            id = R.id.checkBox_GuestLogin;
            SwitchCompat checkBoxGuestLogin = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxGuestLogin == null) {
                break missingId;
            }

            // A view of another type under this ID fails the cast with ClassCastException, not the
            // NullPointerException below, because the null check only sees an absent view.
            id = R.id.cv_qid_login_error_msg;
            CardView cvQidLoginErrorMsg = ViewBindings.findChildViewById(rootView, id);
            if (cvQidLoginErrorMsg == null) {
                break missingId;
            }

            id = R.id.ddnsEdit;
            TextView ddnsEdit = ViewBindings.findChildViewById(rootView, id);
            if (ddnsEdit == null) {
                break missingId;
            }

            // The root is taken by a cast rather than a lookup, since the child search never
            // matches the root itself; a root that is not a ScrollView throws ClassCastException
            // here, but only after the fifteen earlier lookups have all succeeded.
            ScrollView editserverWidget = (ScrollView) rootView;

            // Lookups resume after the root entry, keeping the alphabetical order, so ID checks
            // before and after this point report errors the same way.
            id = R.id.externalEdit;
            TextView externalEdit = ViewBindings.findChildViewById(rootView, id);
            if (externalEdit == null) {
                break missingId;
            }

            id = R.id.external_port_display;
            LinearLayout externalPortDisplay = ViewBindings.findChildViewById(rootView, id);
            if (externalPortDisplay == null) {
                break missingId;
            }

            id = R.id.external_port_edit;
            EditText externalPortEdit = ViewBindings.findChildViewById(rootView, id);
            if (externalPortEdit == null) {
                break missingId;
            }

            id = R.id.external_port_edit_description;
            TextView externalPortEditDescription = ViewBindings.findChildViewById(rootView, id);
            if (externalPortEditDescription == null) {
                break missingId;
            }

            id = R.id.external_port_edit_title;
            TextView externalPortEditTitle = ViewBindings.findChildViewById(rootView, id);
            if (externalPortEditTitle == null) {
                break missingId;
            }

            id = R.id.gotoAdvancedSettings;
            LinearLayout gotoAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
            if (gotoAdvancedSettings == null) {
                break missingId;
            }

            id = R.id.host_port_mode_description;
            TextView hostPortModeDescription = ViewBindings.findChildViewById(rootView, id);
            if (hostPortModeDescription == null) {
                break missingId;
            }

            // Typed Spinner; if the layout put another widget under host_port_mode_order, bind
            // fails at this assignment even though the ID exists.
            id = R.id.host_port_mode_order;
            Spinner hostPortModeOrder = ViewBindings.findChildViewById(rootView, id);
            if (hostPortModeOrder == null) {
                break missingId;
            }

            id = R.id.host_select_port_all;
            LinearLayout hostSelectPortAll = ViewBindings.findChildViewById(rootView, id);
            if (hostSelectPortAll == null) {
                break missingId;
            }

            id = R.id.internal_port_display;
            LinearLayout internalPortDisplay = ViewBindings.findChildViewById(rootView, id);
            if (internalPortDisplay == null) {
                break missingId;
            }

            id = R.id.internal_port_edit;
            EditText internalPortEdit = ViewBindings.findChildViewById(rootView, id);
            if (internalPortEdit == null) {
                break missingId;
            }

            id = R.id.internal_port_edit_description;
            TextView internalPortEditDescription = ViewBindings.findChildViewById(rootView, id);
            if (internalPortEditDescription == null) {
                break missingId;
            }

            id = R.id.internal_port_edit_title;
            TextView internalPortEditTitle = ViewBindings.findChildViewById(rootView, id);
            if (internalPortEditTitle == null) {
                break missingId;
            }

            // Resource entry layout_AutoPort is a different ID from AutoPort checked first, so
            // each of them must be present on its own.
            id = R.id.layout_AutoPort;
            LinearLayout layoutAutoPort = ViewBindings.findChildViewById(rootView, id);
            if (layoutAutoPort == null) {
                break missingId;
            }

            id = R.id.layout_server_name_edit;
            LinearLayout layoutServerNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (layoutServerNameEdit == null) {
                break missingId;
            }

            id = R.id.linearLayout_WebDavPort;
            LinearLayout linearLayoutWebDavPort = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutWebDavPort == null) {
                break missingId;
            }

            id = R.id.linearlayout_domain;
            LinearLayout linearlayoutDomain = ViewBindings.findChildViewById(rootView, id);
            if (linearlayoutDomain == null) {
                break missingId;
            }

            id = R.id.ll_ddnsEdit;
            LinearLayout llDdnsEdit = ViewBindings.findChildViewById(rootView, id);
            if (llDdnsEdit == null) {
                break missingId;
            }

            id = R.id.ll_local_edit;
            LinearLayout llLocalEdit = ViewBindings.findChildViewById(rootView, id);
            if (llLocalEdit == null) {
                break missingId;
            }

            // Checked separately from ll_local_edit above; a layout that keeps the container but
            // drops this child still fails here.
            id = R.id.localEdit;
            TextView localEdit = ViewBindings.findChildViewById(rootView, id);
            if (localEdit == null) {
                break missingId;
            }

            id = R.id.more_toggle;
            TextView moreToggle = ViewBindings.findChildViewById(rootView, id);
            if (moreToggle == null) {
                break missingId;
            }

            id = R.id.port_simple;
            EditText portSimple = ViewBindings.findChildViewById(rootView, id);
            if (portSimple == null) {
                break missingId;
            }

            id = R.id.port_simple_display;
            LinearLayout portSimpleDisplay = ViewBindings.findChildViewById(rootView, id);
            if (portSimpleDisplay == null) {
                break missingId;
            }

            id = R.id.port_simple_title;
            TextView portSimpleTitle = ViewBindings.findChildViewById(rootView, id);
            if (portSimpleTitle == null) {
                break missingId;
            }

            id = R.id.push_notification_checkbox;
            SwitchCompat pushNotificationCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (pushNotificationCheckbox == null) {
                break missingId;
            }

            id = R.id.push_notification_edit;
            LinearLayout pushNotificationEdit = ViewBindings.findChildViewById(rootView, id);
            if (pushNotificationEdit == null) {
                break missingId;
            }

            // The view under qid_login_warning_icon must be an AppCompatImageView or a subclass,
            // or the assignment throws ClassCastException.
            id = R.id.qid_login_warning_icon;
            AppCompatImageView qidLoginWarningIcon = ViewBindings.findChildViewById(rootView, id);
            if (qidLoginWarningIcon == null) {
                break missingId;
            }

            id = R.id.remember_password;
            LinearLayout rememberPassword = ViewBindings.findChildViewById(rootView, id);
            if (rememberPassword == null) {
                break missingId;
            }

            id = R.id.remember_password_checkbox;
            SwitchCompat rememberPasswordCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (rememberPasswordCheckbox == null) {
                break missingId;
            }

            id = R.id.safe_connection;
            LinearLayout safeConnection = ViewBindings.findChildViewById(rootView, id);
            if (safeConnection == null) {
                break missingId;
            }

            id = R.id.safe_connection_checkbox;
            SwitchCompat safeConnectionCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (safeConnectionCheckbox == null) {
                break missingId;
            }

            // Matched by ID anywhere under the root; when several descendants share an ID, the
            // first one found in child order is used.
            id = R.id.server_host_edit;
            EditText serverHostEdit = ViewBindings.findChildViewById(rootView, id);
            if (serverHostEdit == null) {
                break missingId;
            }

            id = R.id.server_host_title;
            TextView serverHostTitle = ViewBindings.findChildViewById(rootView, id);
            if (serverHostTitle == null) {
                break missingId;
            }

            id = R.id.server_host_title_allarea;
            LinearLayout serverHostTitleAllarea = ViewBindings.findChildViewById(rootView, id);
            if (serverHostTitleAllarea == null) {
                break missingId;
            }

            id = R.id.server_name_edit;
            EditText serverNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (serverNameEdit == null) {
                break missingId;
            }

            id = R.id.server_name_title;
            TextView serverNameTitle = ViewBindings.findChildViewById(rootView, id);
            if (serverNameTitle == null) {
                break missingId;
            }

            id = R.id.server_username_title_allarea;
            LinearLayout serverUsernameTitleAllarea = ViewBindings.findChildViewById(rootView, id);
            if (serverUsernameTitleAllarea == null) {
                break missingId;
            }

            id = R.id.server_userpassword_title_allarea;
            LinearLayout serverUserpasswordTitleAllarea = ViewBindings.findChildViewById(rootView, id);
            if (serverUserpasswordTitleAllarea == null) {
                break missingId;
            }

            id = R.id.showpassword_toggle;
            TextView showpasswordToggle = ViewBindings.findChildViewById(rootView, id);
            if (showpasswordToggle == null) {
                break missingId;
            }

            // The field name keeps the ID's form; the views it refers to is fixed only by
            // R.id.textView2, so renaming the ID in the layout requires changing this lookup too.
            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textView_AutoPort;
            TextView textViewAutoPort = ViewBindings.findChildViewById(rootView, id);
            if (textViewAutoPort == null) {
                break missingId;
            }

            id = R.id.textView_AutoPort_Notes;
            TextView textViewAutoPortNotes = ViewBindings.findChildViewById(rootView, id);
            if (textViewAutoPortNotes == null) {
                break missingId;
            }

            id = R.id.textView_Guest;
            TextView textViewGuest = ViewBindings.findChildViewById(rootView, id);
            if (textViewGuest == null) {
                break missingId;
            }

            id = R.id.textView_SSL;
            TextView textViewSSL = ViewBindings.findChildViewById(rootView, id);
            if (textViewSSL == null) {
                break missingId;
            }

            id = R.id.textView_UserNameElementTitle;
            TextView textViewUserNameElementTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserNameElementTitle == null) {
                break missingId;
            }

            id = R.id.textView_UserPasswordElementTitle;
            TextView textViewUserPasswordElementTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserPasswordElementTitle == null) {
                break missingId;
            }

            id = R.id.tv_network_setting;
            TextView tvNetworkSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvNetworkSetting == null) {
                break missingId;
            }

            // Found from the root, not from cvQidLoginErrorMsg, so this check passes wherever the
            // view sits in the hierarchy.
            id = R.id.tv_qid_login_error_message;
            TextView tvQidLoginErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvQidLoginErrorMessage == null) {
                break missingId;
            }

            id = R.id.useinternalport_title;
            TextView useinternalportTitle = ViewBindings.findChildViewById(rootView, id);
            if (useinternalportTitle == null) {
                break missingId;
            }

            id = R.id.user_name_edit;
            EditText userNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (userNameEdit == null) {
                break missingId;
            }

            id = R.id.user_password_edit;
            EditText userPasswordEdit = ViewBindings.findChildViewById(rootView, id);
            if (userPasswordEdit == null) {
                break missingId;
            }

            // Last of the sixty-seven ID lookups; once it passes, every local is non-null, which
            // lets the constructor below take all of them as NonNull.
            id = R.id.webdav_port_edit;
            EditText webdavPortEdit = ViewBindings.findChildViewById(rootView, id);
            if (webdavPortEdit == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order; the root appears twice, first
            // cast as rootView and then as editserverWidget, so both fields hold the same object.
            return new WidgetEditServerBinding((ScrollView) rootView, AutoPort, TextView1,
                    TextViewPushNotification, ToolBar, advanceArea, autoportCheckbox,
                    buttonDeleteServer, buttonGotoAdvanced, buttonGotoSimple, buttonLocateNas,
                    buttonSleep, buttonWOL, checkBoxGuestLogin, cvQidLoginErrorMsg, ddnsEdit,
                    editserverWidget, externalEdit, externalPortDisplay, externalPortEdit,
                    externalPortEditDescription, externalPortEditTitle, gotoAdvancedSettings,
                    hostPortModeDescription, hostPortModeOrder, hostSelectPortAll,
                    internalPortDisplay, internalPortEdit, internalPortEditDescription,
                    internalPortEditTitle, layoutAutoPort, layoutServerNameEdit,
                    linearLayoutWebDavPort, linearlayoutDomain, llDdnsEdit, llLocalEdit, localEdit,
                    moreToggle, portSimple, portSimpleDisplay, portSimpleTitle,
                    pushNotificationCheckbox, pushNotificationEdit, qidLoginWarningIcon,
                    rememberPassword, rememberPasswordCheckbox, safeConnection,
                    safeConnectionCheckbox, serverHostEdit, serverHostTitle, serverHostTitleAllarea,
                    serverNameEdit, serverNameTitle, serverUsernameTitleAllarea,
                    serverUserpasswordTitleAllarea, showpasswordToggle, textView2, textViewAutoPort,
                    textViewAutoPortNotes, textViewGuest, textViewSSL, textViewUserNameElementTitle,
                    textViewUserPasswordElementTitle, tvNetworkSetting, tvQidLoginErrorMessage,
                    useinternalportTitle, userNameEdit, userPasswordEdit, webdavPortEdit);
        }
        // Reached only by a break; id still holds the ID whose lookup returned null, and
        // getResourceName turns it into a package:type/entry string, for example one ending in
        // :id/ToolBar when the ToolBar check failed.
        String missingId = rootView.getResources().getResourceName(id);
        // A layout mismatch surfaces here as a NullPointerException at bind time, before any field
        // could be read as null; the message carries the resource name, not the field name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
