/*
 * Static helpers that the app's screens share for working with a server session. Most network
 * helpers build a request URL from a QCL_Session's scheme, host, port and sid, and send a GET
 * through HttpURLConnection, QBW_LoginHelper or a ResultController. They parse the XML or JSON
 * reply with Jackson, a SAX parser or JSONObject into a plain result: a domain/IP list, MAC
 * addresses, auth info or a yes/no check. Other helpers map the device locale to server language
 * codes, compare firmware versions against the threshold constants below, build sessions and
 * server-info objects from a QCL_Server, write pairing state to the server database, and drive the
 * notification-permission prompts. Nearly every helper catches its own exceptions and returns a
 * default (false, null, "" or an empty list), so callers must read that default as failure.
 */
package com.zendavel.qmanagerhd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.quwakeup.QuWakeUpCommonFunction;
import com.zendavel.qdk.qtshttp.system.BaseSystemHelper;
import com.zendavel.qdk.qtshttp.system.SYSSystemInfo;
import com.zendavel.qdk.qtshttp.system.qne.QneHelpUtils;
import com.zendavel.qdk.qtshttp.system.qne.QneLoginResult;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.channel.qm_receiver;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.networkmanager.qm_net_list;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.receiver.qm_notify_response;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.privilege.user.qm_user_app_privilege;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.qm_postResponse;
import com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersGetAllMacAddress;
import com.zendavel.qdk.util.StringTranslator;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.common.qm_authlogin_base_response;
import com.zendavel.qmanagerhd.controller.XMLGettersSettersGetSystemSupportSleepModeOrNot;
import com.zendavel.qmanagerhd.controller.qs_address;
import com.zendavel.qmanagerhd.define.AuthLoginInfo;
import com.zendavel.qmanagerhd.jsonTypeRef.login.get_domain_ip_list;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ApplicationPrivilegeInfo;
import com.zendavel.qmanagerhd.util.Utils;
import com.zendavel.qtshttp.R;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.ui.widget.permission.QBU_DynamicPermission;
import com.lanmetro.base.ui.widget.permission.QBU_DynamicPermissionCallback;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.qm_authlogin_role_delegation;
import com.lanmetro.base.wrapper.utility.QBW_LoginHelper;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_DomainIPList;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.common.library.util.QCL_AndroidVersion;
import com.lanmetro.common.library.util.QCL_CommandHelper;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.common.library.util.QCL_NotificationHelper;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.LogReporter;
import com.lanmetro.glidelib.ssl.ServerUrlWrapper;
import com.lanmetro.util.HttpRequestSSLUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class only through its static methods and constants
 * and never need an instance.
 */
public class ManagerHelper {

    /**
     * Intent extra key under which generateAuthLoginInfo stores its AuthLoginInfo, so the
     * receiving screen must read it with this same key.
     */
    public final static String NAS_LOGIN_INFO = "manager_login_info";
    /**
     * Firmware threshold that isSupportNotificationCenter passes to
     * QCL_FirmwareParserUtil.validNASFWversion together with the server's firmware string.
     */
    public final static String FIRMWARE_SUPPORT_NOTIFICATION_CENTER = "4.3.5";

    /**
     * Thresholds used by isSupportContainerStation and isSupportVirtualizationStation. Both
     * currently hold the same value, but each check reads only its own constant.
     */
    public final static String QTS_FIRMWARE_SUPPORT_CONTAINER_STATION = "4.4.3";
    public final static String QTS_FIRMWARE_SUPPORT_VIRTUALIZATION_STATION = "4.4.3";
    public final static String QTS_FIRMWARE_SUPPORT_FOLDER_UNLOCK_ENCODE = "4.5.4";

    public final static String QTS_CONTAINER_STATION_SUPPORT_VERSION = "2.0.957";
    public final static String QTS_VIRTUALIZATION_STATION_SUPPORT_VERSION = "3.3.46";

    public final static String QTS_FIRMWARE_SUPPORT_FIRMWARE_UPDATE_WITH_TYPE = "5.0.1";
    /**
     * Firmware threshold for isSupportMultimediaConsoleEnableDisable. That method treats firmware
     * comparing below this value as one of its two "true" cases.
     */
    public final static String QTS_FIRMWARE_SUPPORT_FIRMWARE_UPDATE_VER_500 = "5.0.0";

    public final static String QTS_QPKG_INSTALL_NAME_QUFIREWALL = "qufirewall";

    /**
     * Default shared-folder names. The two collection arrays below group them by firmware
     * generation.
     */
    public final static String SHARED_FOLDERS_DEFAULT_NAME_PUBLIC = "Public";
    public final static String SHARED_FOLDERS_DEFAULT_NAME_MULTIMEDIA = "Multimedia";
    public final static String SHARED_FOLDERS_DEFAULT_NAME_DOWNLOAD = "Download";
    public final static String SHARED_FOLDERS_DEFAULT_NAME_RECORDINGS = "Recordings";
    public final static String SHARED_FOLDERS_DEFAULT_NAME_WEB = "Web";
    public final static String SHARED_FOLDERS_DEFAULT_NAME_USB = "Usb";
    public final static String SHARED_FOLDERS_DEFAULT_NAME_ANDROID = "Android";
    public final static String SHARED_FOLDERS_DEFAULT_NAME_HOMES = "homes";
    public final static String SHARED_FOLDERS_VERSION_5_0_0 = "5.0.0";

    /**
     * For firmware below SHARED_FOLDERS_VERSION_5_0_0 the default set also contains Download,
     * Recordings and Usb. The 5.0.0-and-above set below holds only Public, Multimedia, Web and
     * homes. Android is defined but is in neither set.
     */
    public final static String[] SHARED_FOLDERS_NAME_COLLECTION_VER_LESS_THAN_5_0_0 = {SHARED_FOLDERS_DEFAULT_NAME_DOWNLOAD, SHARED_FOLDERS_DEFAULT_NAME_RECORDINGS, SHARED_FOLDERS_DEFAULT_NAME_USB, SHARED_FOLDERS_DEFAULT_NAME_PUBLIC,
                                                                                        SHARED_FOLDERS_DEFAULT_NAME_MULTIMEDIA, SHARED_FOLDERS_DEFAULT_NAME_WEB, SHARED_FOLDERS_DEFAULT_NAME_HOMES};
    public final static String[] SHARED_FOLDERS_NAME_COLLECTION_VER_5_0_0_AND_ABOVE = {SHARED_FOLDERS_DEFAULT_NAME_PUBLIC,
                                                                                        SHARED_FOLDERS_DEFAULT_NAME_MULTIMEDIA, SHARED_FOLDERS_DEFAULT_NAME_WEB, SHARED_FOLDERS_DEFAULT_NAME_HOMES};

    /**
     * Unpair states stored on a server record. updateServerPairInfoToDB writes only values above
     * 0, so passing UNPAIR_STATUS_INITIAL means "leave the stored value as it is".
     */
    public static final int UNPAIR_STATUS_INITIAL               = 0;
    public static final int UNPAIR_STATUS_FORCE                 = 1;
    public static final int UNPAIR_STATUS_SKIP                  = 2;

    /**
     * Pair states stored on a server record. As with unpair, updateServerPairInfoToDB skips a 0
     * argument, so PAIR_STATUS_INITIAL never overwrites a stored state.
     */
    public static final int PAIR_STATUS_INITIAL                 = 0;
    public static final int PAIR_STATUS_ENABLE                  = 1;
    public static final int PAIR_STATUS_DISABLE                 = 2;

    /**
     * Uses the same 0/1/2 numbering as the PAIR_STATUS values, so the two sets can be passed to
     * updateServerPairInfoToDB interchangeably.
     */
    public static final int PAIR_NOT_UPDATE                     = 0;
    public static final int PAIR_ENABLE                         = 1;
    public static final int PAIR_DISABLE                        = 2;

    /**
     * Bundle keys for passing the selected QCL_Server and the current QCL_Session between screens.
     */
    public static final String BUNDLE_KEY_SELECTED_SERVER       = "selected_server";
    public static final String BUNDLE_KEY_CURRENT_SESSION       = "current_session";

    /**
     * Anchored at the start of the string, this captures the first three dot-separated digit
     * groups. For example "3.12.4.1101" yields 3, 12 and 4, while "v3.12.4" does not match because
     * of the leading letter.
     */
    private static final Pattern NUMERIC_APP_VERSION_PATTERN    = Pattern.compile("^(\\d+)\\.(\\d+)\\.(\\d+)");

    //QTS Roles
    public static final long ROLE_SYSTEM_MANAGEMENT         = 1L;
    public static final long ROLE_APPLICATION_MANAGEMENT	= 2L;
    public static final long ROLE_ACCESS_MANAGEMENT         = 3L;
    public static final long ROLE_SYSTEM_MONITORING         = 4L;
    public static final long ROLE_USER_GROUP_MANAGEMENT     = 5L;
    public static final long ROLE_SHARED_FOLDER_MANAGEMENT  = 6L;
    public static final long ROLE_BACKUP_MANAGEMENT         = 7L;
    public static final long ROLE_BACKUP_OPERATION          = 8L;

