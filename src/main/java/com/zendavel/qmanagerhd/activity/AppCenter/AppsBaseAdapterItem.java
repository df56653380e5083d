/*
 * Draws one row of an app list for a single package: its icon, name and category, a main action
 * button, a "more" popup menu and a status line for operations in progress. A list adapter calls
 * setData for each row with an AppBaseInfo and an ActionNotifyListener. setData finds the child
 * views on first use, then picks the button's label, colour, width and click action from the
 * installed and catalogue versions, firmware limit, enable state and pending status. Every tap on
 * the row, the button or a popup entry goes back to the listener as an ACTION_ code plus the row
 * position, and the adapter does the real work. The popup reads the button's current text, so
 * setData must have run before the menu opens.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

/**
 * The row must be inflated from a layout that holds every child id looked up in init. The
 * constructors only call super, so the child views are found on the first setData call rather than
 * at construction.
 */
public class AppsBaseAdapterItem extends LinearLayout implements View.OnClickListener {
    /**
     * Set by setData and null until then. The popup menu and the migration alert dialog both need
     * it.
     */
    private Context mContext = null;
    private AppBaseInfo appBaseInfo;
    /**
     * Passed back in every listener call so the adapter can tell which row acted. Because it is a
     * field, click handlers made in an earlier setData call report the newest position after the
     * row is recycled.
     */
    private int childPosition = 0;
    private ActionNotifyListener listener = null;

    private Button buttonControl;
    private ImageButton imageButtonControlMore;

    private ImageView imageViewMyAppIcon;
    private ImageView imageViewNonQnapStore;
    private ImageView imageViewVirulence;
    private TextView textViewMyAppName;
    private TextView textViewMyAppCategory;

    private boolean ischecked;
    private boolean notifychange = true;

    /**
     * Qpkg update status
     */
    private TextView tvQpkgUpdateStatus;
    /**
     * Prefix for the debug log line written while showing pending package status.
     */
    private static final String TAG = "[AppsBaseAdapterItem]----";

    public AppsBaseAdapterItem(Context context) {
        super(context);
    }

