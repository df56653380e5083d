/*
 * Converts saved server objects (QCL_Server) into rows of one SQLite table and back, and carries
 * those rows across a schema upgrade. toContentValues flattens a server into column values: it
 * writes booleans as 1 or 0, and writes its maps and lists as JSON text through mapToJson and
 * listToJson. toServer reads the cursor's current row back, skipping columns that are missing or
 * NULL, and parses the JSON columns with jsonToMap and jsonToList. An upgrade needs a fixed order:
 * beforeUpgradeVersion first reads every row into the shared array and drops the table, then
 * afterUpgradeVersion recreates the table from CREATE_TABLE_SQL and reinserts each server under
 * its old _id. Rows travel as server objects rather than raw columns, so only data that toServer
 * and toContentValues both map survives an upgrade.
 */
package com.lanmetro.common.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The serverlist table: one row a saved device, one column a QCL_Server field (lists and maps as
 * JSON text), _id the server's ID, time_used its last use. toContentValues and toServer turn a
 * server into a row and back.
 */
public class QCL_ServerListDatabase implements QCL_IDatabaseInterface {
    /**
     * Name of the table, and also the key under which each server is stored in the row maps that
     * beforeUpgradeVersion fills and afterUpgradeVersion reads back.
     */
    public static final String TABLENAME = "serverlist";
    /**
     * An INTEGER autoincrement primary key. toContentValues never writes it, so a plain insert of
     * those values gets a fresh ID; afterUpgradeVersion adds it explicitly to keep the old one.
     */
    public static final String COLUMNNAME_ID = "_id";
    public static final String COLUMNNAME_NAME = "name";
    public static final String COLUMNNAME_HOST = "host";
    public static final String COLUMNNAME_USERNAME = "username";
    /**
     * Holds the password only when the server's remember flag is on; otherwise toContentValues
     * writes an empty string here.
     */
    public static final String COLUMNNAME_PASSWORD = "password";
    /**
     * A text column filled from getDoRememberPassword and read back through setRememberPassword as
     * a string.
     */
    public static final String COLUMNNAME_REMEMBER_PASSWORD = "remember_password";
    /**
     * Ports in this group are text columns and are read back with getString, unlike the integer
     * port columns further down.
     */
    public static final String COLUMNNAME_PORT = "port";
    public static final String COLUMNNAME_SSL = "ssl";
    public static final String COLUMNNAME_SYSTEM_PORT = "system_port";
    public static final String COLUMNNAME_SYSTEM_SSLPORT = "system_sslport";
    public static final String COLUMNNAME_UNIQUE_ID = "unique_id";
    public static final String COLUMNNAME_FW_VERSION = "fw_version";
    public static final String COLUMNNAME_MODEL_NAME = "model_name";
    public static final String COLUMNNAME_DISPLAY_MODEL_NAME = "display_model_name";
    public static final String COLUMNNAME_INTERNAL_MODEL_NAME = "internal_model_name";
    public static final String COLUMNNAME_DEVICE_NAME = "device_name";
    public static final String COLUMNNAME_PLATFORM = "platform";
    public static final String COLUMNNAME_FIRMWARE_NUMBER = "firmware_number";
    public static final String COLUMNNAME_FIRMWARE_BUILD = "firmware_build";
    public static final String COLUMNNAME_MAC0 = "mac0";
    public static final String COLUMNNAME_CUID = "cuid";
    public static final String COLUMNNAME_DEVICE_ID = "device_id";
    public static final String COLUMNNAME_VLINK_ID = "vlink_id";
    public static final String COLUMNNAME_QTOKEN = "qtoken";
    public static final String COLUMNNAME_PAIR_ID = "pair_id";
    public static final String COLUMNNAME_OAUTH_ACCESS_TOKEN = "oauth_access_token";
    public static final String COLUMNNAME_OAUTH_REFRESH_TOKEN = "oauth_refresh_token";
    public static final String COLUMNNAME_OAUTH_TOKEN_TYPE = "oauth_token_type";
    public static final String COLUMNNAME_CLOUD_QID = "cloud_qid";
    public static final String COLUMNNAME_QID_LOGIN_USER_ID = "qid_login_user_id";
    public static final String COLUMNNAME_LAST_CONNECT_ADDR = "last_connect_addr";
    public static final String COLUMNNAME_LAST_CONNECT_PORT = "last_connect_port";
    public static final String COLUMNNAME_USER_INPUT_INTERNAL_PORT = "user_input_internal_port";
    public static final String COLUMNNAME_USER_INPUT_EXTERNAL_PORT = "user_input_external_port";
    public static final String COLUMNNAME_INTERNET_IP = "internet_ip";
    public static final String COLUMNNAME_MY_CLOUD_NAS = "my_cloud_nas";
    public static final String COLUMNNAME_DDNS = "ddns";
    public static final String COLUMNNAME_EXTERNAL_IP = "external_ip";
    public static final String COLUMNNAME_LOGIN_REFRESH = "login_refresh";
    public static final String COLUMNNAME_NAS_UID = "nas_uid";
    public static final String COLUMNNAME_PHOTO_AUTO_UPLOAD_PATH = "photo_auto_upload_path";
    public static final String COLUMNNAME_LOGIN_FIRST_PRIORITY_ADDRESS = "login_first_priority_address";
    /**
     * Filled from the server's modified time and read back into it, so this column carries
     * whatever string getModifiedTime returns.
     */
    public static final String COLUMNNAME_TIME_USED = "time_used";
    public static final String COLUMNNAME_ORGANIZATION_ID = "organization_id";
    /**
     * From here through the access-permission column every column is declared integer. toServer
     * reads each with getInt, except host_type, which it reads with getLong.
     */
    public static final String COLUMNNAME_INTERNAL_HTTP_PORT = "internal_http_port";
    public static final String COLUMNNAME_INTERNAL_HTTPS_PORT = "internal_https_port";
    public static final String COLUMNNAME_EXTERNAL_HTTP_PORT = "external_http_port";
    public static final String COLUMNNAME_EXTERNAL_HTTPS_PORT = "external_https_port";
    public static final String COLUMNNAME_PAIR_STATUS = "pair_status";
    public static final String COLUMNNAME_UNPAIR_STATUS = "unpair_status";
    public static final String COLUMNNAME_LAST_CONNECT_TYPE = "last_connect_type";
    public static final String COLUMNNAME_LOGIN_METHOD = "login_method";
    public static final String COLUMNNAME_LOGIN_FIRST_PRIORITY = "login_first_priority";
    public static final String COLUMNNAME_HOST_USE_INPUT_PORT_MODE = "host_use_input_port_mode";
    public static final String COLUMNNAME_MAPPED_LOCAL_PORT = "mapped_local_port";
    public static final String COLUMNNAME_WEB_DAV_PORT = "web_dav_port";
    public static final String COLUMNNAME_CLOUD_DEVICE_BELONG_TYPE = "cloud_device_belong_type";
    public static final String COLUMNNAME_LOGIN_CAPABILITY = "login_capability";
    public static final String COLUMNNAME_HOST_TYPE = "host_type";
    /**
     * This and the columns after it, up to the access-permission column, store booleans as 1 or 0.
     * toServer maps any nonzero value back to true.
     */
    public static final String COLUMNNAME_PW_UISHOWN = "pw_uishown";
    public static final String COLUMNNAME_TV_REMOTE_SERVER = "tv_remote_server";
    public static final String COLUMNNAME_TV_REMOTE_BY_AUTO = "tv_remote_by_auto";
    public static final String COLUMNNAME_SSL_CERTIFICATE_PASS = "ssl_certificate_pass";
    public static final String COLUMNNAME_HAS_SSLLOGIN_PASS = "has_ssllogin_pass";
    public static final String COLUMNNAME_SAME_NAS_CONFIRM_SUCCESS = "same_nas_confirm_success";
    public static final String COLUMNNAME_NEED_TO_UPDATE_PAIR_AT_NEXT_LOGIN = "need_to_update_pair_at_next_login";
    public static final String COLUMNNAME_SUPPORT_SLEEP_MODE = "support_sleep_mode";
    public static final String COLUMNNAME_GUEST_LOGIN = "guest_login";
    public static final String COLUMNNAME_Q_GENIE = "q_genie";
    public static final String COLUMNNAME_CHECK_FILE_SYSTEM_REMIND = "check_file_system_remind";
    public static final String COLUMNNAME_USE_AUTO_PORT = "use_auto_port";
    public static final String COLUMNNAME_UNKNOWN_DOMAIN_IP = "unknown_domain_ip";
    public static final String COLUMNNAME_TRY_DEFAULT_PORT = "try_default_port";
    public static final String COLUMNNAME_REMEMBER_LOGIN_FIRST_PRIORITY = "remember_login_first_priority";
    public static final String COLUMNNAME_ENABLE_AUTO_UPLOAD = "enable_auto_upload";
    public static final String COLUMNNAME_NEW_SERVER = "new_server";
    public static final String COLUMNNAME_CLOUD_ACCESS_PERMISSION = "cloud_access_permission";
    /**
     * Stores the server's local IP map as a JSON object string, for example {"k":"v"}, and an
     * empty map or a null map as {}.
     */
    public static final String COLUMNNAME_LOCAL_IP = "local_ip";
    /**
     * The DDNS and MAC lists are each stored as a JSON array string, such as ["a","b"], and
     * written as [] when the list is null.
     */
    public static final String COLUMNNAME_DDNS_LIST = "ddns_list";
    public static final String COLUMNNAME_MAC_LIST = "mac_list";
    /**
     * Despite the list name, this holds a map and is stored as a JSON object string via mapToJson.
     */
    public static final String COLUMNNAME_ALREADYTRY_LIST = "alreadytry_list";
    /**
     * Stored as a JSON array string like the DDNS and MAC lists.
     */
    public static final String COLUMNNAME_CONNECT_LIST = "connect_list";