    /**
     * The two %s placeholders are left for callers to fill, such as scheme and host plus port.
     * String.format on the suffixes below has no format specifiers, so it returns the text
     * unchanged and COMMAND_CHANGE_PASSWORD becomes "%s%s/cgi-bin/change_password.cgi?".
     */
    public final static String BASE = "%s%s/cgi-bin/";
    public final static String COMMAND_CHANGE_PASSWORD = BASE
            + String.format("change_password.cgi?");
    public final static String COMMAND_GET_PASSWORD_STRENGTH = BASE
            + String.format("authLogin.cgi?");

    public static boolean checkIsLanIP(String lanIP){
        String[] ipNum = lanIP.split("\\.");
        if(ipNum == null || ipNum.length <= 0){
            return false;
        }
        for(int i = 0; i < ipNum.length; i++){
            String number = ipNum[i];
            if(number == null || number.length() == 0){
                continue;
            }
            for(int j = 0; j < number.length(); j++){
                if(!Character.isDigit(number.charAt(j))){
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * If the package lookup fails the result is "". If versionName is null, concatenating with ""
     * turns it into the text "null" instead of returning null.
     */
    public static String getEditionDisplayVersionName(Context context){
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.log(e);
        }
        return versionName + "";
    }

    /**
     * Returns only the leading numeric triple of the installed version name, through
     * extractNumericAppVersion, or null on any lookup failure or when the name has no such triple.
     */
    public static String getPairingAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return extractNumericAppVersion(versionName);
        } catch (Exception e) {
            DebugLog.log(e);
            return null;
        }
    }

    /**
     * The result is rebuilt from the three captured groups, so any suffix is dropped: "5.1.0.0923
     * beta" becomes "5.1.0". The result is null for null input or when the name does not start
     * with digits.
     */
    public static String extractNumericAppVersion(String versionName) {
        if (versionName == null) {
            return null;
        }
        Matcher matcher = NUMERIC_APP_VERSION_PATTERN.matcher(versionName);
        if (matcher.find()) {
            return matcher.group(1) + "." + matcher.group(2) + "." + matcher.group(3);
        }
        return null;
    }

    /**
     * The edition flag comes from a string resource, and only the exact text "true" counts; any
     * other value or a missing resource gives false.
     */
    public static boolean isChinaDistributionEdition(Context context) {
        try {
            return "true".equals(context.getResources().getString(R.string.IS_CHINA_DISTRIBUTION_EDITION));
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

    /**
     * The application context, which lives as long as the process, is passed to the shared
     * LogReporter. China distribution builds switch LogReporter to write to file directly. Null
     * context or any failure leaves the log mode as it is.
     */
    public static void applyLogGenerateModeByEdition(Context context) {
        if (context != null) {
            try {
                Context appContext = context.getApplicationContext();
                LogReporter.sharedInstance().setWriteToFileDirectly(appContext, ManagerHelper.isChinaDistributionEdition(appContext));
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Disables an older enabled push pairing that uses the same regid.
     */
    public static void disableDuplicatePushPairing(Context context,
                                                   ManagerAPI api,
                                                   String regId,
                                                   String logTag) {
        // Runs only for the China distribution edition with a non-empty regId; in every other case
        // it returns without contacting the server.
        if (!isChinaDistributionEdition(context) || TextUtils.isEmpty(regId)) {
            return;
        }
        try {
            // Fetches the server's notification receiver list. A null list means there is nothing
            // to compare, so the method stops.
            List<qm_receiver.receiverItem> notifyList = api.getNotifyList();
            if (notifyList == null) {
                return;
            }
            for (qm_receiver.receiverItem item : notifyList) {
                // Only receivers of type 8 whose receiver_reg_id equals regId are considered. The
                // loop ends at the first such entry whatever its state, so at most one pairing is
                // ever touched.
                if (item == null || item.type != 8 || !regId.equals(item.receiver_reg_id)) {
                    continue;
                }
                // A matching entry that is already disabled needs no update, and the search stops
                // there.
                if (!item.enabled) {
                    return;
                }
                DebugLog.log(logTag + "found existing pair with same regid, disable old pair_id = " + item.pair_id);
                // The fetched item is modified in place and sent back through updateNotify. A null
                // reply or one with an empty status is only logged, not retried.
                item.enabled = false;
                qm_notify_response disableResult = api.updateNotify(item);
                if (disableResult == null || TextUtils.isEmpty(disableResult.status)) {
                    DebugLog.log(logTag + "failed to disable old pair_id = " + item.pair_id);
                }
                return;
            }
        } catch (Exception e) {
            // Any failure while listing or updating is logged with the caller's tag and otherwise
            // ignored, so the caller's pairing flow goes on.
            DebugLog.log(logTag + e);
        }
    }

    /**
     * Static sharing state filled by the two putSharingData overloads. Each overload sets its own
     * Uri field and overwrites intentType, but neither clears the other Uri field, so a single Uri
     * and a list can be held at once.
     */
    private static Uri shareDataUri=null;
    private static String intentType="";
    private static ArrayList<Uri> shareDataUris=null;
    public static void putSharingData(Uri dataUri, String type) {
        shareDataUri = dataUri;
        intentType = type;
    }

    public static void putSharingData(ArrayList<Uri> dataUris, String type) {
        shareDataUris = dataUris;
        intentType = type;
    }

    /**
     * Maps the device locale to the server's three-letter language code, defaulting to "eng".
     * Chinese is split by country: zh with country TW gives "cht" and any other zh country, for
     * example CN or HK, gives "chs". Languages not listed, such as "vi", fall back to "eng".
     */
    public static String getQpkgLanguage()
    {
        String platform = "eng";
        String language = "eng";
        String country = "";
        try
        {
            language = Locale.getDefault().getLanguage();
            DebugLog.log("language = "+language);
            country = Locale.getDefault().getCountry();
            DebugLog.log("country is "+country);
        }
        catch (Exception e)
        {
            DebugLog.log("e = "+e);
            // If reading the locale fails, the language is forced to the default and the country
            // stays "", so the mapping below yields "eng".
            language = "eng";
        }

        //NAS Language Setting to Login
        if(language.equals("zh"))
        {
            if(country.equalsIgnoreCase("TW"))
                platform = "cht";
            else
                platform = "chs";
        }
        else if(language.equalsIgnoreCase("ja"))
            platform = "jpn";
        else if(language.equalsIgnoreCase("ro"))
            platform = "rom";
        else if(language.equalsIgnoreCase("el"))
            platform = "grk";
        else if(language.equalsIgnoreCase("de"))
            platform = "ger";
        else if(language.equalsIgnoreCase("es"))
            platform = "spa";
        else if(language.equalsIgnoreCase("pl"))
            platform = "pol";
        else if(language.equalsIgnoreCase("nl"))
            platform = "dut";
        else if(language.equalsIgnoreCase("cs"))
            platform = "cze";
        else if(language.equalsIgnoreCase("it"))
            platform = "ita";
        else if(language.equalsIgnoreCase("pt"))
            platform = "por";
        else if(language.equalsIgnoreCase("hu"))
            platform = "hun";
        else if(language.equalsIgnoreCase("fi"))
            platform = "fin";
        else if(language.equalsIgnoreCase("fr"))
            platform = "fre";
        else if(language.equalsIgnoreCase("ko"))
            platform = "kor";
        else if(language.equalsIgnoreCase("th"))
            platform = "tha";
        else if(language.equalsIgnoreCase("ru"))
            platform = "rus";
        else if(language.equalsIgnoreCase("da"))
            platform = "dan";
        else if(language.equalsIgnoreCase("nb"))
            platform = "nor";
        else if(language.equalsIgnoreCase("tr"))
            platform = "tur";
        else if(language.equalsIgnoreCase("sv"))
            platform = "swe";
        else if(language.equalsIgnoreCase("en"))
            platform = "eng";

        return platform;
    }

    public static int getProgress(){ return progressTemp;}
    private static int progressTemp;
    /**
     * Sixty seconds in milliseconds. The Context overload of getRequest uses it as both the
     * connect and the read timeout.
     */
    public final static int TIMEOUT_DEFAULT = 60000;
    public static boolean isloading = false;

    /**
     * A random double in text form, such as "0.7312...". getAllMacAddress puts it in the count
     * parameter so that successive requests carry different URLs.
     */
    public static String getMathRandom(){ return Double.toString(Math.random());}

    /**
     * Maps the device locale to the upper-case code used for security questions. Chinese with
     * country TW gives "TCH" and any other Chinese country gives "SCH". A language not listed, or
     * a locale read failure, gives "ENG".
     */
    public static String securityQuestionLanguageMapping()
    {
        String language = "ENG";
        String country = "";
        try
        {
            language = Locale.getDefault().getLanguage();
            DebugLog.log("language = "+language);
            country = Locale.getDefault().getCountry();
            DebugLog.log("country is "+country);
        }
        catch (Exception e)
        {
            DebugLog.log("e = "+e);
            language = "ENG";
        }

        //NAS Language Setting to Login
        if(language.equals("zh"))
        {
            if(country.equalsIgnoreCase("TW"))
                language = "TCH";
            else
                language = "SCH";
        }
        else if(language.equalsIgnoreCase("ja"))
            language = "JPN";
        else if(language.equalsIgnoreCase("ro"))
            language = "ROM";
        else if(language.equalsIgnoreCase("el"))
            language = "GRK";
        else if(language.equalsIgnoreCase("de"))
            language = "GER";
        else if(language.equalsIgnoreCase("es"))
            language = "SPA";
        else if(language.equalsIgnoreCase("pl"))
            language = "POL";
        else if(language.equalsIgnoreCase("nl"))
            language = "DUT";
        else if(language.equalsIgnoreCase("cs"))
            language = "CZE";
        else if(language.equalsIgnoreCase("it"))
            language = "ITA";
        else if(language.equalsIgnoreCase("pt"))
            language = "POR";
        else if(language.equalsIgnoreCase("hu"))
            language = "HUN";
        else if(language.equalsIgnoreCase("fi"))
            language = "FIN";
        else if(language.equalsIgnoreCase("fr"))
            language = "FRE";
        else if(language.equalsIgnoreCase("ko"))
            language = "KOR";
        else if(language.equalsIgnoreCase("th"))
            language = "THA";
        else if(language.equalsIgnoreCase("ru"))
            language = "RUS";
        else if(language.equalsIgnoreCase("da"))
            language = "DAN";
        else if(language.equalsIgnoreCase("nb"))
            language = "NOR";
        else if(language.equalsIgnoreCase("tr"))
            language = "TUR";
        else if(language.equalsIgnoreCase("sv"))
            language = "SWE";
        else if(language.equalsIgnoreCase("es"))
            language = "ESM";
        else
            language = "ENG";

        return language;
    }

    /**
     * Opens the Login screen with the server in the "server" extra. FLAG_ACTIVITY_CLEAR_TOP
     * finishes any activities above an existing Login in the task and brings that Login forward.
     * FLAG_ACTIVITY_NEW_TASK is not set, so mContext is expected to be an Activity.
     */
    public static void backToLogin(Context mContext, QCL_Server server)
    {
        Intent intent = new Intent();
        intent.setClass(mContext, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("server", server);
        mContext.startActivity(intent);
    }

    /**
     * All of the app's notifications are cancelled first, because nothing after killProcess on the
     * app's own pid runs.
     */
    public static void killProcess(Context mContext){

        ((NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Only leading and trailing whitespace is removed. A null name throws.
     */
    public static String getRefinedFileName(String name){
        return name.trim();
    }

    /**
     * Validates the trimmed name: it must be non-empty and contain none of / | \ : ? * < > or a
     * double quote. For example " report.txt " passes, while "a:b" and "   " fail.
     */
    public static boolean validateFileName(String name){
        name = getRefinedFileName(name);
        return !name.equals("") && !name.contains("/") && !name.contains("|") && !name.contains("\\") && !name.contains(":") && !name.contains("?") && !name.contains("*")
                && !name.contains("<")  && !name.contains(">")  && !name.contains("\"");
    }

    /**
     * Replaces every '+' with "%20", for example "my+file+1" becomes "my%20file+1"... more
     * exactly, every occurrence, so the result is "my%20file%201". A string without '+' is
     * returned as given.
     */
    public static String replaceBlank(String oldString)
    {
        String newString = "";
        if(oldString.contains("+"))
            newString = oldString.replace("+", "%20");
        else
            newString = oldString;
        return newString;
    }

    /**
     * Collects the server's LAN IPs, external IP, DDNS host names, cloud host name and ports into
     * a QCL_DomainIPList. Servers of host type 32 use the /qne address endpoint. All other servers
     * use either the file-manager CGI or the /qmanager REST endpoint, chosen by useQmanagerApi. On
     * an empty reply or any failure the object is returned still empty.
     */
    public static QCL_DomainIPList getDomainList(QCL_Session session, boolean useQmanagerApi, QBW_CommandResultController crc, Context context){
        QCL_DomainIPList domainIPList = new QCL_DomainIPList();

        if(session.getServer().isThisHostType(32L)){
            String jsonString = "";

            try {
                HashMap<String, String> headerMap = new HashMap<>();
                // The host-type-32 endpoint takes the OAuth sid as the Authorization value exactly
                // as stored, with no "Bearer " prefix, unlike the REST branch below.
                headerMap.put("Authorization", session.getOauthSid());

                String destUrl = session.getSSL() + session.getServerHost() + session.getPort()
                        + "/qne/system/v1/address?";
                DebugLog.log("url = " + destUrl);

                // The Context overload of getRequest returns "" on any connection or HTTP error,
                // and the check below treats that as "no data".
                jsonString = getRequest(destUrl, session, context, headerMap);
                DebugLog.log("result = " + jsonString);

                if (!TextUtils.isEmpty(jsonString)) {
                    ObjectMapper objectMapper = QneHelpUtils.getJsonObjectMapper();
                    qs_address addressInfo = objectMapper.readValue(jsonString, qs_address.class);
                    qs_address.Data addressInfoData = addressInfo.data;

                    ArrayList<String> localIPList = new ArrayList<>();
                    ArrayList<String> ddnsHostNames = new ArrayList<>(addressInfoData.ddns_list);

                    // IPv4 addresses are added before IPv6 ones, so the LAN list keeps that order
                    // for later connection attempts.
                    if(addressInfoData.local_ip_list != null &&  addressInfoData.local_ip_list.size() > 0){
                        localIPList.addAll(addressInfoData.local_ip_list);
                    }

                    if(addressInfoData.local_ipv6_list != null && addressInfoData.local_ipv6_list.size() > 0){
                        localIPList.addAll(addressInfoData.local_ipv6_list);
                    }

                    // This reply carries no status or device name, so the status is set to "1" and
                    // the device name to "" directly.
                    domainIPList.setMyqnapcloudDeviceName("");
                    domainIPList.setStatus("1");
                    domainIPList.setLanIPs(localIPList);
                    domainIPList.setMyCloudNas(addressInfoData.qcloud_ddns.hostname);
                    domainIPList.setDdnsList(ddnsHostNames);
                    domainIPList.setExtIP(addressInfoData.external_ip);

                    if(addressInfoData.service != null && addressInfoData.service.http != null){
                        // The same HTTP port is recorded as both the inner and the external port,
                        // and the same holds for HTTPS. A port of 0 or below leaves both values
                        // untouched.
                        if(addressInfoData.service.http.http_port>0){
                            domainIPList.setInnerPort(String.valueOf(addressInfoData.service.http.http_port));
                            domainIPList.setExternalPort(String.valueOf(addressInfoData.service.http.http_port));
                        }
                        if(addressInfoData.service.http.https_port>0) {
                            domainIPList.setInnerPortSsl(String.valueOf(addressInfoData.service.http.https_port));
                            domainIPList.setExternalPortSsl(String.valueOf(addressInfoData.service.http.https_port));
                        }
                    }

                    DebugLog.log("domainIPList: " + domainIPList);
                    // Returns early on success. An empty reply or a parse failure falls through to
                    // the final return with the list still empty.
                    return domainIPList;
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        } else {
            String destUrl;
            HashMap<String,String> headerMap = null;
            // The CGI form sends the sid as a query parameter, while the REST form sends it in a
            // Bearer Authorization header with a JSON content type. The format string supplies
            // "://" and the ":" before the port, so the prefix helper only needs to give the
            // scheme.
            if (!useQmanagerApi) {
                destUrl = Utils.getHttpPrefixNoSlash(session.getSSL()) +
                        String.format("://%s:%s/cgi-bin/filemanager/utilRequest.cgi?func=get_domain_ip_list&timeout=20&sid=%s",
                                session.getServerHost(), session.getPortString(), session.getSid());
            } else {
                destUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/qmanager/api/v1/domainip";
                headerMap = new HashMap<String,String>();
                headerMap.put("Authorization", "Bearer " + session.getSid());
                headerMap.put("Content-Type", "application/json");
            }

            String jsonString = ManagerHelper.getRequest(destUrl, session, context, headerMap);
            DebugLog.log("get_domain_ip_list jsonString: " + jsonString);
            if (!TextUtils.isEmpty(jsonString)) {
                ObjectMapper objectMapper = QneHelpUtils.getJsonObjectMapper();
                try {
                    get_domain_ip_list responseinfo = objectMapper.readValue(jsonString, get_domain_ip_list.class);
                    DebugLog.log("Local IP: " + responseinfo.getLocal_ip_list());

                    LinkedHashSet<String> localIPList = new LinkedHashSet<>();
                    LinkedHashSet<String> ddnsList = new LinkedHashSet<>();
                    String myCloudNas = "";
                    String extIP = "";
                    String myqnapcloudDeviceName = "";

                    // newer responses carry the lists in a data object
                    if (responseinfo.getData() != null) {
                        get_domain_ip_list.Data data = responseinfo.getData();

                        if (data.ip_list != null) {
                            for (get_domain_ip_list.IP ip : data.ip_list) {
                                // Only "local_ip" and "external_ip" entries are used. When several
                                // external entries appear, the last one wins, and other types are
                                // only logged.
                                switch (ip.ip_type) {
                                    case "local_ip":
                                        localIPList.add(ip.ip_addr);
                                        break;
                                    case "external_ip":
                                        extIP = ip.ip_addr;
                                        break;
                                    default:
                                        DebugLog.log("Unexpected ipType:" + ip.ip_type);
                                }
                            }
                        }

                        if (data.ddns_list != null) {
                            for (get_domain_ip_list.DDNS ddns : data.ddns_list) {
                                ddnsList.add(ddns.hostname);
                            }
                        }
                        // In this reply form the cloud host name is not read, so myCloudNas stays
                        // "" and only the device name is taken.
                        myqnapcloudDeviceName = data.myqnapcloud_device_name;
                    } else {
                        // add local IPv4
                        if (!TextUtils.isEmpty(responseinfo.getLocal_ip_list())) {
                            localIPList.addAll(Arrays.asList(responseinfo.getLocal_ip_list().split(",\\s*")));
                        }

                        // add local IPv6
                        if (!TextUtils.isEmpty(responseinfo.getLocal_ipv6_list())) {
                            localIPList.addAll(Arrays.asList(responseinfo.getLocal_ipv6_list().split(",\\s*")));
                        }

                        extIP = responseinfo.getExternal_ip();

                        if (!TextUtils.isEmpty(responseinfo.getDdns_hn_list())) {
                            ddnsList.addAll(Arrays.asList(responseinfo.getDdns_hn_list().split(",\\s*")));
                        }
                        myCloudNas = responseinfo.getMycloudnas_hn();
                    }

                    // Status and the four ports are always read from the top-level fields,
                    // whichever of the two list forms was parsed above.
                    domainIPList.setStatus(responseinfo.getStatus());
                    domainIPList.setMyCloudNas(myCloudNas);
                    domainIPList.setDdnsList(new ArrayList<>(ddnsList));
                    domainIPList.setLanIPs(new ArrayList<>(localIPList));
                    domainIPList.setExtIP(extIP);
                    domainIPList.setInnerPort(responseinfo.getPort());
                    domainIPList.setInnerPortSsl(responseinfo.getSslPort());
                    domainIPList.setExternalPort(responseinfo.getExtPort());
                    domainIPList.setExternalPortSsl(responseinfo.getExtSslPort());
                    domainIPList.setMyqnapcloudDeviceName(myqnapcloudDeviceName);

                    DebugLog.log("domainIPList: " + domainIPList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return domainIPList;
    }

    /**
     * Sends a GET with a "<user agent> <version>" User-Agent, the optional x-Forwarded-For and any
     * extra headers, and 60-second timeouts, and returns the body with every line ending in "\n".
     * Any failure before reading starts returns "". If reading fails partway, the text read so far
     * is returned because the builder already exists.
     */
    public static String getRequest(String uriAPI, QCL_Session session, Context mContext, HashMap<String,String> headerMap){
        String userAgentName = QCL_CommandHelper.getAPPUserAgentName(mContext);
        String versionName;
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        StringBuilder sb = null;
        HttpURLConnection connection = null;
        BufferedReader br = null;
        try
        {
            DebugLog.log("isSslCertificatePass = " + session.getServer().isSslCertificatePass());
            DebugLog.log("context = " + mContext);
            URL url = new URL(uriAPI);
            if (session.getSSL().equals("https://")) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                // Certificate handling for the connection is applied before any request property
                // is set. A failure inside setConnectionInfo is only logged, and the connection
                // keeps its default TLS settings.
                setConnectionInfo(httpsConnection, session.getServer().getUniqueID(), session.getServer().isSslCertificatePass(), mContext);

                if (session != null && !TextUtils.isEmpty(session.getXForwardIp())) {
                    httpsConnection.setRequestProperty("x-Forwarded-For", session.getXForwardIp());
                }
                httpsConnection.setUseCaches(false);
                httpsConnection.setDoOutput(false);
                httpsConnection.setDoInput(true);
                httpsConnection.setRequestMethod("GET");
                httpsConnection.setRequestProperty("User-Agent", userAgentName + " " + versionName);
                httpsConnection.setConnectTimeout(TIMEOUT_DEFAULT);
                httpsConnection.setReadTimeout(TIMEOUT_DEFAULT);

                // addRequestProperty appends, so a headerMap key that matches a header set above
                // adds a second value instead of replacing the first.
                if (headerMap != null) {
                    for (String key : headerMap.keySet())
                        httpsConnection.addRequestProperty(key, headerMap.get(key));
                }
                connection = httpsConnection;

                httpsConnection.connect();
                // For an HTTP error status, getInputStream throws, so the catch below turns a 4xx
                // or 5xx reply into an empty result.
                br = new BufferedReader(new InputStreamReader(httpsConnection.getInputStream()));
            }
            else {
                HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                if (session != null && !TextUtils.isEmpty(session.getXForwardIp())) {
                    httpConnection.setRequestProperty("x-Forwarded-For", session.getXForwardIp());
                }
                httpConnection.setUseCaches(false);
                httpConnection.setDoOutput(false);
                httpConnection.setDoInput(true);
                httpConnection.setRequestMethod("GET");
                httpConnection.setRequestProperty("User-Agent", userAgentName + " " + versionName);
                httpConnection.setConnectTimeout(TIMEOUT_DEFAULT);
                httpConnection.setReadTimeout(TIMEOUT_DEFAULT);

                if (headerMap != null) {
                    for (String key : headerMap.keySet())
                        httpConnection.addRequestProperty(key, headerMap.get(key));
                }
                connection = httpConnection;

                httpConnection.connect();
                // The response code is logged only on the plain HTTP path. Calling it here also
                // completes the request before the body is read.
                DebugLog.log("Connection_response_code" + httpConnection.getResponseCode());
                br = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
            }

            sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null)
            {
                sb.append(line+"\n");
            }
            br.close();

        }catch(Exception e)
        {
            e.printStackTrace();
            DebugLog.log("getDomainList getRequest failed : "+e);
        }finally
        {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return sb != null ? sb.toString() : "";
    }

    /**
     * A lighter GET with no User-Agent and no extra headers, and shorter timeouts: 30 s connect
     * and read over HTTPS, 10 s connect and 15 s read over HTTP. setConnectionInfo gets a null
     * context. The open connection is handed to crc, so the controller holds a reference to it. It
     * returns the body with "\n" line ends, or "" on failure.
     */
    public static String getRequest(String uriAPI, QCL_Session session, QBW_CommandResultController crc){
        StringBuilder sb = null;
        try
        {
            URL url = new URL(uriAPI);
            BufferedReader br;
            if (session.getSSL().equals("https://")) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                setConnectionInfo(httpsConnection, session.getServer().getUniqueID(), session.getServer().isSslCertificatePass(),null);

                if (session != null && !TextUtils.isEmpty(session.getXForwardIp())) {
                    httpsConnection.setRequestProperty("x-Forwarded-For", session.getXForwardIp());
                }
                httpsConnection.setUseCaches(false);
                httpsConnection.setDoOutput(false);
                httpsConnection.setDoInput(true);
                httpsConnection.setRequestMethod("GET");
                httpsConnection.setConnectTimeout(30000);
                httpsConnection.setReadTimeout(30000);
                httpsConnection.connect();

                // The controller receives the connection only after connect() has returned, and
                // only when one was supplied.
                if (crc != null) {
                    crc.setHttpUrlConnection(httpsConnection);
                }

                br = new BufferedReader(new InputStreamReader(httpsConnection.getInputStream()));
            }
            else {
                HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                if (session != null && !TextUtils.isEmpty(session.getXForwardIp())) {
                    httpConnection.setRequestProperty("x-Forwarded-For", session.getXForwardIp());
                }
                httpConnection.setUseCaches(false);
                httpConnection.setDoOutput(false);
                httpConnection.setDoInput(true);
                httpConnection.setRequestMethod("GET");
                httpConnection.setConnectTimeout(10000);
                httpConnection.setReadTimeout(15000);
                httpConnection.connect();
                DebugLog.log("Connection_response_code" + httpConnection.getResponseCode());

                if (crc != null) {
                    crc.setHttpUrlConnection(httpConnection);
                }

                br = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
            }

            sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null)
            {
                sb.append(line+"\n");
            }
            br.close();

        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return sb != null ? sb.toString() : "";
    }

    /**
     * Applies per-server certificate handling to a single HTTPS connection through
     * HttpRequestSSLUtil, keyed by the server's unique ID and its certificate-pass flag.
     * Exceptions are logged and swallowed.
     */
    public static void setConnectionInfo(HttpsURLConnection conn, String uuid, boolean isCertificatePass, Context context) {
        try {
            HttpRequestSSLUtil sslUtil = new HttpRequestSSLUtil(context, uuid, isCertificatePass);
            sslUtil.setConnectionInfo(conn);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    // Hides the session id value of a request url before it is logged
    private static String maskSid(String url) {
        // Each "sid=" value up to the next '&' or the end of the string is replaced, so
        // "a=1&sid=abc&b=2" becomes "a=1&sid=***&b=2". A null url is returned as null.
        return url == null ? null : url.replaceAll("sid=[^&]*", "sid=***");
    }

    /**
     * Asks the server's sys_setting endpoint whether sleep mode is supported. An empty reply, a
     * parse problem or any exception gives false.
     */
    public static boolean getSystemSupportSleepModeOrNot(QCL_Session session, QBW_CommandResultController crc, Context context) {
        boolean isSupportSleepMode = false;

        try {
            String destUrl = session.getSSL() + session.getServerHost() + session.getPort()
                    + "/cgi-bin/sys/sysRequest.cgi?subfunc=sys_setting" + "&sid="
                    + session.getSid();
            DebugLog.log("getSystemSupportSleepModeOrNot destUrl: " + maskSid(destUrl));
            // The HTTPS flag comes from a case-insensitive scheme compare, 60 is the timeout
            // passed on, and the last flag tells the helper whether the server is host type 32.
            String xmlString = QBW_LoginHelper.setUrlRequest(context, destUrl, session.getSSL().equalsIgnoreCase("https://"), crc,
                    session.getServer().getUniqueID(), session.getServer().isSslCertificatePass(),
                    60, session.getServer().isThisHostType(32L));
            DebugLog.log("getSystemSupportSleepModeOrNot xmlString: " + xmlString);
            if (!xmlString.equals("")) {
                XMLGettersSettersGetSystemSupportSleepModeOrNot info = new XMLGettersSettersGetSystemSupportSleepModeOrNot();
                QCL_SaxXMLParser parser = new QCL_SaxXMLParser(xmlString, info);

                XMLGettersSettersGetSystemSupportSleepModeOrNot responseinfo = (XMLGettersSettersGetSystemSupportSleepModeOrNot) parser.getParseData();
                isSupportSleepMode = responseinfo.isSupportSleepMode();
                DebugLog.log("getSystemSupportSleepModeOrNot isSupport = " + isSupportSleepMode);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return isSupportSleepMode;
    }

    /**
     * Checks a session id by calling authLogin.cgi with it. It returns true only when the XML
     * reply has authPassed equal to "1", ignoring case. A null context or session returns false
     * without any request, and a missing crc is replaced with a new one.
     */
    public static boolean checkQtsSidIsVerify(Context context, QCL_Session session, QBW_CommandResultController crc)
    {
        boolean isVerify = false;
        if (context != null && session != null) {
            try
            {
                if(crc == null)
                    crc = new QBW_CommandResultController();

                String requestUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/cgi-bin/authLogin.cgi?sid=" + session.getSid();
                DebugLog.log("checkQtsSidIsVerify destUrl: "+maskSid(requestUrl));

                String xmlString = QBW_LoginHelper.setUrlRequest(context, requestUrl, session.getSSL().equalsIgnoreCase("https://"), crc,
                        session.getServer().getUniqueID(), session.getServer().isSslCertificatePass(),
                        60, session.getServer().isThisHostType(32L));

                if(!TextUtils.isEmpty(xmlString)){
                    ObjectMapper xmlMapper = QneHelpUtils.getXmlObjectMapper();
                    qm_postResponse qtsSeesion = xmlMapper.readValue(xmlString, qm_postResponse.class);
                    if(qtsSeesion != null && !TextUtils.isEmpty(qtsSeesion.authPassed) && qtsSeesion.authPassed.equalsIgnoreCase("1")){
                        isVerify = true;
                    }
                }
            } catch (Exception e) {
                DebugLog.log("e = "+e);
                isVerify = false;
            }

            DebugLog.log("checkQtsSidIsVerify result is "+isVerify);
        }
        return isVerify;
    }

    /**
     * Checks a separate download-station sid by asking for at most one stopped HTTP task. The
     * reply is parsed as JSON, and only an "error" field equal to 0 counts as valid. A missing
     * field keeps -1, and a non-JSON reply throws; both give false.
     */
    public static boolean checkDSSidIsVerify(Context context, QCL_Session session, QBW_CommandResultController crc, String dsSid)
    {
        boolean isVerify = false;
        String requestUrl = "";
        try
        {
            if(crc == null)
                crc = new QBW_CommandResultController();

            requestUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/downloadstation/V4/Task/Query?type=http&status=stopped&limit=1&sid="+dsSid;
            DebugLog.log("checkDSSidIsVerify destUrl: "+maskSid(requestUrl));

            String xmlString = QBW_LoginHelper.setUrlRequest(context, requestUrl, session.getSSL().equalsIgnoreCase("https://"), crc,
                    session.getServer().getUniqueID(), session.getServer().isSslCertificatePass(),
                    60, session.getServer().isThisHostType(32L));
            DebugLog.log("checkDSSidIsVerify xmlString: "+xmlString);
            if(!TextUtils.isEmpty(xmlString)){
                JSONObject jsonResp = new JSONObject(xmlString);
                int errorConde = -1;
                if (jsonResp.has("error"))
                {
                    errorConde = jsonResp.getInt("error");
                }

                if(errorConde == 0){
                    isVerify = true;
                }
            }
        } catch (Exception e) {
            DebugLog.log("e = "+e);
            isVerify = false;
        }

        DebugLog.log("checkDSSidIsVerify result is "+isVerify);
        return isVerify;
    }

    /**
     * Gets a session from the shared session manager, using a fresh result controller, and returns
     * whatever it gives.
     */
    public static QCL_Session checkSessionExist(QCL_Server server)
    {
        //Get Session whether exist or not
        DebugLog.log("checkSessionExist called");
        return QBW_SessionManager.getSingletonObject().acquireSession(server, new QBW_CommandResultController());
    }

    /**
     * Reads the network interface list and keeps the MAC address of each interface that has a
     * non-empty physical_location, interface name and MAC. List order is kept and duplicates are
     * not removed. On any failure the list collected so far is returned.
     */
    public static ArrayList<String> getAllMacAddressFromNetApi(Context context, QCL_Session session, QBW_CommandResultController crc){
        ArrayList<String> allMacAddressList =  new ArrayList<>();
        try {
            String destUrl = session.getSSL() + session.getServerHost() + session.getPort()
                    + String.format("/netmgr/api.fcgi/api/net/list/v2?sid=%s", session.getSid());
            DebugLog.log("getAllMacAddressFromNetApi "+ maskSid(destUrl));

            String jsonString =  QBW_LoginHelper.setUrlRequest(context, destUrl, session.getSSL().equalsIgnoreCase("https://"),
                    crc, session.getServer().getUniqueID(), session.getServer().isSslCertificatePass(),
                    60, session.getServer().isThisHostType(32L));
            if (!TextUtils.isEmpty(jsonString))
            {
                ObjectMapper mapper = QneHelpUtils.getJsonObjectMapper();
                qm_net_list qNetworkList = mapper.readValue(jsonString, qm_net_list.class);
                if (qNetworkList != null && qNetworkList.interface_list != null && qNetworkList.interface_list.size() > 0) {
                    for(int i=0; i< qNetworkList.interface_list.size(); i++) {
                        qm_net_list.interface_list interfaceListItem = null;
                        interfaceListItem = qNetworkList.interface_list.get(i);
                        String physical_location = interfaceListItem.physical_location;
                        String interfaceName = interfaceListItem.interfaceName;
                        String macAddress = interfaceListItem.macAddress;
                        if(!TextUtils.isEmpty(physical_location) && !TextUtils.isEmpty(interfaceName) && !TextUtils.isEmpty(macAddress)){
                            DebugLog.log("getAllMacAddressFromNetApi macAddress : "+ macAddress);
                            allMacAddressList.add(macAddress);
                        }
                    }
                }
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DebugLog.log("getAllMacAddressFromNetApi allMacAddressList.size() 1 " + allMacAddressList.size());
        }
        return allMacAddressList;
    }

    /**
     * The url argument supplies only the scheme; the format adds "://host:port" and the CGI path.
     * The random count makes each request's URL unique. The result is whatever the SAX parser
     * filled in, or null if the request or parse throws.
     */
    public static XMLGettersSettersGetAllMacAddress getAllMacAddress(QCL_Session session, String url, ResultController resultController,
                                                                     QBW_AuthInfo qbwAuthInfo, boolean useCache, int timeout, QBW_CommandResultController crc){
        XMLGettersSettersGetAllMacAddress responseinfo = null;
        try{
            String destUrl = url + String.format("://%s:%s/cgi-bin/sys/sysRequest.cgi?subfunc=net_setting&count=%s&sid=%s", session.getServerHost(), session.getPortInt(),
                    ManagerHelper.getMathRandom(), session.getSid());
            String xmlString = resultController.setRequest(session, qbwAuthInfo.getServer(), destUrl, useCache, timeout, crc);

            responseinfo = new XMLGettersSettersGetAllMacAddress();

            QCL_SaxXMLParser parser = new QCL_SaxXMLParser(xmlString, responseinfo);

            responseinfo = (XMLGettersSettersGetAllMacAddress) parser.getParseData();
        } catch (Exception e) {
            DebugLog.log("getAllMacAddress Exception = " + e);
            responseinfo = null;
        }
        return responseinfo;
    }

    /**
     * Same as the full overload with no OAuth login result, so only tokens already stored on the
     * server can be applied.
     */
    public static QCL_Session generateSession(QCL_Server server, boolean isAutoLogin, String account, String mac, String sid, String cuid){
        return generateSession(server, isAutoLogin, account, mac, sid, cuid, null);
    }

    /**
     * Builds a session from the server's stored credentials, account, mac, sid, cuid and the
     * device's own IP. A null server yields a blank QCL_Session instead of null. When an access
     * token exists, it replaces the sid. A token in oauthData takes priority over one stored on
     * the server.
     */
    public static QCL_Session generateSession(QCL_Server server, boolean isAutoLogin, String account, String mac, String sid, String cuid, QneLoginResult oauthData){
        if(server == null){
            return new QCL_Session();
        }

        String connectIP = QCL_NetworkCheck.getIPAddress(true);
        if(TextUtils.isEmpty(connectIP))
        {
            // If the lookup with true finds no address, the device address is looked up again with
            // false, so connectIP stays empty only when both lookups fail.
            connectIP = QCL_NetworkCheck.getIPAddress(false);
        }

        QCL_Session session = new QCL_Session(server.getName(), account, server.getUsername(), server.getPassword(), isAutoLogin, sid, mac,
                server.getSSL(), cuid, connectIP);

        session.setConnectiveType(QCL_NetworkCheck.getConnectiveType());
        session.setIsToGoBox(false);
        session.setServer(server);

        if(oauthData != null && !TextUtils.isEmpty(oauthData.getAccessToken())){
            session.setOauth_accessToken(oauthData.getAccessToken());
            session.setOauth_refreshToken(oauthData.getRefreshToken());
            session.setOauth_tokenType(oauthData.getTokenType());
            session.setSid(session.getOauth_accessToken());
        }
        else if(!TextUtils.isEmpty(server.getOauth_accessToken())){
            session.setOauth_accessToken(server.getOauth_accessToken());
            session.setOauth_refreshToken(server.getOauth_refreshToken());
            session.setOauth_tokenType(server.getOauth_tokenType());
            session.setSid(server.getOauth_accessToken());
            session.setVlinkId(server.getVlinkId());
            // Only the stored-token branch sets the vlink id and marks the token as verified now,
            // using uptime milliseconds, which count from boot and exclude deep sleep.
            session.setVerifiedPeriod(SystemClock.uptimeMillis());
        }
        return session;
    }

    /**
     * Copies host type, firmware, platform and model from the system info onto the given server
     * object, which is changed in place and returned. A host type of 0 becomes 16 when
     * QuWakeUpCommonFunction recognizes the server, and 1 otherwise. Tokens are copied only when
     * the login result has a non-null access token.
     */
    public static QCL_Server updateSystemInfoToServer(QCL_Server server, SYSSystemInfo systemInfo){
        long hostType = systemInfo.getHostType();

        if(hostType == 0)
        {
            if(QuWakeUpCommonFunction.isQuWakeUpDevice(server))
                hostType = 16L;
            else
                hostType = 1L;
        }

        server.setHostType(hostType);
        server.setFirmwareBuild(systemInfo.getFirmwareBuild());
        server.setFirmwareNumber(systemInfo.getFirmwareNumber());
        server.setPlatform(systemInfo.getPlatform());
        server.setInternalModelName(systemInfo.getInternalModelName());

        if(systemInfo.getQneLoginResult() != null && systemInfo.getQneLoginResult().getAccessToken()!= null)
        {
            server.setOauth_accessToken(systemInfo.getQneLoginResult().getAccessToken());
            server.setOauth_refreshToken(systemInfo.getQneLoginResult().getRefreshToken());
            server.setOauth_tokenType(systemInfo.getQneLoginResult().getTokenType());
        }

        return server;
    }

    /**
     * An empty firmware string is false. Otherwise the answer comes from validNASFWversion with
     * FIRMWARE_SUPPORT_NOTIFICATION_CENTER as the threshold.
     */
    public static boolean isSupportNotificationCenter(String firmwareVersionString){
        if(TextUtils.isEmpty(firmwareVersionString))
            return false;
        return QCL_FirmwareParserUtil.validNASFWversion(ManagerHelper.FIRMWARE_SUPPORT_NOTIFICATION_CENTER, firmwareVersionString);
    }

    /**
     * Passes forcePairStatus 0 and a null pairID, so only the pair and unpair states can change.
     */
    public static void updateServerPairInfoToDB(QBW_ServerController serverController, QCL_Server server, int pairStatus, int unpairStatus){
        updateServerPairInfoToDB(serverController, server, pairStatus, unpairStatus, 0, null);
    }
    /**
     * Like the overload above but also stores pairID; forcePairStatus stays 0.
     */
    public static void updateServerPairInfoToDB(QBW_ServerController serverController, QCL_Server server, int pairStatus, int unpairStatus, String pairID){
        updateServerPairInfoToDB(serverController, server, pairStatus, unpairStatus, 0, pairID);
    }

    /**
     * Loads the stored copy of the server by unique ID and writes only the positive status
     * arguments and a non-null pairID. forcePairStatus is applied after pairStatus, so when both
     * are above 0 the forced one wins: pairStatus 1 with force 2 stores 2. When no stored copy
     * exists nothing is written. Exceptions are logged.
     */
    public static void updateServerPairInfoToDB(QBW_ServerController serverController, QCL_Server server, int pairStatus, int unpairStatus, int forcePairStatus, String pairID){
        try
        {
            DebugLog.log("pairStatus = "+ pairStatus +", unpairStatus= "+unpairStatus);
            QCL_Server serverFromDB = serverController.getServer(server.getUniqueID());

            if(serverFromDB != null)
            {
                //0 not update, 1 enable, 2 disable
                if(pairStatus > 0) {
                    serverFromDB.setPairStatus(pairStatus);
                }

                if(unpairStatus > 0) {
                    serverFromDB.setUnpairStatus(unpairStatus);
                }

                if(forcePairStatus > 0) {
                    serverFromDB.setPairStatus(forcePairStatus);
                }

                if(pairID != null) {
                    serverFromDB.setPairID(pairID);
                }

                //We update server object finish and disable it
                serverFromDB.setNeedToUpdatePairAtNextLogin(false);

                // The flag for updating the pairing at next login is cleared on every update of a
                // found record, even when every status argument was 0.
                boolean udpateSuccess = serverController.updateServerPairInfo(serverFromDB.getUniqueID(), serverFromDB);

                DebugLog.log("updateServerPairInfoToDB success = "+udpateSuccess);
            }
        }
        catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * An empty firmware string gives false; otherwise the threshold check is delegated to
     * validNASFWversion.
     */
    public static boolean isSupportContainerStation(String firmwareVersionString){
        if(TextUtils.isEmpty(firmwareVersionString))
            return false;
        return QCL_FirmwareParserUtil.validNASFWversion(ManagerHelper.QTS_FIRMWARE_SUPPORT_CONTAINER_STATION, firmwareVersionString);
    }

    /**
     * An empty firmware string gives false; otherwise the threshold check is delegated to
     * validNASFWversion.
     */
    public static boolean isSupportVirtualizationStation(String firmwareVersionString){
        if(TextUtils.isEmpty(firmwareVersionString))
            return false;
        return QCL_FirmwareParserUtil.validNASFWversion(ManagerHelper.QTS_FIRMWARE_SUPPORT_VIRTUALIZATION_STATION, firmwareVersionString);
    }

    /**
     * Returns true when either the firmware compares below 5.0.0 or the console compares below
     * 1.5.0. For example, firmware "5.1.0" with console "1.4.2" gives true, while "5.1.0" with
     * "1.5.0" gives false. An empty value for either gives false.
     */
    public static boolean isSupportMultimediaConsoleEnableDisable(String firmwareVersionString, String multimediaConsoleVersion) {
        if (TextUtils.isEmpty(firmwareVersionString) || TextUtils.isEmpty(multimediaConsoleVersion)) {
            return false;
        } else {
            if (compareVersion(firmwareVersionString, QTS_FIRMWARE_SUPPORT_FIRMWARE_UPDATE_VER_500) < 0
             || compareVersion(multimediaConsoleVersion, "1.5.0") < 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Decides whether an entry may appear in privilege settings. Each rule applies only when its
     * field is non-empty, so null fields never exclude an entry. Excluded are: ids "72" and "-3",
     * the name "vdd", protocol "0", recycle "1", and the combination admin "1" with guest "0".
     */
    public static boolean canBeUsedForPrivilegeSetting(String id, String name, String protocol, String recycle, String admin, String guest) {
        // excluded user ids
        if (!TextUtils.isEmpty(id) &&
                (id.equals("72") || id.equals("-3"))) {
            return false;
        }

        if (!TextUtils.isEmpty(name) &&
                (name.equals("vdd"))) {
            return false;
        }

        if (!TextUtils.isEmpty(protocol) && protocol.equalsIgnoreCase("0")) {
            return false;
        }

        // recycle bin
        if (!TextUtils.isEmpty(recycle) && recycle.equals("1")) {
            return false;
        }

        // administrators: yes
        // everyone: no
        if (!TextUtils.isEmpty(admin) && !TextUtils.isEmpty(guest)) {
            if (admin.equalsIgnoreCase("1") && guest.equalsIgnoreCase("0")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Encodes the UTF-8 bytes as Base64 on a single line, for example "ab" becomes "YWI=". Null
     * input or any failure gives "".
     */
    public static String encodeByBase64(String data) {
        String encodeStr = "";
        try {
            Base64 base64 = new Base64();
            encodeStr = new String(base64.encode(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return encodeStr;
    }

    /**
     * The host is passed through QCL_BoxServerUtil.transferHostNameToIP before use.
     * Remember-password is set only when the server's flag is the text "1". A Qtoken and OAuth
     * tokens are copied only when the server has them.
     */
    public static QtsHttpServerInfo generateQtsHttpServerInfo(String ipAddress, QCL_Server server) {
        QtsHttpServerInfo qtsServer = new QtsHttpServerInfo(QCL_BoxServerUtil.transferHostNameToIP(ipAddress), server.getUsername(),
                server.getPassword(), server.isSSL(), "", server.getUniqueID(), server.isSslCertificatePass());
        if(server.getDoRememberPassword().equals("1"))
            qtsServer.setRemember(true);
        if(!TextUtils.isEmpty(server.getQtoken()))
        {
            qtsServer.setQtoken(server.getQtoken());
        }
        if(!TextUtils.isEmpty(server.getOauth_accessToken())){
            qtsServer.setAccessToken(server.getOauth_accessToken());
            qtsServer.setRefreshToken(server.getOauth_refreshToken());
            qtsServer.setTokenType(server.getOauth_tokenType());
        }
        return qtsServer;
    }

    /**
     * Returns true only when the firmware compares below 4.5.1, so "4.4.3" gives true while
     * "4.5.1" and "5.0.0" give false. An empty string gives false.
     */
    public static boolean isSupportBackupStation(String firmwareVersionString) {
        if (TextUtils.isEmpty(firmwareVersionString)) {
            return false;
        } else {
            if (compareVersion(firmwareVersionString, "4.5.1") < 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Both strings are reduced to their numeric firmware part, with empty input becoming "", and
     * then compared with QCL_CommonFunctions.compareVersion. Callers in this class read a negative
     * result as "firmwareA is older than firmwareB".
     */
    public static int compareVersion(String firmwareA, String firmwareB){
        firmwareA = !TextUtils.isEmpty(firmwareA) ? QCL_FirmwareParserUtil.extractNumericNASFirmwareVersion(firmwareA) : "";
        firmwareB = !TextUtils.isEmpty(firmwareB) ? QCL_FirmwareParserUtil.extractNumericNASFirmwareVersion(firmwareB) : "";

        return QCL_CommonFunctions.compareVersion(firmwareA, firmwareB);
    }

    /**
     * True only when the delegation, its role_delegation and its role list all exist and the list
     * has at least one role.
     */
    public static boolean checkRoleDelegationExist(qm_authlogin_role_delegation delegation){
        if(delegation != null && delegation.role_delegation != null && delegation.role_delegation.role != null && delegation.role_delegation.role.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * Always puts an AuthLoginInfo under NAS_LOGIN_INFO. The delegation is attached only when
     * checkRoleDelegationExist accepts it. A null crc throws before putExtra, and the intent is
     * then returned unchanged.
     */
    public static Intent generateAuthLoginInfo(Intent intent, QBW_CommandResultController crc){
        try{
            AuthLoginInfo info = new AuthLoginInfo();
            if(checkRoleDelegationExist(crc.getAuthloginRoleDelegation())){
                info.setDelegation(crc.getAuthloginRoleDelegation());
            }
            intent.putExtra(NAS_LOGIN_INFO, info);
        }
        catch (Exception e){
            DebugLog.log(e);
        }
        return intent;
    }

    /**
     * Four app names, matched ignoring case, are mapped to fixed constants; any other name passes
     * through unchanged. A missing privilege becomes -1 and a missing owner privilege becomes 0.
     * Non-numeric values throw NumberFormatException to the caller. When the owner privilege is 0
     * and isIssetPrivilege is true, the selection is forced to 0: privilege "1" with an empty
     * owner gives 0.
     */
    public static ApplicationPrivilegeInfo generateApplicationPrivilegeInfo(qm_user_app_privilege.App app, boolean isIssetPrivilege){
        ApplicationPrivilegeInfo info = new ApplicationPrivilegeInfo();

        if(app.name.equalsIgnoreCase("PhotoStation")){
            info.applicationName = "PHOTO_STATION";
        }
        else if(app.name.equalsIgnoreCase("DownloadStation")){
            info.applicationName = "DOWNLOAD_STATION";
        }
        else if(app.name.equalsIgnoreCase("VideoStationPro")){
            info.applicationName = "VIDEO_STATION";
        }
        else if(app.name.equalsIgnoreCase("MusicStation")){
            info.applicationName = "MUSIC_STATION";
        }
        else{
            info.applicationName = app.name;
        }

        if(!TextUtils.isEmpty(app.privilege)){
            info.applicationSelected = Integer.parseInt(app.privilege);
        }
        else{
            info.applicationSelected = -1;
        }

        if(!TextUtils.isEmpty(app.owner_privilege)){
            info.owner_privilege = Integer.parseInt(app.owner_privilege);
        }
        else{
            info.owner_privilege = 0;
        }

        if(info.owner_privilege == 0 && isIssetPrivilege)
        {
            info.applicationSelected = 0;
        }
        return info;
    }

    /**
     * Cancels every controller in the set on a new background thread. Because the copy and clear
     * happen on that thread, the caller's set may still hold entries right after this returns.
     */
    public static void releaseCrcSet(final HashSet<QBW_CommandResultController> CRCSet){
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                try {
                    HashSet<QBW_CommandResultController> closeCRCSet = new HashSet<QBW_CommandResultController>(CRCSet);
                    CRCSet.clear();
                    DebugLog.log("Connection close test. Num:" +closeCRCSet.size());
                    Iterator<QBW_CommandResultController>itr = closeCRCSet.iterator();

                    while(itr.hasNext())
                    {
                        try
                        {
                            QBW_CommandResultController crc = itr.next();
                            crc.cancel(false);
                            // An entry is removed from the copy only after its cancel succeeds, so
                            // the second logged count is the number of controllers whose cancel
                            // threw.
                            itr.remove();
                        } catch(Exception e){
                            DebugLog.log("Connection close exception:" +e.toString());
                        }
                    }
                    DebugLog.log("Connection close test. Num:" +closeCRCSet.size());
                } catch(Exception e){
                    DebugLog.log(e);
                }
            }
        }.start();
    }

    /**
     * Probes the session's host and port through QBW_LoginHelper.checkUrlIsExist with a 60
     * timeout. A non-empty cuid in the result counts as reachable. Any exception, including a null
     * result, gives false.
     */
    public static boolean isUrlExist(Context context, QCL_Session session, QBW_CommandResultController crc){
        boolean isUrlExist = false;
        try {
            QCL_IPInfoItem qcl_ipInfoItem = new QCL_IPInfoItem();
            qcl_ipInfoItem.setAddress(session.getServerHost());
            qcl_ipInfoItem.setPort(String.valueOf(session.getPortInt()));
            qcl_ipInfoItem.setQNELogin(session.getServer().isThisHostType(32L));
            String ip = QBW_LoginHelper.checkUrlIsExist(context, qcl_ipInfoItem, session.getServer(), 60, crc, false).getCuid();
            if (TextUtils.isEmpty(ip)) {
                isUrlExist = false;
            } else {
                isUrlExist = true;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        DebugLog.log("isUrlExist is "+ isUrlExist);
        return isUrlExist;
    }

    /**
     * Returns false only when the activity is in delegated administration and userName equals the
     * selected server's user name; every other case, including null input or an exception, returns
     * true.
     */
    public static boolean checkLoginUserPrivilegeInDelegateMode(BaseMainFrameWithSlideMenu activity, String userName){
        boolean needToLogin = true;
        try {
            if(activity != null && !TextUtils.isEmpty(userName) && activity.isDelegatedAdminstration() && userName.equals(activity.SelServer.getUsername())){
                return false;
            }
        }
        catch (Exception e){
            DebugLog.log(e);
        }
        return needToLogin;
    }

    /**
     * Fetches authLogin.cgi for the session and builds an AuthLoginInfo. A reply with a non-empty
     * role delegation is used first. Otherwise a plain reply counts only when authPassed is "1". A
     * rejected, empty or unparsable reply gives null. If splitting the function list throws, the
     * object already created is returned without that list.
     */
    public static AuthLoginInfo updateAuthLoginInfo(Context context, QCL_Session session, QBW_CommandResultController crc) {
        AuthLoginInfo authLoginInfo = null;
        try {
            if (crc == null) {
                crc = new QBW_CommandResultController();
            }

            String requestUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/cgi-bin/authLogin.cgi?sid=" + session.getSid();
            DebugLog.log("updateAuthLoginInfo destUrl: " + maskSid(requestUrl));

            String xmlString = QBW_LoginHelper.setUrlRequest(context, requestUrl, session.getSSL().equalsIgnoreCase("https://"), crc,
                    session.getServer().getUniqueID(), session.getServer().isSslCertificatePass(),
                    60, session.getServer().isThisHostType(32L), session);

            if(!TextUtils.isEmpty(xmlString)){
                qm_authlogin_role_delegation delegation = BaseSystemHelper.delegationParser(xmlString);
                if(checkRoleDelegationExist(delegation)){
                    authLoginInfo = new AuthLoginInfo();
                    authLoginInfo.setDelegation(delegation);
                    // Split on "," without trimming, so "a, b" gives "a" and " b".
                    authLoginInfo.functionSupportList = Arrays.asList(delegation.functionSupportList.split(","));
                }
                else{
                    qm_authlogin_base_response authBaseResponse = BaseSystemHelper.getXmlObjectMapper().readValue(xmlString, qm_authlogin_base_response.class);
                    if(authBaseResponse != null && !TextUtils.isEmpty(authBaseResponse.authPassed) && authBaseResponse.authPassed.equalsIgnoreCase("1")){
                        authLoginInfo = new AuthLoginInfo();

                        // isAdmin is set only when the reply carries it; otherwise the object
                        // keeps its default value.
                        if(!TextUtils.isEmpty(authBaseResponse.isAdmin)){
                            authLoginInfo.isAdmin = authBaseResponse.isAdmin.equals("1");
                        }
                        authLoginInfo.functionSupportList = Arrays.asList(authBaseResponse.functionSupportList.split(","));
                    }
                }
            }
        }
        catch (Exception e){
            DebugLog.log("updateAuthLoginInfo e = "+e);
        }
        DebugLog.log("updateAuthLoginInfo authLoginInfo = "+ authLoginInfo);
        return authLoginInfo;
    }

    /**
     * Reports a change only when both objects are non-null and isAdmin or one of the seven role
     * flags differ. A null on either side gives false. The function list and the delegation are
     * not compared.
     */
    public static boolean isAuthLoginInfoChanged(AuthLoginInfo authLoginInfo1, AuthLoginInfo authLoginInfo2){

        if(authLoginInfo1 != null && authLoginInfo2 != null){
            if(authLoginInfo1.isAdmin != authLoginInfo2.isAdmin){
                return true;
            }
            if(authLoginInfo1.hasSystemManagerment != authLoginInfo2.hasSystemManagerment){
                return true;
            }
            if(authLoginInfo1.hasApplicationManagerment != authLoginInfo2.hasApplicationManagerment){
                return true;
            }
            if(authLoginInfo1.hasAccessManagerment != authLoginInfo2.hasAccessManagerment){
                return true;
            }
            if(authLoginInfo1.hasSystemMonitoring != authLoginInfo2.hasSystemMonitoring){
                return true;
            }
            if(authLoginInfo1.hasUserGroupManagerment != authLoginInfo2.hasUserGroupManagerment){
                return true;
            }
            if(authLoginInfo1.hasSharedFolderManagerment != authLoginInfo2.hasSharedFolderManagerment){
                return true;
            }
            if(authLoginInfo1.hasBackupManagerment != authLoginInfo2.hasBackupManagerment){
                return true;
            }
        }
        return false;
    }

    /**
     * 將Param生成Query字串
     */
    public static String getQuery(List<NameValuePair> params) throws UnsupportedEncodingException {
        // Joins the pairs as name=value with '&' between them, in list order, after UTF-8
        // URL-encoding each name and value and passing it through StringTranslator.replaceBlank.
        // For example [("a","1"),("b","x")] gives "a=1&b=x", and an empty list gives "". A null
        // value makes URLEncoder throw.
        StringBuilder query = new StringBuilder();
        boolean first = true;

        for (NameValuePair nvp : params) {
            if (first) {
                first = false;
            } else {
                query.append("&");
            }

            query.append(StringTranslator.replaceBlank(URLEncoder.encode(nvp.getName(), "UTF-8")));
            query.append("=");
            query.append(StringTranslator.replaceBlank(URLEncoder.encode(nvp.getValue(), "UTF-8")));
        }

        return query.toString();
    }

    public static void checkNotificationPermissionDialog(final Activity activity){
        // Built on the UI thread because dialogs must be created there. The dialog cannot be
        // cancelled, so OK, which opens the system notification settings, is the only way out. It
        // is shown only if the activity is not finishing when the runnable runs.
        activity.runOnUiThread(() -> {
            Dialog alert = new AlertDialog.Builder(activity).setCancelable(false).setTitle(activity.getResources().getString(com.zendavel.qmanager.R.string.push_notification))
                    .setMessage(activity.getResources().getString(com.zendavel.qmanager.R.string.must_enable_android_notifications_settings))
                    .setPositiveButton(activity.getResources().getString(R.string.ok), (dialog, which) -> {
                        QCL_NotificationHelper.gotoNotificationSettingPage(activity);
                        dialog.dismiss();
                    }).create();

            if(!activity.isFinishing() && alert != null) {
                alert.show();
            }
        });
    }

    /**
     * When the session is non-null, x-Forwarded-For is always added, even if its value is null or
     * empty. getRequest, by contrast, sets that header only when the value is non-empty.
     */
    public static HashMap<String, String> getHeaderMap(QCL_Session session){
        HashMap<String, String> header = new HashMap<>();

        if(session != null){
            header.put("x-Forwarded-For", session.getXForwardIp());
        }

        return header;
    }

    public static void displayImage(Context context, QCL_Session session, String url, String sid, ImageView imageView) {
        displayImage(context, session, url, sid, imageView, null);
    }

    /**
     * Loads an image through Glide, using a ServerUrlWrapper that carries the server's unique ID,
     * the url, the sid and the forwarding header. The same drawable serves as placeholder and
     * error image. DiskCacheStrategy.DATA caches the downloaded bytes on disk, and the memory
     * cache stays on. session must be non-null, and the listener may be null.
     */
    public static void displayImage(Context context, QCL_Session session, String url, String sid, ImageView imageView, RequestListener listener) {
        GlideApp.with(context)
                .load(new ServerUrlWrapper(session.getServer().getUniqueID(), url, sid, ManagerHelper.getHeaderMap(session)))
                .placeholder(com.zendavel.qmanager.R.drawable.app_center_disable)
                .error(com.zendavel.qmanager.R.drawable.app_center_disable)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .listener(listener)
                .into(imageView);
    }

    /**
     * getPermissionStatus reports a grant or a denial. onPermanentlyDeniedPosBtnClicked is called
     * when the user accepts the go-to-settings dialog after a permanent denial, and also on older
     * Android versions when notifications are already turned off.
     */
    public interface PermissionCallback{
        void getPermissionStatus(boolean isPermissionGranted);
        void onPermanentlyDeniedPosBtnClicked();
    }

    /**
     * Works only for QBU_Toolbar activities; for any other activity nothing happens and the
     * callback is never called. From Android 13 on, the runtime request goes through
     * QBU_DynamicPermission. Before that there is no runtime notification permission, so only the
     * system notification switch is checked.
     */
    public static void checkPushNotifyPermission(final Activity activity, String requestPermissionMessage, final PermissionCallback callback){
        if(activity instanceof QBU_Toolbar) {
            if (QCL_AndroidVersion.isTiramisuOrLatter()) {
                QBU_Toolbar baseActivity = (QBU_Toolbar) activity;

                baseActivity.setQbuDynamicPermission(new QBU_DynamicPermission(activity, new QBU_DynamicPermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        if (callback != null) {
                            callback.getPermissionStatus(true);
                        }
                    }

                    @Override
                    public void onPermissionsDenied(ArrayList<Integer> deniedPermissions) {
                        // A denial shows a short toast before reporting false, so the user gets
                        // feedback even if the callback is null.
                        Toast.makeText(activity, activity.getString(R.string.str_collection_no_permission), Toast.LENGTH_SHORT).show();

                        if (callback != null) {
                            callback.getPermissionStatus(false);
                        }
                    }
                }));
                // The permission list holds a single id, 220, which is passed to
                // QBU_DynamicPermission.checkPermission together with the dialog texts below.
                ArrayList<Integer> postNotificationsPermission = new ArrayList<>(Arrays.asList(220));
                baseActivity.getQbuDynamicPermission().checkPermission(postNotificationsPermission, null,
                        activity.getString(com.zendavel.qmanager.R.string.push_notifi_permission_required_title),
                        requestPermissionMessage,
                        activity.getString(com.zendavel.qmanager.R.string.push_notifi_permission_required_title),
                        activity.getString(com.zendavel.qmanager.R.string.push_notifi_permission_required_context_v2),
                        activity.getString(com.zendavel.qmanager.R.string.push_notifi_set_up_now),
                        (dialog, which) -> {
                            if (callback != null) {
                                callback.onPermanentlyDeniedPosBtnClicked();
                            }
                        }, null, null);
            } else {
                // Below Android 13 the app cannot ask at runtime, so disabled notifications go
                // straight to the permanently-denied callback and enabled ones report true.
                if (!QCL_NotificationHelper.isNotificationPermissionEnable(activity)) {
                    if (callback != null) {
                        callback.onPermanentlyDeniedPosBtnClicked();
                    }
                } else {
                    if (callback != null) {
                        callback.getPermissionStatus(true);
                    }
                }
            }
        }
    }
}