    public AppsBaseAdapterItem(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public AppsBaseAdapterItem(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    /**
     * A tap on the row body reports OnItemClick with action id 0, unlike the ACTION_ codes used
     * elsewhere. Before setData has supplied a listener, the tap is ignored.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.OnItemClick(0, childPosition, appBaseInfo);
        }
    }

    /**
     * Looks up the child views by id and makes the whole row clickable. setData calls it only
     * while textViewMyAppName is still null, so a recycled row skips the lookups.
     */
    private void init() {
        imageViewMyAppIcon = (ImageView) findViewById(R.id.iv_my_app_icon);
        imageViewNonQnapStore = (ImageView) findViewById(R.id.iv_non_qnap_store);
        imageViewVirulence = (ImageView) findViewById(R.id.iv_virulence);
        textViewMyAppName = (TextView) findViewById(R.id.tv_my_app_name);
        textViewMyAppCategory = (TextView) findViewById(R.id.tv_my_app_category);

        buttonControl = (Button) findViewById(R.id.button_control);
        imageButtonControlMore = (ImageButton) findViewById(R.id.ib_control_more);
        tvQpkgUpdateStatus = (TextView) findViewById(R.id.tv_qplg_update_status);
        setOnClickListener(this);
    }

    /**
     * Shared loader instance. setData fetches it again if the field is ever null.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private AsyncTask<String, Void, Double> loadImageTask;
    /**
     * Built on the first setData call and reused for every later binding of this row.
     */
    private DisplayImageOptions qpkgIconOptions;
    private Bitmap appBaseBitmap;
    /**
     * Recomputed on every setData call: either the catalogue's icon URL or a path on the session's
     * server.
     */
    private String iconUrl = "";

    /**
     * Binds one package to this row. It sets the icon, name and category, then chooses the main
     * button, then the more button, then overlays pending status, and finally lets the license
     * helper adjust the button. Each later step may hide or change what an earlier one set, so
     * this order decides what the row shows. It touches views, so it belongs on the UI thread.
     */
    public void setData(Context context, AppBaseInfo appbaseInfo, int cPosition, ActionNotifyListener pListener) {
        // textViewMyAppName serves as the marker that init has run, since all the views are looked
        // up together.
        if (textViewMyAppName == null) {
            init();
        }
        // The data lives in fields, not parameters, because every anonymous click listener made
        // below reads these fields when tapped.
        this.mContext = context;
        this.appBaseInfo = appbaseInfo;
        this.childPosition = cPosition;
        this.listener = pListener;

        try {
            if (appBaseInfo.getRssQpkgItemInfo() != null && appBaseInfo.getRssQpkgItemInfo().getIcon80() != null && appBaseInfo.getRssQpkgItemInfo().getIcon80().length() > 0) {
                iconUrl = appBaseInfo.getRssQpkgItemInfo().getIcon80();
            } else {
                String protocol = "http://";
                // The scheme and the port both follow the server's SSL flag, so an https URL is
                // never paired with the plain system port.
                if (Dashboard.mSession.getServer().isSSL()) {
                    protocol = "https://";
                }

                String port = Dashboard.mSession.getServer().isSSL() ? Dashboard.mSession.getServer().getSystemSSLPort() : Dashboard.mSession.getServer().getSystemPort();
                iconUrl = protocol + Dashboard.mSession.getServerHost() + ":" + port + "/RSS/images/" + appBaseInfo.getQitemInstalledInfo().getName() + ".gif";
            }
            String version = appBaseInfo.getRssQpkgItemInfo() != null ? appBaseInfo.getRssQpkgItemInfo().getVersion() : "";
            if (imageLoader == null) {
                imageLoader = ImageLoader.getInstance();
            }

            // An empty URI or a failed load shows the disabled app-center drawable. Images are
            // cached in memory and on disk, decoded with integer downsampling and stored as
            // RGB_565, which uses two bytes per pixel.
            if (qpkgIconOptions == null) {
                qpkgIconOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.app_center_disable)
                        .showImageOnFail(R.drawable.app_center_disable)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
            }
            // Loads asynchronously and puts the bitmap into the icon view when it arrives.
            imageLoader.displayImage(iconUrl, imageViewMyAppIcon, qpkgIconOptions);

        } catch (Exception e) {
            DebugLog.log(e);
        }

        // The catalogue name wins when non-empty; the installed display name is the fallback. If
        // neither applies, the text from the row's previous binding stays.
        if (appBaseInfo.getRssQpkgItemInfo() != null && appBaseInfo.getRssQpkgItemInfo().getName().length() > 0) {
            textViewMyAppName.setText(appBaseInfo.getRssQpkgItemInfo().getName());
        } else if (appBaseInfo.getQitemInstalledInfo() != null && appBaseInfo.getQitemInstalledInfo().getDisplayName().length() > 0) {
            textViewMyAppName.setText(appBaseInfo.getQitemInstalledInfo().getDisplayName());
        }
        // The category is only written when catalogue info exists, so a row without it keeps its
        // earlier category text. The String switch compares exactly, case included. Known types
        // map to localized strings and anything else is shown raw: for example "Extra" appears as
        // "Extra", because TYPE_EXTRA has no case.
        if (appBaseInfo.getRssQpkgItemInfo() != null) {
            String category = "";
            switch (appBaseInfo.getRssQpkgItemInfo().getType()) {
                case TYPE_ENTERTAINMENT:
                    category = getResources().getString(R.string.entertainment);
                    break;
                case TYPE_UTILITIES:
                    category = getResources().getString(R.string.utilities);
                    break;
                case TYPE_COMMUNICATIONS:
                    category = getResources().getString(R.string.communications);
                    break;
                case TYPE_BACKUP_SYNC:
                    category = getResources().getString(R.string.backup_sync);
                    break;
                case TYPE_DOWNLOAD:
                    category = getResources().getString(R.string.qpkg_type_download);
                    break;
                case TYPE_HOME_AUTOMATION:
                    category = getResources().getString(R.string.home_automation);
                    break;
                case TYPE_SURVEILLANCE:
                    category = getResources().getString(R.string.surveillance);
                    break;
                case TYPE_BUSINESS:
                    category = getResources().getString(R.string.business);
                    break;
                case TYPE_DEVELOPER_TOOLS:
                    category = getResources().getString(R.string.developer_tools);
                    break;
                case TYPE_EDUCATION:
                    category = getResources().getString(R.string.education);
                    break;
                case TYPE_CONTENT_MANAGEMENT:
                    category = getResources().getString(R.string.content_management);
                    break;
                case TYPE_SECURITY:
                    category = getResources().getString(R.string.security);
                    break;
                default:
                    category = appBaseInfo.getRssQpkgItemInfo().getType();
                    break;
            }
            textViewMyAppCategory.setText(category);
        }

        // With both installed and catalogue info, the button shows Required updates, Update or
        // Start, or is hidden. Without both, the final else branch shows Install.
        if (appBaseInfo.getQitemInstalledInfo() != null && appBaseInfo.getRssQpkgItemInfo() != null) {
            String installedVersion = appBaseInfo.getQitemInstalledInfo().getVersion();
            String rssVersion = appBaseInfo.getRssQpkgItemInfo().getVersion();

            String maxFirmwareVersion = appBaseInfo.getQitemInstalledInfo().getFw_ver_max();
            // Required updates applies only when the max firmware value is set and not the literal
            // "null" (a case-sensitive check here), the helper reports it bigger than the
            // dashboard firmware version, and the catalogue version compares higher than the
            // installed one. It uses the wider update_all width.
            if (maxFirmwareVersion != null && maxFirmwareVersion.length() > 0 && !maxFirmwareVersion.equals("null") && QCL_FirmwareParserUtil.isBiggerThanFWVersion(maxFirmwareVersion, Dashboard.mFirmWareVersion) && QCL_CommonFunctions.compareVersion(rssVersion, installedVersion) > 0) {
                buttonControl.setVisibility(View.VISIBLE);
                // Button widths come from dimens: update_all for Required updates and Install, the
                // start width for Update and Start.
                ViewGroup.LayoutParams rp = buttonControl.getLayoutParams();
                rp.width = getResources().getDimensionPixelSize(R.dimen.app_center_control_button_update_all);
                buttonControl.setLayoutParams(rp);

                buttonControl.setText(R.string.required_updates);
                buttonControl.setBackground(getResources().getDrawable(R.drawable.app_center_required_update_all_button_bg));
                buttonControl.setTextColor(getResources().getColor(R.color.white));
                buttonControl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener field is checked on each tap, because the button may be
                            // tapped before or after a rebind.
                            listener.actionExecuted(ACTION_UPDATE, childPosition, appBaseInfo);
                        }
                    }
                });
            } else {
                // Both version strings must be non-empty and not the literal "null" (any case)
                // before they are compared. Otherwise control falls to the enable-state branch
                // further down.
                if (installedVersion != null && installedVersion.length() > 0 && !installedVersion.equalsIgnoreCase("null") && rssVersion != null && rssVersion.length() > 0 && !rssVersion.equalsIgnoreCase("null")) {
                    // Versions of different lengths are compared with compareVersion, e.g. "1.10"
                    // vs "1.9". Versions of equal length are compared with it below too, e.g.
                    // "1.10.0" > "1.9.10".
                    if (installedVersion.length() != rssVersion.length() && QCL_CommonFunctions.compareVersion(rssVersion, installedVersion) > 0) {
                        buttonControl.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams rp = buttonControl.getLayoutParams();
                        rp.width = getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                        buttonControl.setLayoutParams(rp);
                        buttonControl.setText(R.string.update);
                        buttonControl.setBackground(getResources().getDrawable(R.drawable.app_center_update_all_button_bg));

                        buttonControl.setTextColor(getResources().getColor(R.color.white));
                        buttonControl.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.actionExecuted(ACTION_UPDATE, childPosition, appBaseInfo);
                                }
                            }
                        });
                    } else {
                        if (installedVersion.length() == rssVersion.length() && QCL_CommonFunctions.compareVersion(rssVersion, installedVersion) > 0) {
                            buttonControl.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams rp = buttonControl.getLayoutParams();
                            rp.width = getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                            buttonControl.setLayoutParams(rp);
                            buttonControl.setText(R.string.update);
                            buttonControl.setBackground(getResources().getDrawable(R.drawable.app_center_update_all_button_bg));
                            buttonControl.setTextColor(getResources().getColor(R.color.white));
                            buttonControl.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.actionExecuted(ACTION_UPDATE, childPosition, appBaseInfo);
                                    }
                                }
                            });
                        } else {
                            // No newer version: an enabled app ("TRUE", compared exactly) hides
                            // the button with INVISIBLE, which keeps its space so the row layout
                            // does not shift. A disabled app gets a Start button.
                            if (appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")) {
                                buttonControl.setVisibility(View.INVISIBLE);
                            } else {
                                buttonControl.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams rp = buttonControl.getLayoutParams();
                                rp.width = getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                                buttonControl.setLayoutParams(rp);
                                buttonControl.setBackground(getResources().getDrawable(R.drawable.app_center_start_button_bg));
                                buttonControl.setTextColor(getResources().getColor(R.color.white));
                                buttonControl.setText(R.string.more_action_start);
                                buttonControl.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (listener != null) {
                                            listener.actionExecuted(ACTION_START, childPosition, appBaseInfo);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {

                    // Same enabled/Start choice as above, used when either version string is
                    // missing, so no update can be offered.
                    if (appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")) {
                        buttonControl.setVisibility(View.INVISIBLE);
                    } else {
                        buttonControl.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams rp = buttonControl.getLayoutParams();
                        rp.width = getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                        buttonControl.setLayoutParams(rp);
                        buttonControl.setBackground(getResources().getDrawable(R.drawable.app_center_start_button_bg));
                        buttonControl.setTextColor(getResources().getColor(R.color.white));
                        buttonControl.setText(R.string.more_action_start);
                        buttonControl.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.actionExecuted(ACTION_START, childPosition, appBaseInfo);
                                }
                            }
                        });
                    }
                }
            }
            // When SysApp is "2" and the shell is "null" (any case), the more button is hidden.
            // The popup's own rules remove start and stop for exactly that case.
            if (appBaseInfo.getQitemInstalledInfo().getSysApp().equals("2") && appBaseInfo.getQitemInstalledInfo().getShell().equalsIgnoreCase("null")) {
                //No Control.
                imageButtonControlMore.setVisibility(View.INVISIBLE);
            } else {
                imageButtonControlMore.setOnClickListener(new ControlMoreOnClickListener());
                imageButtonControlMore.setVisibility(View.VISIBLE);
                try {
                    // Reads the button text set just above, so it must stay after the button
                    // logic; it compares against the localized Update and Required updates
                    // strings. The empty branch leaves the more button visible. It is hidden only
                    // for a disabled SysApp "2" package with no update on offer and no qpkg row.
                    if (((appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")) ||
                            ((buttonControl != null) && buttonControl.getText().toString().equals(getResources().getString(R.string.update))) ||
                            ((buttonControl != null) && buttonControl.getText().toString().equals(getResources().getString(R.string.required_updates)))) ||
                            (!appBaseInfo.getQitemInstalledInfo().getSysApp().equals("2")) ||
                            (appBaseInfo.getQpkgRow() != null)) {

                    } else {
                        //SHOW ONLY IF NOT INSTALL
                        imageButtonControlMore.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        } else {
            // Without both installed and catalogue info, the row offers Install in the wide size
            // with its own text colour and hides the more button. The label comes from the other
            // library's R class.
            buttonControl.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams rp = buttonControl.getLayoutParams();
            rp.width = getResources().getDimensionPixelSize(R.dimen.app_center_control_button_update_all);
            buttonControl.setLayoutParams(rp);
            buttonControl.setText(com.zendavel.qtshttp.R.string.install);
            buttonControl.setBackground(getResources().getDrawable(R.drawable.app_center_install_button_bg));
            buttonControl.setTextColor(getResources().getColor(R.color.color_text_install));
            buttonControl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.actionExecuted(ACTION_INSTALL, childPosition, appBaseInfo);
                    }
                }
            });
            imageButtonControlMore.setVisibility(View.INVISIBLE);
        }

        /*------------------- Qpkg Update Status -------------------------*/
        try {
            // An op_code of "1" together with st_code "0" leaves the controls as chosen above. Any
            // other pair hides both buttons and shows the status text instead.
            if (appBaseInfo.getQpkgUpdateStatusInfo() != null) {
                String opCode = appBaseInfo.getQpkgUpdateStatusInfo().getOp_code();
                String st_code = appBaseInfo.getQpkgUpdateStatusInfo().getSt_code();
                if (opCode != null && opCode.equals("1") && st_code != null && st_code.equals("0")) {
                } else {
                    buttonControl.setVisibility(View.GONE);
                    imageButtonControlMore.setVisibility(View.GONE);
                    tvQpkgUpdateStatus.setVisibility(View.VISIBLE);
                    String downloadPercent = appBaseInfo.getQpkgUpdateStatusInfo().getDownloadPercent();
                    String updateMethod = appBaseInfo.getQpkgUpdateStatusInfo().getIsUpdate();
                    DebugLog.log(TAG + "opCode = " + opCode + ", st_code = " + st_code + ", downloadPercent = " + downloadPercent + ", isUpdate = " + updateMethod);
                    // Codes without a case leave the status text as it was while the text view
                    // stays visible.
                    switch (opCode) {
                        case "5":
                            //op_code=5, operation: remove
                            tvQpkgUpdateStatus.setText(R.string.bg_task_removing);
                            break;
                        case "1":
                            //op_code = 1, operation:  install
                            if (st_code.equals("3")) {
                                tvQpkgUpdateStatus.setText(R.string.bg_task_processing);
                            } else if (updateMethod.equals("1")) {
                                tvQpkgUpdateStatus.setText(R.string.bg_task_updating);
                            } else {
                                tvQpkgUpdateStatus.setText(R.string.bg_task_installing);
                            }
                            break;
                        case "4":
                            //op_code=4, operation: stop qpkg
                            tvQpkgUpdateStatus.setText(R.string.bg_task_stopping);
                            break;
                        case "0":
                            //op_code = 0, operation:  download
                            if (st_code.equals("3") || st_code.equals("7")) {
                                tvQpkgUpdateStatus.setText(R.string.bg_task_processing);
                            } else if (st_code.equals("4")) {
                                tvQpkgUpdateStatus.setText(R.string.bg_task_downloading);
                            } else if (updateMethod.equals("1")) {
                                tvQpkgUpdateStatus.setText(R.string.bg_task_updating);
                            } else {
                                tvQpkgUpdateStatus.setText(R.string.bg_task_installing);
                            }
                            break;
                        case "3":
                            //op_code=3, operation: start qpkg
                            tvQpkgUpdateStatus.setText(R.string.bg_task_starting);
                            break;
                        case "2":
                            //op_code=2, operation: migrate
                            if (st_code.equals("1") || st_code.equals("4") || st_code.equals("5") || st_code.equals("6") || st_code.equals("10")) {
                                tvQpkgUpdateStatus.setText(R.string.bg_task_migrating);
                            } else {
                                if (appBaseInfo.getQitemInstalledInfo() != null && appBaseInfo.getQitemInstalledInfo().getEnable().equals("FALSE")) {
                                    buttonControl.setVisibility(View.VISIBLE);
                                }
                                imageButtonControlMore.setVisibility(View.VISIBLE);
                                tvQpkgUpdateStatus.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            } else {
                tvQpkgUpdateStatus.setVisibility(View.GONE);
            }
            // A positive value stored on the info overrides whatever the server status produced,
            // because it runs afterwards. Codes 501 to 506 each have a status text. Other positive
            // codes, such as ACTION_BUY_LICENSE or ACTION_NONE, still hide both buttons but leave
            // the text unchanged.
            int actionStatusTemp = appBaseInfo.getActionStatusTemp();
            if (actionStatusTemp > 0) {
                buttonControl.setVisibility(View.GONE);
                imageButtonControlMore.setVisibility(View.GONE);
                tvQpkgUpdateStatus.setVisibility(View.VISIBLE);
                switch (actionStatusTemp) {
                    case ACTION_START:
                        //Start QPKG
                        tvQpkgUpdateStatus.setText(R.string.bg_task_starting);
                        break;
                    case ACTION_STOP:
                        //Stop QPKG
                        tvQpkgUpdateStatus.setText(R.string.bg_task_stopping);
                        break;
                    case ACTION_UPDATE:
                        //Update QPKG
                        tvQpkgUpdateStatus.setText(R.string.bg_task_updating);
                        break;
                    case ACTION_INSTALL:
                        //Install QPKG
                        tvQpkgUpdateStatus.setText(R.string.bg_task_installing);
                        break;
                    case ACTION_UNINSTALL:
                        //Uninstall QPKG
                        tvQpkgUpdateStatus.setText(R.string.bg_task_removing);
                        break;
                    case ACTION_MIGRATE:
                        //Migration
                        tvQpkgUpdateStatus.setText(R.string.bg_task_migrating);
                        break;
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        /*========================= Qpkg Update Status ===========================*/
        QpkgCommonFunction.isShowBuyLicenseButton(this.getResources(), Dashboard.mSession.getServer().getDisplayModelName(), appBaseInfo, buttonControl, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.actionExecuted(ACTION_BUY_LICENSE, childPosition, appBaseInfo);
                }
            }
        });

        try {
            // When incomplete_conf is "1", the warning icon shows and the name switches to the
            // installed display name, overriding any catalogue name. The non-store badge is left
            // untouched in this branch.
            if (appBaseInfo.getQitemInstalledInfo() != null && (appBaseInfo.getQitemInstalledInfo().getIncomplete_conf()).equals("1")) {
                imageViewVirulence.setVisibility(View.VISIBLE);
                textViewMyAppName.setText(appBaseInfo.getQitemInstalledInfo().getDisplayName());
            } else {
                imageViewVirulence.setVisibility(View.GONE);
                // The badge shows only when the fragment-wide flag disallows non-official apps and
                // the installed app is marked unofficial with "1".
                if (!AppCenterBaseFragment.isAllowInstallNonOfficialApp && appBaseInfo.getQitemInstalledInfo() != null && appBaseInfo.getQitemInstalledInfo().getUnofficial().equals("1")) {
                    imageViewNonQnapStore.setVisibility(View.VISIBLE);
                } else {
                    imageViewNonQnapStore.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    private static String[] notSupportControlInternalNameList = {"ResourceMonitor", "netmgr"};
    /**
     * Codes passed to actionExecuted and also read back from getActionStatusTemp in setData.
     * Values run from 501 to 507, plus 999.
     */
    public static final int ACTION_NONE = 999;
    public static final int ACTION_BUY_LICENSE = 507;
    public static final int ACTION_INSTALL = 505;
    public static final int ACTION_UNINSTALL = 504;
    public static final int ACTION_MIGRATE = 503;
    public static final int ACTION_UPDATE = 506;
    public static final int ACTION_START = 501;
    public static final int ACTION_STOP = 502;

    /**
     * Matched exactly against the catalogue item's type in setData; any change in case or spelling
     * drops the value into the raw-text default.
     */
    private static final String TYPE_BACKUP_SYNC = "Backup/Sync";
    private static final String TYPE_BUSINESS = "Business";
    private static final String TYPE_COMMUNICATIONS = "Communications";
    private static final String TYPE_CONTENT_MANAGEMENT = "CMS";
    private static final String TYPE_DEVELOPER_TOOLS = "Developer Tools";
    private static final String TYPE_DOWNLOAD = "Download";
    private static final String TYPE_EDUCATION = "Education";
    private static final String TYPE_ENTERTAINMENT = "Entertainment";
    @SuppressWarnings("unused")
    private static final String TYPE_EXTRA = "Extra";
    private static final String TYPE_HOME_AUTOMATION = "Home Automation";
    private static final String TYPE_SECURITY = "Security";
    private static final String TYPE_SURVEILLANCE = "Surveillance";
    private static final String TYPE_UTILITIES = "Utilities";

    /**
     * The popup is inflated fresh on every tap, then entries are removed according to the package
     * state at that moment. The button-text checks depend on the button setup in setData.
     */
    class ControlMoreOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                PopupMenu popup = new PopupMenu(mContext, v);
                popup.inflate(R.menu.action_menu_my_app_more_action);
                Menu menu = popup.getMenu();
                // For SysApp "2", Uninstall is always removed, and the first matching test decides
                // start and stop. Example: shell "app.sh", enable "FALSE" and button text "Update"
                // remove only Stop, leaving Start.
                if (appBaseInfo.getQitemInstalledInfo().getSysApp().equals("2")) {
                    menu.removeItem(R.id.more_action_uninstall);
                    if (appBaseInfo.getQitemInstalledInfo().getShell().equalsIgnoreCase("null")) {
                        menu.removeItem(R.id.more_action_start);
                        menu.removeItem(R.id.more_action_stop);
                    } else if (appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")) {
                        menu.removeItem(R.id.more_action_start);
                    } else if ((buttonControl != null) && buttonControl.getText().toString().equals(getResources().getString(R.string.update))) {
                        menu.removeItem(R.id.more_action_stop);
                    } else if ((buttonControl != null) && buttonControl.getText().toString().equals(getResources().getString(R.string.required_updates))) {
                        menu.removeItem(R.id.more_action_stop);
                    } else {
                        menu.removeItem(R.id.more_action_start);
                        menu.removeItem(R.id.more_action_stop);
                    }
                } else if (appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")) {
                    menu.removeItem(R.id.more_action_start);
                } else {
                    if ((buttonControl != null) && buttonControl.getText().toString().equals(getResources().getString(R.string.update))) {
                        menu.removeItem(R.id.more_action_stop);
                    } else if ((buttonControl != null) && buttonControl.getText().toString().equals(getResources().getString(R.string.required_updates))) {
                        menu.removeItem(R.id.more_action_stop);
                    } else {
                        menu.removeItem(R.id.more_action_start);
                        menu.removeItem(R.id.more_action_stop);
                    }
                }

                try {
                    // Migrate stays only when the app is installed to a selected volume, a qpkg
                    // row exists, and the storage checks below pass; every other path removes it.
                    // An exception in these checks is logged and leaves Migrate as inflated.
                    if ((appBaseInfo.getQitemInstalledInfo() != null) && (appBaseInfo.getQitemInstalledInfo().getVolume_select() != null) && appBaseInfo.getQitemInstalledInfo().getVolume_select().length() > 0) {//Qpkg is installed to volume folder
                        if (appBaseInfo.getQpkgRow() != null) {
                            ArrayList<PoolRowInfo> poolRowInfos = appBaseInfo.getPoolRowInfoArrayList();
                            ArrayList<VolumeInfoIncludeQpkg> volumeInfoIncludeQpkgs = appBaseInfo.getVolumeList();
                            // The pool path needs more than one pool, storage V2 and a
                            // volume_select of "2" or "3". Example: two pools, V2 and "3" keep
                            // Migrate, while a single pool removes it.
                            if ((poolRowInfos != null) && (poolRowInfos.size() > 0)) { //storage pool
                                int poolCntForVolumeFolder = poolRowInfos.size();
                                if (poolCntForVolumeFolder > 1) {
                                    String original_volnum = appBaseInfo.getQitemInstalledInfo().getVolume_select();
                                    if (appBaseInfo.isStorageV2() && (original_volnum.equals("2") || original_volnum.equals("3"))) {

                                    } else {
                                        menu.removeItem(R.id.more_action_migrate);
                                    }
                                } else {
                                    menu.removeItem(R.id.more_action_migrate);
                                }
                            } else { //raid
                                // The RAID path counts only volumes that can take the app,
                                // skipping locked encrypted volumes, volumes with status "72" and
                                // volumes with "0" free bytes. It also notes whether the app's
                                // current volume and some other volume are among them.
                                int volCnt = 0;
                                boolean hasCurrentVol = false;
                                boolean hasOtherVol = false;
                                if ((volumeInfoIncludeQpkgs != null) && (volumeInfoIncludeQpkgs.size() > 0)) {
                                    for (int i = 0; i < volumeInfoIncludeQpkgs.size(); i++) {
                                        VolumeInfoIncludeQpkg volInfo = volumeInfoIncludeQpkgs.get(i);
                                        //if its an encrypted volume but not unlocked, skip this volume
                                        if ((volInfo.getEncryptfs_bool().equals("1")) && (volInfo.getEncryptfs_active_bool().equals("0"))) {
                                            continue;
                                        }
                                        if (volInfo.getVol_status().equals("72")) {
                                            continue;
                                        }
                                        if (volInfo.getFreesize_bytes().equals("0")) {
                                            continue;
                                        }
                                        volCnt++;
                                        if (volInfo.getVol_no().equals(appBaseInfo.getVolNo())) {
                                            hasCurrentVol = true;
                                        } else {
                                            // Another volume counts only when pool_vjbod is "0" or
                                            // empty.
                                            if ((volInfo.getPool_vjbod().equals("0")) || volInfo.getPool_vjbod().isEmpty()) {
                                                hasOtherVol = true;
                                            }
                                        }
                                    }
                                }
                                // Example: current volume A, volume B with pool_vjbod "0" and a
                                // locked encrypted volume C give volCnt 2 with both flags set.
                                // Under V2 with volume_select "2", Migrate stays.
                                if (volCnt > 1) {//more than one volume
                                    boolean haveDiffVol = false;
                                    if (hasCurrentVol && hasOtherVol) {
                                        haveDiffVol = true;
                                    }

                                    String original_volnum = appBaseInfo.getQitemInstalledInfo().getVolume_select();
                                    if (appBaseInfo.isStorageV2() && haveDiffVol && (original_volnum.equals("2") || original_volnum.equals("3"))) {

                                    } else {
                                        menu.removeItem(R.id.more_action_migrate);
                                    }

                                } else {//only one volume
                                    menu.removeItem(R.id.more_action_migrate);
                                }
                            }
                        } else {
                            menu.removeItem(R.id.more_action_migrate);
                        }

                    } else {
                        menu.removeItem(R.id.more_action_migrate);

                    }

                } catch (Exception e) {
                    DebugLog.log(e);
                }

                // Applied after every other removal. Removing an id that is already gone has no
                // effect, so repeated removals of Stop are harmless.
                if (QpkgCommonFunction.isNeedBuyLicense(Dashboard.mSession.getServer().getDisplayModelName(), appBaseInfo)) {
                    menu.removeItem(R.id.more_action_stop);
                }
                // Each entry reports its ACTION_ code and returns true to consume the tap; ids not
                // listed return false.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.more_action_start://START
                                if (listener != null) {
                                    listener.actionExecuted(ACTION_START, childPosition, appBaseInfo);
                                }
                                return true;
                            case R.id.more_action_stop://STOP
                                if (listener != null) {
                                    listener.actionExecuted(ACTION_STOP, childPosition, appBaseInfo);
                                }
                                return true;
                            case R.id.more_action_uninstall://UNINSTALL
                                if (listener != null) {
                                    listener.actionExecuted(ACTION_UNINSTALL, childPosition, appBaseInfo);
                                }
                                return true;
                            case R.id.more_action_migrate://MIGRATION
                                // When non-official apps are not allowed and this app is
                                // unofficial, an alert with a dismissing OK button is shown and
                                // the listener is never told. If the check throws, the error is
                                // logged and migration goes ahead to the listener.
                                try { //Check for unofficial app
                                    if (!AppCenterBaseFragment.isAllowInstallNonOfficialApp && appBaseInfo.getQitemInstalledInfo() != null && appBaseInfo.getQitemInstalledInfo().getUnofficial().equals("1")) {
                                        String messageString = getResources().getString(R.string.only_allow_migration_of_qnap_store_app);
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                        alertDialogBuilder.setMessage(messageString);
                                        alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertDialogBuilder.create().show();
                                        return true;
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                                if (listener != null) {
                                    listener.actionExecuted(ACTION_MIGRATE, childPosition, appBaseInfo);
                                }
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                // Shown only after the item listener is attached, so no tap goes unhandled.
                popup.show();
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    /**
     * The adapter's side of this row. OnItemClick receives row taps, with action id 0 from this
     * class. actionExecuted receives the button, license and menu actions with an ACTION_ code,
     * the row position and the row's AppBaseInfo.
     */
    public interface ActionNotifyListener {
        void OnItemClick(int actionId, int childPosition, AppBaseInfo appBaseInfo);

        void actionExecuted(int actionId, int position, AppBaseInfo docInfo);
    }
}