    /**
     * Because of "if not exists", both upgrade hooks can run this statement whether or not the
     * table is present. An existing table is never altered by it, so a column added here only
     * appears after beforeUpgradeVersion drops the table and afterUpgradeVersion recreates it.
     * Readers look columns up by name, so their order here does not matter.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLENAME
            + " (" + COLUMNNAME_ID + " INTEGER primary key autoincrement, "
            + COLUMNNAME_NAME + " text, "
            + COLUMNNAME_HOST + " text, "
            + COLUMNNAME_USERNAME + " text, "
            + COLUMNNAME_PASSWORD + " text, "
            + COLUMNNAME_REMEMBER_PASSWORD + " text, "
            + COLUMNNAME_PORT + " text, "
            + COLUMNNAME_SSL + " text, "
            + COLUMNNAME_SYSTEM_PORT + " text, "
            + COLUMNNAME_SYSTEM_SSLPORT + " text, "
            + COLUMNNAME_UNIQUE_ID + " text, "
            + COLUMNNAME_FW_VERSION + " text, "
            + COLUMNNAME_MODEL_NAME + " text, "
            + COLUMNNAME_DISPLAY_MODEL_NAME + " text, "
            + COLUMNNAME_INTERNAL_MODEL_NAME + " text, "
            + COLUMNNAME_DEVICE_NAME + " text, "
            + COLUMNNAME_PLATFORM + " text, "
            + COLUMNNAME_FIRMWARE_NUMBER + " text, "
            + COLUMNNAME_FIRMWARE_BUILD + " text, "
            + COLUMNNAME_MAC0 + " text, "
            + COLUMNNAME_CUID + " text, "
            + COLUMNNAME_DEVICE_ID + " text, "
            + COLUMNNAME_VLINK_ID + " text, "
            + COLUMNNAME_QTOKEN + " text, "
            + COLUMNNAME_PAIR_ID + " text, "
            + COLUMNNAME_OAUTH_ACCESS_TOKEN + " text, "
            + COLUMNNAME_OAUTH_REFRESH_TOKEN + " text, "
            + COLUMNNAME_OAUTH_TOKEN_TYPE + " text, "
            + COLUMNNAME_CLOUD_QID + " text, "
            + COLUMNNAME_QID_LOGIN_USER_ID + " text, "
            + COLUMNNAME_LAST_CONNECT_ADDR + " text, "
            + COLUMNNAME_LAST_CONNECT_PORT + " text, "
            + COLUMNNAME_USER_INPUT_INTERNAL_PORT + " text, "
            + COLUMNNAME_USER_INPUT_EXTERNAL_PORT + " text, "
            + COLUMNNAME_INTERNET_IP + " text, "
            + COLUMNNAME_MY_CLOUD_NAS + " text, "
            + COLUMNNAME_DDNS + " text, "
            + COLUMNNAME_EXTERNAL_IP + " text, "
            + COLUMNNAME_LOGIN_REFRESH + " text, "
            + COLUMNNAME_NAS_UID + " text, "
            + COLUMNNAME_PHOTO_AUTO_UPLOAD_PATH + " text, "
            + COLUMNNAME_LOGIN_FIRST_PRIORITY_ADDRESS + " text, "
            + COLUMNNAME_TIME_USED + " text, "
            + COLUMNNAME_ORGANIZATION_ID + " text, "
            + COLUMNNAME_INTERNAL_HTTP_PORT + " integer, "
            + COLUMNNAME_INTERNAL_HTTPS_PORT + " integer, "
            + COLUMNNAME_EXTERNAL_HTTP_PORT + " integer, "
            + COLUMNNAME_EXTERNAL_HTTPS_PORT + " integer, "
            + COLUMNNAME_PAIR_STATUS + " integer, "
            + COLUMNNAME_UNPAIR_STATUS + " integer, "
            + COLUMNNAME_LAST_CONNECT_TYPE + " integer, "
            + COLUMNNAME_LOGIN_METHOD + " integer, "
            + COLUMNNAME_LOGIN_FIRST_PRIORITY + " integer, "
            + COLUMNNAME_HOST_USE_INPUT_PORT_MODE + " integer, "
            + COLUMNNAME_MAPPED_LOCAL_PORT + " integer, "
            + COLUMNNAME_WEB_DAV_PORT + " integer, "
            + COLUMNNAME_CLOUD_DEVICE_BELONG_TYPE + " integer, "
            + COLUMNNAME_LOGIN_CAPABILITY + " integer, "
            + COLUMNNAME_HOST_TYPE + " integer, "
            + COLUMNNAME_PW_UISHOWN + " integer, "
            + COLUMNNAME_TV_REMOTE_SERVER + " integer, "
            + COLUMNNAME_TV_REMOTE_BY_AUTO + " integer, "
            + COLUMNNAME_SSL_CERTIFICATE_PASS + " integer, "
            + COLUMNNAME_HAS_SSLLOGIN_PASS + " integer, "
            + COLUMNNAME_SAME_NAS_CONFIRM_SUCCESS + " integer, "
            + COLUMNNAME_NEED_TO_UPDATE_PAIR_AT_NEXT_LOGIN + " integer, "
            + COLUMNNAME_SUPPORT_SLEEP_MODE + " integer, "
            + COLUMNNAME_GUEST_LOGIN + " integer, "
            + COLUMNNAME_Q_GENIE + " integer, "
            + COLUMNNAME_CHECK_FILE_SYSTEM_REMIND + " integer, "
            + COLUMNNAME_USE_AUTO_PORT + " integer, "
            + COLUMNNAME_UNKNOWN_DOMAIN_IP + " integer, "
            + COLUMNNAME_TRY_DEFAULT_PORT + " integer, "
            + COLUMNNAME_REMEMBER_LOGIN_FIRST_PRIORITY + " integer, "
            + COLUMNNAME_ENABLE_AUTO_UPLOAD + " integer, "
            + COLUMNNAME_NEW_SERVER + " integer, "
            + COLUMNNAME_CLOUD_ACCESS_PERMISSION + " integer, "
            + COLUMNNAME_LOCAL_IP + " text, "
            + COLUMNNAME_DDNS_LIST + " text, "
            + COLUMNNAME_MAC_LIST + " text, "
            + COLUMNNAME_ALREADYTRY_LIST + " text, "
            + COLUMNNAME_CONNECT_LIST + " text);";

    /**
     * Builds the values for an insert or update from every mapped server field, except _id, which
     * callers add when they need a fixed row ID.
     */
    public static ContentValues toContentValues(QCL_Server server) {
        ContentValues values = new ContentValues();
        values.put(COLUMNNAME_NAME, server.getName());
        values.put(COLUMNNAME_HOST, server.getHost());
        values.put(COLUMNNAME_USERNAME, server.getUsername());
        // If isRememberPassword is false, the stored password becomes an empty string, so a server
        // loaded later comes back with "" rather than its password.
        values.put(COLUMNNAME_PASSWORD, server.isRememberPassword() ? server.getPassword() : "");
        // This value comes from getDoRememberPassword, a different getter from the
        // isRememberPassword check used for the password column above.
        values.put(COLUMNNAME_REMEMBER_PASSWORD, server.getDoRememberPassword());
        values.put(COLUMNNAME_PORT, server.getPort());
        values.put(COLUMNNAME_SSL, server.getSSL());
        values.put(COLUMNNAME_SYSTEM_PORT, server.getSystemPort());
        values.put(COLUMNNAME_SYSTEM_SSLPORT, server.getSystemSSLPort());
        values.put(COLUMNNAME_UNIQUE_ID, server.getUniqueID());
        values.put(COLUMNNAME_FW_VERSION, server.getFWversion());
        values.put(COLUMNNAME_MODEL_NAME, server.getModelName());
        values.put(COLUMNNAME_DISPLAY_MODEL_NAME, server.getDisplayModelName());
        values.put(COLUMNNAME_INTERNAL_MODEL_NAME, server.getInternalModelName());
        values.put(COLUMNNAME_DEVICE_NAME, server.getDeviceName());
        values.put(COLUMNNAME_PLATFORM, server.getPlatform());
        values.put(COLUMNNAME_FIRMWARE_NUMBER, server.getFirmwareNumber());
        values.put(COLUMNNAME_FIRMWARE_BUILD, server.getFirmwareBuild());
        values.put(COLUMNNAME_MAC0, server.getMAC0());
        values.put(COLUMNNAME_CUID, server.getCuid());
        values.put(COLUMNNAME_DEVICE_ID, server.getDeviceId());
        values.put(COLUMNNAME_VLINK_ID, server.getVlinkId());
        values.put(COLUMNNAME_QTOKEN, server.getQtoken());
        values.put(COLUMNNAME_PAIR_ID, server.getPairID());
        values.put(COLUMNNAME_OAUTH_ACCESS_TOKEN, server.getOauth_accessToken());
        values.put(COLUMNNAME_OAUTH_REFRESH_TOKEN, server.getOauth_refreshToken());
        values.put(COLUMNNAME_OAUTH_TOKEN_TYPE, server.getOauth_tokenType());
        values.put(COLUMNNAME_CLOUD_QID, server.getQid());
        values.put(COLUMNNAME_QID_LOGIN_USER_ID, server.getQidLoginUserId());
        values.put(COLUMNNAME_LAST_CONNECT_ADDR, server.getLastConnectAddr());
        values.put(COLUMNNAME_LAST_CONNECT_PORT, server.getLastConnectPort());
        values.put(COLUMNNAME_USER_INPUT_INTERNAL_PORT, server.getUserInputInternalPort());
        values.put(COLUMNNAME_USER_INPUT_EXTERNAL_PORT, server.getUserInputExternalPort());
        values.put(COLUMNNAME_INTERNET_IP, server.getInternetIP());
        values.put(COLUMNNAME_MY_CLOUD_NAS, server.getMyCloudNAS());
        values.put(COLUMNNAME_DDNS, server.getDDNS());
        values.put(COLUMNNAME_EXTERNAL_IP, server.getExternalIP());
        values.put(COLUMNNAME_LOGIN_REFRESH, server.getLoginRefresh());
        values.put(COLUMNNAME_NAS_UID, server.getNASUid());
        values.put(COLUMNNAME_PHOTO_AUTO_UPLOAD_PATH, server.getPhotoAutoUploadPath());
        values.put(COLUMNNAME_LOGIN_FIRST_PRIORITY_ADDRESS, server.getLoginFirstPriorityAddress());
        // The modified time is saved in the time_used column; toServer restores it with
        // setModifiedTime.
        values.put(COLUMNNAME_TIME_USED, server.getModifiedTime());
        values.put(COLUMNNAME_ORGANIZATION_ID, server.getOrganizationId());
        // These integer ports and status codes are put as ints, matching the integer declarations
        // that toServer reads back with getInt.
        values.put(COLUMNNAME_INTERNAL_HTTP_PORT, server.getInternalHttpPort());
        values.put(COLUMNNAME_INTERNAL_HTTPS_PORT, server.getInternalHttpsPort());
        values.put(COLUMNNAME_EXTERNAL_HTTP_PORT, server.getExternalHttpPort());
        values.put(COLUMNNAME_EXTERNAL_HTTPS_PORT, server.getExternalHttpsPort());
        values.put(COLUMNNAME_PAIR_STATUS, server.getPairStatus());
        values.put(COLUMNNAME_UNPAIR_STATUS, server.getUnpairStatus());
        values.put(COLUMNNAME_LAST_CONNECT_TYPE, server.getLastConnectType());
        values.put(COLUMNNAME_LOGIN_METHOD, server.getLoginMethod());
        values.put(COLUMNNAME_LOGIN_FIRST_PRIORITY, server.getLoginFirstPriority());
        values.put(COLUMNNAME_HOST_USE_INPUT_PORT_MODE, server.getHostUseInputPortMode());
        values.put(COLUMNNAME_MAPPED_LOCAL_PORT, server.getMappedLocalPort());
        values.put(COLUMNNAME_WEB_DAV_PORT, server.getWebDavPort());
        values.put(COLUMNNAME_CLOUD_DEVICE_BELONG_TYPE, server.getCloudDeviceBelongType());
        values.put(COLUMNNAME_LOGIN_CAPABILITY, server.getLoginCapability());
        // The host type is put directly here, and toServer reads this column with getLong.
        values.put(COLUMNNAME_HOST_TYPE, server.getHostType());
        // Each boolean is turned into 1 or 0 for its integer column. For example, a server with
        // isPWUIShown true stores 1, and toServer turns 1 back into true because it is nonzero.
        values.put(COLUMNNAME_PW_UISHOWN, server.isPWUIShown() ? 1 : 0);
        values.put(COLUMNNAME_TV_REMOTE_SERVER, server.isTVRemoteServer() ? 1 : 0);
        values.put(COLUMNNAME_TV_REMOTE_BY_AUTO, server.isTVRemoteByAuto() ? 1 : 0);
        values.put(COLUMNNAME_SSL_CERTIFICATE_PASS, server.isSslCertificatePass() ? 1 : 0);
        values.put(COLUMNNAME_HAS_SSLLOGIN_PASS, server.isHasSSLLoginPass() ? 1 : 0);
        values.put(COLUMNNAME_SAME_NAS_CONFIRM_SUCCESS, server.isSameNasConfirmSuccess() ? 1 : 0);
        values.put(COLUMNNAME_NEED_TO_UPDATE_PAIR_AT_NEXT_LOGIN, server.isNeedToUpdatePairAtNextLogin() ? 1 : 0);
        values.put(COLUMNNAME_SUPPORT_SLEEP_MODE, server.isSupportSleepMode() ? 1 : 0);
        values.put(COLUMNNAME_GUEST_LOGIN, server.isGuestLogin() ? 1 : 0);
        values.put(COLUMNNAME_Q_GENIE, server.isQGenie() ? 1 : 0);
        values.put(COLUMNNAME_CHECK_FILE_SYSTEM_REMIND, server.isCheckFileSystemRemind() ? 1 : 0);
        values.put(COLUMNNAME_USE_AUTO_PORT, server.isUseAutoPort() ? 1 : 0);
        values.put(COLUMNNAME_UNKNOWN_DOMAIN_IP, server.isUnknownDomainIP() ? 1 : 0);
        values.put(COLUMNNAME_TRY_DEFAULT_PORT, server.isTryDefaultPort() ? 1 : 0);
        values.put(COLUMNNAME_REMEMBER_LOGIN_FIRST_PRIORITY, server.isRememberLoginFirstPriority() ? 1 : 0);
        values.put(COLUMNNAME_ENABLE_AUTO_UPLOAD, server.isEnableAutoUpload() ? 1 : 0);
        values.put(COLUMNNAME_NEW_SERVER, server.isNewServer() ? 1 : 0);
        values.put(COLUMNNAME_CLOUD_ACCESS_PERMISSION, server.isCloudAccessPermission() ? 1 : 0);
        // Maps become JSON object text, and a null map becomes "{}", so this column is never left
        // NULL by this method.
        values.put(COLUMNNAME_LOCAL_IP, mapToJson(server.getLocalIP()));
        // Lists become JSON array text, and a null list becomes "[]".
        values.put(COLUMNNAME_DDNS_LIST, listToJson(server.getDdnsList()));
        values.put(COLUMNNAME_MAC_LIST, listToJson(server.getMacList()));
        // The already-tried collection is a map, so it goes through mapToJson rather than
        // listToJson.
        values.put(COLUMNNAME_ALREADYTRY_LIST, mapToJson(server.getAlreadytryList()));
        values.put(COLUMNNAME_CONNECT_LIST, listToJson(server.getConnectList()));
        return values;
    }

