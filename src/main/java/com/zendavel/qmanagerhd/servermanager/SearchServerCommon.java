/*
 * Adapts the shared library's NAS search screen to this app. Overrides supply the page classes and
 * feature switches the base class asks for, and initMainFrameControl restyles the bottom bar and
 * shows a Bluetooth setup entry. Back and Home both leave through Login rather than the default
 * back stack. A wifi multicast lock is taken in onStart and released in onStop; the device-icon
 * change callback refreshes the server list on the main thread and then releases it too.
 */
package com.zendavel.qmanagerhd.servermanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.deviceicon.QnapDeviceIcon;
import com.zendavel.deviceicon.imp.IDeviceIcon;
import com.zendavel.qmanagerhd.about.AboutWithComm;
import com.zendavel.qmanagerhd.apconnect.ui.ApConnectActivity;
import com.zendavel.qmanagerhd.bluetooth.ui.BtConnectActivity;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.NasInit.NasInitActivity;
import com.zendavel.qnapcloudlinkp2p.CloudAPIController;
import com.zendavel.qtshttp.R;
import com.lanmetro.base.ui.activity.startupwizard.region.QBU_RegionSettingActivity;
import com.lanmetro.base.wrapper.qid.QBW_QidLogin;
import com.lanmetro.base.wrapper.searchnas.QBW_SearchNas;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class SearchServerCommon extends QBW_SearchNas {
    /**
     * Request codes for AddServerActivity; for either one, a RESULT_OK result closes this screen.
     */
    public static final int REQUESTCODE_ADDSERVERFROMSERVERSEARCH = 0;
    public static final int REQUESTCODE_ADDSERVERMANUALLY = 1;

    private WifiManager wifiManager;

    /* MulticastLock */
    private WifiManager.MulticastLock multicastLock;
    /**
     * Starts Bluetooth setup when the bottom-bar Bluetooth entry is tapped.
     */
    private final View.OnClickListener wifiConfigClickListener = view -> startActivity(new Intent(this, BtConnectActivity.class));

    @Override
    protected Class<?> getServerEditPageClass() {
        return AddServerActivity.class;
    }

    @Override
    protected Class<?> getAboutPageClass() {
        return AboutWithComm.class;
    }

    @Override
    protected void goToEditNASPage(QCL_Server server) {
        Intent intent = new Intent(this, AddServerActivity.class);
        intent.putExtra("server", server);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The server travels as the "server" extra, and the result returns under
        // REQUESTCODE_ADDSERVERFROMSERVERSEARCH.
        startActivityForResult(intent, REQUESTCODE_ADDSERVERFROMSERVERSEARCH);
    }

    @Override
    protected boolean initMainFrameControl(Bundle savedInstanceState) {
        // The base class runs first so the views styled below already exist.
        boolean result = super.initMainFrameControl(savedInstanceState);

        findViewAndSetColorRes(R.id.IDRELATIVELAYOUT_BOTTOM_BAR_CONTAINER, com.zendavel.qmanager.R.color.bg_elevated);
        // A resource id of 0 clears the description's background.
        findViewAndSetColorRes(R.id.IDTV_DESCRIPTION, 0);

        TextView ievice_description = findViewById(R.id.IDTV_DESCRIPTION);
        if (ievice_description != null) {
            ievice_description.setTextColor(getColor(com.zendavel.qmanager.R.color.text_secondary));
        }

        TextView notFound = findViewById(R.id.IDTV_SERVER_NOT_FOUND);
        if (notFound != null) {
            notFound.setTextColor(getColor(com.zendavel.qmanager.R.color.text_secondary));
        }

        TextView textView1 = findViewById(R.id.textView1);
        if (textView1 !=  null) {
            textView1.setTextColor(getColor(com.zendavel.qmanager.R.color.text_secondary));
        }

        RelativeLayout mainView = findViewById(R.id.IDRELATIVELAYOUT_BOTTOM_BAR_CONTAINER);
        // Adds a 1 dp full-width line to the bottom bar. It is given no layout rules, so
        // RelativeLayout places it at the container's top.
        addDivider(mainView,true, com.zendavel.qmanager.R.color.divider,1);

        // Each bottom-bar entry gets the same text and background colours plus its own top icon,
        // tinted with the text colour.
        applyTextViewStyleWithDrawableTint(R.id.IDTV_MANUAL, com.zendavel.qmanager.R.drawable.icon_nav_add, com.zendavel.qmanager.R.color.text_headline, com.zendavel.qmanager.R.color.bg_elevated);
        applyTextViewStyleWithDrawableTint(R.id.Qid_login, com.zendavel.qmanager.R.drawable.ic_add_naslist, com.zendavel.qmanager.R.color.text_headline, com.zendavel.qmanager.R.color.bg_elevated);
        applyTextViewStyleWithDrawableTint(R.id.IDTV_BT_PAIR, R.drawable.qbu_ic_bluetooth, com.zendavel.qmanager.R.color.text_headline, com.zendavel.qmanager.R.color.bg_elevated);

        TextView btnBtPair = findViewById(R.id.IDTV_BT_PAIR);
        if (btnBtPair != null) {
            btnBtPair.setVisibility(View.VISIBLE);
            btnBtPair.setOnClickListener(wifiConfigClickListener);
        }
        if (com.zendavel.qmanager.BuildConfig.SUPPORT_AP_PROVISIONING) {
            addApHotspotEntry(btnBtPair);
        }

        return result;
    }

    /**
     * Inserts a hotspot entry after referenceView that copies its gravity, height, padding and
     * text size, and that opens ApConnectActivity. It does nothing without a LinearLayout parent,
     * or if the id already exists there, so repeat calls add only one entry.
     */
    private void addApHotspotEntry(TextView referenceView) {
        if (referenceView == null || !(referenceView.getParent() instanceof LinearLayout)) {
            return;
        }

        LinearLayout parent = (LinearLayout) referenceView.getParent();
        if (parent.findViewById(com.zendavel.qmanager.R.id.IDTV_AP_HOTSPOT) != null) {
            return;
        }

        TextView apHotspot = new TextView(this);
        apHotspot.setId(com.zendavel.qmanager.R.id.IDTV_AP_HOTSPOT);
        apHotspot.setText(com.zendavel.qmanager.R.string.ap_hotspot_entry_label);
        apHotspot.setGravity(referenceView.getGravity());
        apHotspot.setMinHeight(referenceView.getMinHeight());
        apHotspot.setPaddingRelative(
                referenceView.getPaddingStart(),
                referenceView.getPaddingTop(),
                referenceView.getPaddingEnd(),
                referenceView.getPaddingBottom()
        );
        apHotspot.setTextSize(TypedValue.COMPLEX_UNIT_PX, referenceView.getTextSize());
        apHotspot.setClickable(true);
        apHotspot.setFocusable(true);
        apHotspot.setCompoundDrawablesWithIntrinsicBounds(
                0,
                com.zendavel.qmanager.R.drawable.ic_ap_hotspot_entry,
                0,
                0
        );
        apHotspot.setOnClickListener(view -> startActivity(new Intent(this, ApConnectActivity.class)));

        // Zero width with weight 5 makes the entry share the row's width with its siblings in
        // proportion to their weights.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                5.0f
        );
        parent.addView(apHotspot, parent.indexOfChild(referenceView) + 1, params);

        applyTextViewStyleWithDrawableTint(
                com.zendavel.qmanager.R.id.IDTV_AP_HOTSPOT,
                com.zendavel.qmanager.R.drawable.ic_ap_hotspot_entry,
                com.zendavel.qmanager.R.color.text_headline,
                com.zendavel.qmanager.R.color.bg_elevated
        );
    }

    /**
     * Only TextViews are styled. Index 1 of the compound drawables is the top icon; if there is
     * none, only the colours change. The given resource replaces the icon when it loads, and the
     * current icon is tinted otherwise. mutate keeps the colour filter from spreading to other
     * users of the same drawable.
     */
    private void applyTextViewStyleWithDrawableTint(int viewId, int drawableResId, int colorId, int backgroundColorId) {
        View view = findViewById(viewId);
        if (!(view instanceof TextView)) {
            return;
        }

        view.setBackgroundColor(getColor(backgroundColorId));

        TextView textView = (TextView) view;
        textView.setTextColor(getColor(colorId));

        Drawable[] drawables = textView.getCompoundDrawables();
        Drawable targetDrawable = drawables[1];
        if (targetDrawable == null) {
            return;
        }

        targetDrawable = targetDrawable.mutate();
        if (drawableResId != 0) {
            Drawable selectedDrawable = ContextCompat.getDrawable(textView.getContext(), drawableResId);
            if (selectedDrawable != null) {
                targetDrawable = selectedDrawable.mutate();
            }
        }
        targetDrawable.setColorFilter(getColor(colorId), PorterDuff.Mode.SRC_IN);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], targetDrawable, drawables[2], drawables[3]);
    }

    private void addDivider(RelativeLayout parent, boolean isHorizontal, int colorResId, int thicknessDp) {
        if (parent == null) {
            return;
        }

        Context context = parent.getContext();
        View divider = new View(context);
        divider.setId(View.generateViewId());

        int color = ContextCompat.getColor(context, colorResId);
        divider.setBackgroundColor(color);

        // Converts dp to pixels and truncates the result. Example: 1 dp at density 2.0 gives 2 px,
        // and at 1.5 gives 1 px.
        int thicknessPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                thicknessDp,
                context.getResources().getDisplayMetrics()
        );

        RelativeLayout.LayoutParams params;

        if (isHorizontal) {
            // 橫向分隔線
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    thicknessPx
            );
        } else {
            // 縱向分隔線
            params = new RelativeLayout.LayoutParams(
                    thicknessPx,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
        }

        parent.addView(divider, params);
    }

    @Override
    protected boolean initControl() {
        // The base class's return value is ignored; this always reports success.
        super.initControl();
        CloudAPIController.getInstance().SetSide(getApplicationContext());
        return true;
    }


    @Override
    protected boolean isNeedQidLogin() {
        return true;
    }

    @Override
    protected Class<?> getQidLoginPageClass() {
        return QBW_QidLogin.class;
    }

    @Override
    protected boolean isSupportScanDeviceQrCode() {
        return false;
    }

    @Override
    protected Class<?> getRegionSettingPageClass() {
        return QBU_RegionSettingActivity.class;
    }

    @Override
    protected int getUdpType() {
        return 0x05;
    }

    @Override
    protected int getServerStateBackground() {
        return 0;
    }

    @Override
    protected int  getBottomBottonStateBackground() {
        return 0;
    }

    @Override
    protected boolean isEndOfLifeApp() {
        return false;
    }

    @Override
    protected int getIDimgIcon() {
        return 0;
    }

    @Override
    protected boolean isEndOfServiceApp() {
        return false;
    }


    @Override
    protected Class<?> getNasInitActivityClass() {
        return NasInitActivity.class;
    }

    @Override
    protected Class<?> getStartupWizardPageClass() {
        return null;
    }


    @Override
    protected ArrayList<Integer> getDynamicPermissionList() {
        return new ArrayList<>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        DebugLog.log("[Manager]---ServerSearchWithCommon onActivityResult requestCode:" + requestCode);
        DebugLog.log("[Manager]---ServerSearchWithCommon onActivityResult resultCode:" + resultCode);
        // The base class sees every result first; this method then closes the screen only on
        // RESULT_OK.
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode == REQUESTCODE_ADDSERVERFROMSERVERSEARCH) {
            switch (resultCode) {
                case RESULT_CANCELED:
                    break;
                case RESULT_OK:
                    finish();
                    break;
                default:
                    break;
            }
        } else if(requestCode == REQUESTCODE_ADDSERVERMANUALLY) {
            switch (resultCode) {
                case RESULT_CANCELED:
                    break;
                case RESULT_OK:
                    finish();
                    break;
                default:
                    break;
            }
        }else if(requestCode == 10){
            switch (resultCode) {
                case RESULT_CANCELED:
                    break;
                case RESULT_OK:
                    SystemConfig.UPDATE_SERVERLIST = true;
                    jumpToLogin();
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home opens Login and finishes this screen, and the event still goes on to the base
            // class.
            case android.R.id.home:
                jumpToLogin();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes Back so the default finish does not run, and Login is
                // shown instead.
                jumpToLogin();
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, msg);
    }
    /**
     * Login is started before finish, so the app keeps a visible screen.
     */
    void jumpToLogin() {
        Intent intent = Login.createIntent(this);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        controlMulticastLock(false);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The lock is taken every time the screen starts; the icon-change callback below or
        // onStop releases it.
        controlMulticastLock(true);
        QnapDeviceIcon.observeDataChange(this, new IDeviceIcon.DataChangeCallback() {
            @Override
            public void onDeviceIconDataChanged() {
                DebugLog.log("DeviceIcon DB changed!!");
                // Drops the cached device icons (keys starting with "DI_"); this loader release has
                // no clear-by-prefix call.
                for (String key : new java.util.ArrayList<>(ImageLoader.getInstance().getMemoryCache().keys())) {
                    if (key.startsWith("DI_")) ImageLoader.getInstance().getMemoryCache().remove(key);
                }
                // The adapter is refreshed on the main looper because it must only be touched from
                // the UI thread, whatever thread the callback arrives on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mServerListAdapter.notifyDataSetChanged();
                        controlMulticastLock(false);
                    }
                });
            }
        });
    }

    /**
     * The WifiManager and the lock are created lazily and cached. false releases the lock and
     * drops it, so the next true call builds a new one. The lock is not reference counted, so one
     * release undoes any number of acquires. Any exception is caught and only logged.
     */
    public void controlMulticastLock(boolean isON){
        try{
            if(wifiManager == null){
                wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
            if(wifiManager != null) {
                if (multicastLock == null) {
                    multicastLock = wifiManager.createMulticastLock("multicastLock");
                }
                if (!isON) {
                    multicastLock.release();
                    multicastLock = null;
                    return;
                }else {
                    if(multicastLock != null) {
                        multicastLock.setReferenceCounted(false);
                        multicastLock.acquire();
                    }
                }
            }
        }catch (Exception ex){
            DebugLog.log(ex);
        }
    }

    /**
     * Missing views are skipped; a colorResId of 0 removes the background.
     */
    private void findViewAndSetColorRes(int viewId, int colorResId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackgroundResource(colorResId);
        }
    }
}