    /** The server of the cursor's current row; columns an older table lacks keep their defaults. */
    public static QCL_Server toServer(Cursor cursor) {
        // A fresh server supplies the default for every field whose column is absent or NULL,
        // because each setter below runs only when has() says the value is there.
        QCL_Server server = new QCL_Server();
        // The numeric _id is read as a long and kept as its decimal string, for example 7 becomes
        // "7"; afterUpgradeVersion parses it back with Long.parseLong.
        if (has(cursor, COLUMNNAME_ID)) server.setID(String.valueOf(cursor.getLong(cursor.getColumnIndex(COLUMNNAME_ID))));
        if (has(cursor, COLUMNNAME_NAME)) server.setName(cursor.getString(cursor.getColumnIndex(COLUMNNAME_NAME)));
        if (has(cursor, COLUMNNAME_HOST)) server.setHost(cursor.getString(cursor.getColumnIndex(COLUMNNAME_HOST)));
        if (has(cursor, COLUMNNAME_USERNAME)) server.setUsername(cursor.getString(cursor.getColumnIndex(COLUMNNAME_USERNAME)));
        // The password may be an empty string here when the remember flag was off at save time.
        if (has(cursor, COLUMNNAME_PASSWORD)) server.setPassword(cursor.getString(cursor.getColumnIndex(COLUMNNAME_PASSWORD)));
        if (has(cursor, COLUMNNAME_REMEMBER_PASSWORD)) server.setRememberPassword(cursor.getString(cursor.getColumnIndex(COLUMNNAME_REMEMBER_PASSWORD)));
        if (has(cursor, COLUMNNAME_PORT)) server.setPort(cursor.getString(cursor.getColumnIndex(COLUMNNAME_PORT)));
        if (has(cursor, COLUMNNAME_SSL)) server.setSSL(cursor.getString(cursor.getColumnIndex(COLUMNNAME_SSL)));
        if (has(cursor, COLUMNNAME_SYSTEM_PORT)) server.setSystemPort(cursor.getString(cursor.getColumnIndex(COLUMNNAME_SYSTEM_PORT)));
        if (has(cursor, COLUMNNAME_SYSTEM_SSLPORT)) server.setSystemSSLPort(cursor.getString(cursor.getColumnIndex(COLUMNNAME_SYSTEM_SSLPORT)));
        if (has(cursor, COLUMNNAME_UNIQUE_ID)) server.setUniqueID(cursor.getString(cursor.getColumnIndex(COLUMNNAME_UNIQUE_ID)));
        if (has(cursor, COLUMNNAME_FW_VERSION)) server.setFWversoin(cursor.getString(cursor.getColumnIndex(COLUMNNAME_FW_VERSION)));
        if (has(cursor, COLUMNNAME_MODEL_NAME)) server.setModelName(cursor.getString(cursor.getColumnIndex(COLUMNNAME_MODEL_NAME)));
        if (has(cursor, COLUMNNAME_DISPLAY_MODEL_NAME)) server.setDisplayModelName(cursor.getString(cursor.getColumnIndex(COLUMNNAME_DISPLAY_MODEL_NAME)));
        if (has(cursor, COLUMNNAME_INTERNAL_MODEL_NAME)) server.setInternalModelName(cursor.getString(cursor.getColumnIndex(COLUMNNAME_INTERNAL_MODEL_NAME)));
        if (has(cursor, COLUMNNAME_DEVICE_NAME)) server.setDeviceName(cursor.getString(cursor.getColumnIndex(COLUMNNAME_DEVICE_NAME)));
        if (has(cursor, COLUMNNAME_PLATFORM)) server.setPlatform(cursor.getString(cursor.getColumnIndex(COLUMNNAME_PLATFORM)));
        if (has(cursor, COLUMNNAME_FIRMWARE_NUMBER)) server.setFirmwareNumber(cursor.getString(cursor.getColumnIndex(COLUMNNAME_FIRMWARE_NUMBER)));
        if (has(cursor, COLUMNNAME_FIRMWARE_BUILD)) server.setFirmwareBuild(cursor.getString(cursor.getColumnIndex(COLUMNNAME_FIRMWARE_BUILD)));
        if (has(cursor, COLUMNNAME_MAC0)) server.setMAC0(cursor.getString(cursor.getColumnIndex(COLUMNNAME_MAC0)));
        if (has(cursor, COLUMNNAME_CUID)) server.setCuid(cursor.getString(cursor.getColumnIndex(COLUMNNAME_CUID)));
        if (has(cursor, COLUMNNAME_DEVICE_ID)) server.setDeviceId(cursor.getString(cursor.getColumnIndex(COLUMNNAME_DEVICE_ID)));
        if (has(cursor, COLUMNNAME_VLINK_ID)) server.setVlinkId(cursor.getString(cursor.getColumnIndex(COLUMNNAME_VLINK_ID)));
        if (has(cursor, COLUMNNAME_QTOKEN)) server.setQtoken(cursor.getString(cursor.getColumnIndex(COLUMNNAME_QTOKEN)));
        if (has(cursor, COLUMNNAME_PAIR_ID)) server.setPairID(cursor.getString(cursor.getColumnIndex(COLUMNNAME_PAIR_ID)));
        if (has(cursor, COLUMNNAME_OAUTH_ACCESS_TOKEN)) server.setOauth_accessToken(cursor.getString(cursor.getColumnIndex(COLUMNNAME_OAUTH_ACCESS_TOKEN)));
        if (has(cursor, COLUMNNAME_OAUTH_REFRESH_TOKEN)) server.setOauth_refreshToken(cursor.getString(cursor.getColumnIndex(COLUMNNAME_OAUTH_REFRESH_TOKEN)));
        if (has(cursor, COLUMNNAME_OAUTH_TOKEN_TYPE)) server.setOauth_tokenType(cursor.getString(cursor.getColumnIndex(COLUMNNAME_OAUTH_TOKEN_TYPE)));
        if (has(cursor, COLUMNNAME_CLOUD_QID)) server.setQid(cursor.getString(cursor.getColumnIndex(COLUMNNAME_CLOUD_QID)));
        if (has(cursor, COLUMNNAME_QID_LOGIN_USER_ID)) server.setQidLoginUserId(cursor.getString(cursor.getColumnIndex(COLUMNNAME_QID_LOGIN_USER_ID)));
        if (has(cursor, COLUMNNAME_LAST_CONNECT_ADDR)) server.setLastConnectAddr(cursor.getString(cursor.getColumnIndex(COLUMNNAME_LAST_CONNECT_ADDR)));
        if (has(cursor, COLUMNNAME_LAST_CONNECT_PORT)) server.setLastConnectPort(cursor.getString(cursor.getColumnIndex(COLUMNNAME_LAST_CONNECT_PORT)));
        if (has(cursor, COLUMNNAME_USER_INPUT_INTERNAL_PORT)) server.setUserInputInternalPort(cursor.getString(cursor.getColumnIndex(COLUMNNAME_USER_INPUT_INTERNAL_PORT)));
        if (has(cursor, COLUMNNAME_USER_INPUT_EXTERNAL_PORT)) server.setUserInputExternalPort(cursor.getString(cursor.getColumnIndex(COLUMNNAME_USER_INPUT_EXTERNAL_PORT)));
        if (has(cursor, COLUMNNAME_INTERNET_IP)) server.setInternetIP(cursor.getString(cursor.getColumnIndex(COLUMNNAME_INTERNET_IP)));
        if (has(cursor, COLUMNNAME_MY_CLOUD_NAS)) server.setMyCloudNAS(cursor.getString(cursor.getColumnIndex(COLUMNNAME_MY_CLOUD_NAS)));
        if (has(cursor, COLUMNNAME_DDNS)) server.setDDNS(cursor.getString(cursor.getColumnIndex(COLUMNNAME_DDNS)));
        if (has(cursor, COLUMNNAME_EXTERNAL_IP)) server.setExternalIP(cursor.getString(cursor.getColumnIndex(COLUMNNAME_EXTERNAL_IP)));
        if (has(cursor, COLUMNNAME_LOGIN_REFRESH)) server.setLoginRefresh(cursor.getString(cursor.getColumnIndex(COLUMNNAME_LOGIN_REFRESH)));
        if (has(cursor, COLUMNNAME_NAS_UID)) server.setNASUid(cursor.getString(cursor.getColumnIndex(COLUMNNAME_NAS_UID)));
        if (has(cursor, COLUMNNAME_PHOTO_AUTO_UPLOAD_PATH)) server.setPhotoAutoUploadPath(cursor.getString(cursor.getColumnIndex(COLUMNNAME_PHOTO_AUTO_UPLOAD_PATH)));
        if (has(cursor, COLUMNNAME_LOGIN_FIRST_PRIORITY_ADDRESS)) server.setLoginFirstPriorityAddress(cursor.getString(cursor.getColumnIndex(COLUMNNAME_LOGIN_FIRST_PRIORITY_ADDRESS)));
        if (has(cursor, COLUMNNAME_TIME_USED)) server.setModifiedTime(cursor.getString(cursor.getColumnIndex(COLUMNNAME_TIME_USED)));
        if (has(cursor, COLUMNNAME_ORGANIZATION_ID)) server.setOrganizationId(cursor.getString(cursor.getColumnIndex(COLUMNNAME_ORGANIZATION_ID)));
        // Integer columns are read with getInt. A NULL cell would read as 0, which the has() check
        // prevents by skipping the setter instead.
        if (has(cursor, COLUMNNAME_INTERNAL_HTTP_PORT)) server.setInternalHttpPort(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_INTERNAL_HTTP_PORT)));
        if (has(cursor, COLUMNNAME_INTERNAL_HTTPS_PORT)) server.setInternalHttpsPort(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_INTERNAL_HTTPS_PORT)));
        if (has(cursor, COLUMNNAME_EXTERNAL_HTTP_PORT)) server.setExternalHttpPort(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_EXTERNAL_HTTP_PORT)));
        if (has(cursor, COLUMNNAME_EXTERNAL_HTTPS_PORT)) server.setExternalHttpsPort(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_EXTERNAL_HTTPS_PORT)));
        if (has(cursor, COLUMNNAME_PAIR_STATUS)) server.setPairStatus(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_PAIR_STATUS)));
        if (has(cursor, COLUMNNAME_UNPAIR_STATUS)) server.setUnpairStatus(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_UNPAIR_STATUS)));
        if (has(cursor, COLUMNNAME_LAST_CONNECT_TYPE)) server.setLastConnectType(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_LAST_CONNECT_TYPE)));
        if (has(cursor, COLUMNNAME_LOGIN_METHOD)) server.setLoginMethod(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_LOGIN_METHOD)));
        if (has(cursor, COLUMNNAME_LOGIN_FIRST_PRIORITY)) server.setLoginFirstPriority(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_LOGIN_FIRST_PRIORITY)));
        if (has(cursor, COLUMNNAME_HOST_USE_INPUT_PORT_MODE)) server.setHostUseInputPortMode(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_HOST_USE_INPUT_PORT_MODE)));
        if (has(cursor, COLUMNNAME_MAPPED_LOCAL_PORT)) server.setMappedLocalPort(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_MAPPED_LOCAL_PORT)));
        if (has(cursor, COLUMNNAME_WEB_DAV_PORT)) server.setWebDavPort(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_WEB_DAV_PORT)));
        if (has(cursor, COLUMNNAME_CLOUD_DEVICE_BELONG_TYPE)) server.setCloudDeviceBelongType(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_CLOUD_DEVICE_BELONG_TYPE)));
        if (has(cursor, COLUMNNAME_LOGIN_CAPABILITY)) server.setLoginCapability(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_LOGIN_CAPABILITY)));
        // host_type is the one integer column read with getLong rather than getInt.
        if (has(cursor, COLUMNNAME_HOST_TYPE)) server.setHostType(cursor.getLong(cursor.getColumnIndex(COLUMNNAME_HOST_TYPE)));
        // Any nonzero stored value becomes true and 0 becomes false, the reverse of the 1 or 0
        // written by toContentValues.
        if (has(cursor, COLUMNNAME_PW_UISHOWN)) server.setPWUIShown(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_PW_UISHOWN)) != 0);
        if (has(cursor, COLUMNNAME_TV_REMOTE_SERVER)) server.setTVRemoteServer(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_TV_REMOTE_SERVER)) != 0);
        if (has(cursor, COLUMNNAME_TV_REMOTE_BY_AUTO)) server.setTVRemoteByAuto(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_TV_REMOTE_BY_AUTO)) != 0);
        if (has(cursor, COLUMNNAME_SSL_CERTIFICATE_PASS)) server.setSslCertificatePass(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_SSL_CERTIFICATE_PASS)) != 0);
        if (has(cursor, COLUMNNAME_HAS_SSLLOGIN_PASS)) server.setHasSSLLoginPass(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_HAS_SSLLOGIN_PASS)) != 0);
        if (has(cursor, COLUMNNAME_SAME_NAS_CONFIRM_SUCCESS)) server.setSameNasConfirmSuccess(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_SAME_NAS_CONFIRM_SUCCESS)) != 0);
        if (has(cursor, COLUMNNAME_NEED_TO_UPDATE_PAIR_AT_NEXT_LOGIN)) server.setNeedToUpdatePairAtNextLogin(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_NEED_TO_UPDATE_PAIR_AT_NEXT_LOGIN)) != 0);
        if (has(cursor, COLUMNNAME_SUPPORT_SLEEP_MODE)) server.setIsSupportSleepMode(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_SUPPORT_SLEEP_MODE)) != 0);
        if (has(cursor, COLUMNNAME_GUEST_LOGIN)) server.setIsGuestLogin(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_GUEST_LOGIN)) != 0);
        if (has(cursor, COLUMNNAME_Q_GENIE)) server.setIsQGenie(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_Q_GENIE)) != 0);
        if (has(cursor, COLUMNNAME_CHECK_FILE_SYSTEM_REMIND)) server.setCheckFileSystemRemind(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_CHECK_FILE_SYSTEM_REMIND)) != 0);
        if (has(cursor, COLUMNNAME_USE_AUTO_PORT)) server.setUseAutoPort(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_USE_AUTO_PORT)) != 0);
        if (has(cursor, COLUMNNAME_UNKNOWN_DOMAIN_IP)) server.setUnknownDomainIP(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_UNKNOWN_DOMAIN_IP)) != 0);
        if (has(cursor, COLUMNNAME_TRY_DEFAULT_PORT)) server.setTryDefaultPort(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_TRY_DEFAULT_PORT)) != 0);
        if (has(cursor, COLUMNNAME_REMEMBER_LOGIN_FIRST_PRIORITY)) server.setRememberLoginFirstPriority(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_REMEMBER_LOGIN_FIRST_PRIORITY)) != 0);
        if (has(cursor, COLUMNNAME_ENABLE_AUTO_UPLOAD)) server.setEnableAutoUpload(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_ENABLE_AUTO_UPLOAD)) != 0);
        if (has(cursor, COLUMNNAME_NEW_SERVER)) server.setNewServer(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_NEW_SERVER)) != 0);
        if (has(cursor, COLUMNNAME_CLOUD_ACCESS_PERMISSION)) server.setCloudAccessPermission(cursor.getInt(cursor.getColumnIndex(COLUMNNAME_CLOUD_ACCESS_PERMISSION)) != 0);
        // JSON text is parsed back into a map; malformed text is logged inside jsonToMap and
        // yields an empty map rather than an exception.
        if (has(cursor, COLUMNNAME_LOCAL_IP)) server.setLocalIP(jsonToMap(cursor.getString(cursor.getColumnIndex(COLUMNNAME_LOCAL_IP))));
        // The DDNS list goes through setAllDdnsToList, while the other list columns use plain
        // setters.
        if (has(cursor, COLUMNNAME_DDNS_LIST)) server.setAllDdnsToList(jsonToList(cursor.getString(cursor.getColumnIndex(COLUMNNAME_DDNS_LIST))));
        if (has(cursor, COLUMNNAME_MAC_LIST)) server.setMacList(jsonToList(cursor.getString(cursor.getColumnIndex(COLUMNNAME_MAC_LIST))));
        if (has(cursor, COLUMNNAME_ALREADYTRY_LIST)) server.setAlreadytryList(jsonToMap(cursor.getString(cursor.getColumnIndex(COLUMNNAME_ALREADYTRY_LIST))));
        if (has(cursor, COLUMNNAME_CONNECT_LIST)) server.setConnectList(jsonToList(cursor.getString(cursor.getColumnIndex(COLUMNNAME_CONNECT_LIST))));
        // Every server built here ends with newServer set to false, whatever the new_server column
        // held, because this runs after that column's setter.
        server.setNewServer(false);
        return server;
    }

    /**
     * Reports whether the cursor holds a usable value for the column.
     */
    private static boolean has(Cursor cursor, String column) {
        // getColumnIndex gives -1 when the cursor lacks the column, as it does when reading a
        // table created before that column was added.
        int index = cursor.getColumnIndex(column);
        // Skipping SQL NULL keeps toServer from passing null strings, or the 0 that getInt returns
        // for NULL, into the server's setters.
        return index != -1 && !cursor.isNull(index);
    }

    /**
     * A null map is turned into an empty one first, so the result is "{}" rather than an
     * exception. For example, a map holding a=1 gives {"a":"1"}.
     */
    static String mapToJson(HashMap<String, String> map) {
        return new JSONObject(map != null ? map : new HashMap<String, String>()).toString();
    }

    /**
     * Rebuilds a string map from a JSON object, key by key.
     */
    static HashMap<String, String> jsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString converts non-string values to text, so {"p":443} yields the entry
                // p="443".
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return map;
    }

    /**
     * A null list is replaced by an empty one, giving "[]". A list holding x and y gives
     * ["x","y"].
     */
    static String listToJson(ArrayList<String> list) {
        return new JSONArray(list != null ? list : new ArrayList<String>()).toString();
    }

    /**
     * Rebuilds a string list from a JSON array, keeping element order.
     */
    static ArrayList<String> jsonToList(String json) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Each element is converted to text with optString, so [1,"a"] becomes the list
                // "1","a".
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return list;
    }

    /** Keeps every row as a server and drops the table. */
    @Override
    public boolean beforeUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> array, int oldVersion, int newVersion) {
        // With a null database or a null array, the method does nothing and reports failure; the
        // table is left untouched.
        if (database == null || array == null) {
            return false;
        }
        // Creating the table first means the query below cannot fail on a missing table; in that
        // case nothing is read and the new, empty table is then dropped.
        database.execSQL(CREATE_TABLE_SQL);
        // Reads all columns of every row in ascending _id order. Try-with-resources closes the
        // cursor before the table is dropped.
        try (Cursor cursor = database.query(TABLENAME, null, null, null, null, null, COLUMNNAME_ID)) {
            while (cursor.moveToNext()) {
                HashMap<String, Object> row = new HashMap<>();
                // Each row map holds one server under the table name as its key, which is the key
                // afterUpgradeVersion looks up.
                row.put(TABLENAME, toServer(cursor));
                array.add(row);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
        // The table is dropped only after every row has been copied out, so that
        // afterUpgradeVersion can recreate it with the current column set.
        database.execSQL("DROP TABLE IF EXISTS " + TABLENAME);
        return true;
    }

    /** Makes the table with the current columns and puts the kept servers back under their IDs. */
    @Override
    public boolean afterUpgradeVersion(SQLiteDatabase database, ArrayList<HashMap<String, Object>> array, int oldVersion, int newVersion) {
        // The same null guard as beforeUpgradeVersion: with no database or no array, nothing is
        // created or inserted.
        if (database == null || array == null) {
            return false;
        }
        // Recreates the table with the current columns. If the old table was not dropped, "if not
        // exists" leaves it as it was.
        database.execSQL(CREATE_TABLE_SQL);
        // Rows are reinserted in the order beforeUpgradeVersion added them, which is ascending
        // _id.
        for (HashMap<String, Object> row : array) {
            QCL_Server server = (QCL_Server) row.get(TABLENAME);
            // Row maps with no server under the table-name key are skipped instead of causing a
            // failed cast or an insert.
            if (server == null) {
                continue;
            }
            ContentValues values = toContentValues(server);
            // The saved ID must parse as a long. toServer produces it from the numeric _id, for
            // example "12" goes back in as 12, so each server keeps its old row ID instead of
            // receiving a new autoincrement value.
            values.put(COLUMNNAME_ID, Long.parseLong(server.getID()));
            database.insert(TABLENAME, null, values);
        }
        return true;
    }
}
