package com.lanmetro.base.wrapper.utility;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_ProbeUserInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_QNESystemInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_QuickLoginInfo;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.definevalue.QCL_HA_Status;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.util.HttpRequestSSLUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

/**
 * Plain HTTP requests a login needs before (or beside) the device client: fetching a CGI page,
 * probing whether an address answers as a NAS (authLogin.cgi without credentials), and asking
 * which sign-in ways a user has.
 */
public class QBW_LoginHelper {

    /** Firmware reported for a device that answered but named no firmware. */
    public static final String NO_FIRMWARE_RETURN = "NO_FIRMWARE_RETURN";

    /** Error code: the address did not answer. */
    public static final int URL_STATUS_FAIL = 102;
    /** Error code: the certificate was not accepted. */
    public static final int URL_STATUS_FAIL_INVALID_CERTIFICATE = 65;
    /** Error code: the device redirected to HTTPS and the redirect failed. */
    public static final int URL_STATUS_FAIL_SSL_REDIRECT_ERROR = 128;

    private static final String TAG_FIRMWARE = "firmware";
    private static final String TAG_VERSION = "version";
    private static final String TAG_HOSTNAME = "hostname";
    private static final String TAG_CUID = "cuid";
    private static final String TAG_FUNCTION_SUPPORT = "function_support";
    private static final String TAG_PASSWORDLESS_LOGIN = "passwordless_login";

    public static String setUrlRequest(Context context, String url, boolean isSSL, QBW_CommandResultController crc,
                                       String serverUniqueID, boolean sslCertificatePass, int timeout, boolean isQne) {
        return setUrlRequest(context, url, isSSL, crc, serverUniqueID, sslCertificatePass, timeout, isQne, null);
    }

    /**
     * GETs url and returns the reply body, "" on any failure (the controller's error code then
     * tells why). timeout is in seconds (values of 1000 and more are taken as milliseconds). A QNE
     * request carries the session's OAuth token. With sslCertificatePass, the certificate the user
     * accepted for this server (the one it showed first) is trusted besides those the system trusts.
     */
    public static String setUrlRequest(Context context, String url, boolean isSSL, QBW_CommandResultController crc,
                                       String serverUniqueID, boolean sslCertificatePass, int timeout, boolean isQne,
                                       QCL_Session session) {
        if (crc == null) {
            crc = new QBW_CommandResultController();
        }
        if (TextUtils.isEmpty(url) || crc.isCancelled()) {
            return "";
        }
        int timeoutMs = timeout >= 1000 ? timeout : timeout * 1000;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection && sslCertificatePass) {
                new HttpRequestSSLUtil(context, serverUniqueID, sslCertificatePass).setConnectionInfo((HttpsURLConnection) connection);
            }
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setInstanceFollowRedirects(false);
            if (isQne && session != null && !TextUtils.isEmpty(session.getOauth_accessToken())) {
                connection.setRequestProperty("Authorization", "Bearer " + session.getOauth_accessToken());
            }
            crc.setHttpUrlConnection(connection);
            int code = connection.getResponseCode();
            if (code >= 300 && code < 400) {
                String location = connection.getHeaderField("Location");
                crc.setErrorCode(URL_STATUS_FAIL_SSL_REDIRECT_ERROR);
                if (location != null) {
                    URL target = new URL(location);
                    crc.setRedirectIpAddress(target.getHost());
                    crc.setRedirectPort(target.getPort());
                }
                return "";
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = readAll(in);
            if (code >= 400) {
                crc.setErrorCode(URL_STATUS_FAIL);
                return "";
            }
            return body;
        } catch (javax.net.ssl.SSLException e) {
            DebugLog.log("setUrlRequest " + e);
            crc.setErrorCode(URL_STATUS_FAIL_INVALID_CERTIFICATE);
        } catch (Exception e) {
            DebugLog.log("setUrlRequest " + e);
            if (!crc.isCancelled()) {
                crc.setErrorCode(URL_STATUS_FAIL);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    /**
     * Asks the address of connectItem for authLogin.cgi without credentials. A device that answers
     * gives its firmware (NO_FIRMWARE_RETURN when it names none), host name and cuid; with
     * skipCheckCuid false and a known server cuid, checkCuidStatus tells whether it is the same
     * device (a different one leaves nasFirmware empty). A passive HA node counts as no answer.
     */
    public static QBW_QuickLoginInfo checkUrlIsExist(Context context, QCL_IPInfoItem connectItem, QCL_Server server,
                                                     int timeoutSeconds, QBW_CommandResultController crc,
                                                     boolean skipCheckCuid) {
        QBW_QuickLoginInfo result = new QBW_QuickLoginInfo();
        if (connectItem == null || server == null) {
            return result;
        }
        boolean ssl = "1".equals(server.getSSL());
        String port = TextUtils.isEmpty(connectItem.getPort()) ? server.getPort() : connectItem.getPort();
        String base = (ssl ? "https://" : "http://") + connectItem.getAddress() + ":" + port;
        String oldCuid = server.getCuid();
        String firmware = "";
        if (connectItem.isQNELogin()) {
            String body = setUrlRequest(context, base + "/api/v1/mobile/system_info", ssl, crc, server.getUniqueID(),
                    server.isSslCertificatePass(), timeoutSeconds, true);
            if (!TextUtils.isEmpty(body)) {
                try {
                    QBW_QNESystemInfo info = getJsonMapper().readValue(body, QBW_QNESystemInfo.class);
                    if (info.code == 200) {
                        firmware = TextUtils.isEmpty(info.firmware.version) ? NO_FIRMWARE_RETURN : info.firmware.version;
                        result.serverHostName = info.model.server_name;
                        firmware = applyCuid(result, info.model.cuid, oldCuid, skipCheckCuid, firmware);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        } else {
            String body = setUrlRequest(context, base + "/cgi-bin/authLogin.cgi", ssl, crc, server.getUniqueID(),
                    server.isSslCertificatePass(), timeoutSeconds, false);
            if (!TextUtils.isEmpty(body)) {
                String firmwareBlock = getTagValue(body, TAG_FIRMWARE);
                firmware = TextUtils.isEmpty(getTagValue(firmwareBlock, TAG_VERSION)) ? NO_FIRMWARE_RETURN : getTagValue(firmwareBlock, TAG_VERSION);
                result.serverHostName = nullToEmpty(getTagValue(body, TAG_HOSTNAME));
                firmware = applyCuid(result, getTagValue(body, TAG_CUID), oldCuid, skipCheckCuid, firmware);
                String haRole = getTagValue(body, QCL_HA_Status.RESPONSE_TAG_HA_AS_ROLE);
                if (result.checkCuidStatus != QBW_QuickLoginInfo.CHECK_CUID_MISMATCH && haRole != null) {
                    result.setHAasRole(haRole);
                    connectItem.setHAasRole(haRole);
                    if (result.isHAPassive()) {
                        return result;
                    }
                }
                String functionSupport = getTagValue(body, TAG_FUNCTION_SUPPORT);
                if (functionSupport != null) {
                    result.isSupportNewLogin = functionSupport.contains(TAG_PASSWORDLESS_LOGIN);
                }
            }
        }
        result.nasFirmware = firmware;
        return result;
    }

    private static String applyCuid(QBW_QuickLoginInfo result, String cuid, String oldCuid, boolean skipCheckCuid,
                                    String firmware) {
        if (TextUtils.isEmpty(cuid)) {
            return firmware;
        }
        result.cuid = cuid;
        if (!skipCheckCuid && !TextUtils.isEmpty(oldCuid)) {
            if (cuid.equalsIgnoreCase(oldCuid)) {
                result.checkCuidStatus = QBW_QuickLoginInfo.CHECK_CUID_MATCH;
            } else {
                result.checkCuidStatus = QBW_QuickLoginInfo.CHECK_CUID_MISMATCH;
                return "";
            }
        }
        return firmware;
    }

    /**
     * Which sign-in ways the server's user has, when the login must offer a choice: null for a
     * direct login item, a server that holds a token, or when the probe fails; a password-less
     * reply always; any other reply only while the password prompt has not been shown.
     */
    public static QBW_ProbeUserInfo showSecurityUI(Context context, QCL_Server server, QCL_IPInfoItem connectItem,
                                                   QBW_CommandResultController crc) {
        if (server == null || connectItem == null) {
            return null;
        }
        if (connectItem.isLoginDirect() || !TextUtils.isEmpty(server.getQtoken())) {
            return null;
        }
        QBW_ProbeUserInfo result = connectItem.isSupportNewLogin() ? probeUserInfo(context, server, connectItem, crc) : new QBW_ProbeUserInfo();
        if (result == null) {
            return null;
        }
        if (result.isPasswordlessEnable()) {
            return result;
        }
        return server.isPWUIShown() ? null : result;
    }

    private static QBW_ProbeUserInfo probeUserInfo(Context context, QCL_Server server, QCL_IPInfoItem connectItem,
                                                   QBW_CommandResultController crc) {
        boolean ssl = "1".equals(server.getSSL());
        String port = TextUtils.isEmpty(connectItem.getPort()) ? server.getPort() : connectItem.getPort();
        String url;
        try {
            url = (ssl ? "https://" : "http://") + connectItem.getAddress() + ":" + port
                    + "/cgi-bin/authLogin.cgi?func=passwordless&op=8&user=" + URLEncoder.encode(server.getUsername(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
        String body = setUrlRequest(context, url, ssl, crc, server.getUniqueID(), server.isSslCertificatePass(), 30, false);
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        QBW_ProbeUserInfo result = new QBW_ProbeUserInfo();
        if (!body.contains("QDocRoot version")) {
            try {
                result = getJsonMapper().readValue(body, QBW_ProbeUserInfo.class);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        return result;
    }

    /**
     * Whether the QNE session's OAuth access token is still accepted: the device's authLogin.cgi
     * is asked with the token and must report authPassed 1.
     */
    /** As the controller form, with the result controller a device-client cancel controller carries. */
    public static boolean isOauthAccessTokenVailid(Context context, QCL_Session session, QtsHttpCancelController cancelController) {
        return isOauthAccessTokenVailid(context, session, cancelController != null ? cancelController.getCommandResultController() : null);
    }

    public static boolean isOauthAccessTokenVailid(Context context, QCL_Session session, QBW_CommandResultController crc) {
        if (session == null || session.getServer() == null || TextUtils.isEmpty(session.getOauth_accessToken())) {
            return false;
        }
        if (crc == null) {
            crc = new QBW_CommandResultController();
        }
        String url = session.getSSL() + session.getServerHost() + session.getPort() + "/cgi-bin/authLogin.cgi";
        String body = setUrlRequest(context, url, session.getSSL().equalsIgnoreCase("https://"), crc,
                session.getServer().getUniqueID(), session.getServer().isSslCertificatePass(), 30, true, session);
        return "1".equals(getTagValue(body, "authPassed"));
    }

    /**
     * Whether the cloud-hosted NAS of this session still holds a licence: the device's authLogin.cgi
     * is asked with the session id and must accept it and name no expired licence.
     */
    public static boolean isQtsCloudLicenseVailid(Context context, QCL_Session session) {
        if (session == null || session.getServer() == null || TextUtils.isEmpty(session.getSid())) {
            return false;
        }
        QBW_CommandResultController crc = new QBW_CommandResultController();
        String url = session.getSSL() + session.getServerHost() + session.getPort() + "/cgi-bin/authLogin.cgi?sid=" + session.getSid();
        String body = setUrlRequest(context, url, session.getSSL().equalsIgnoreCase("https://"), crc,
                session.getServer().getUniqueID(), session.getServer().isSslCertificatePass(), 30, false);
        if (!"1".equals(getTagValue(body, "authPassed"))) {
            return false;
        }
        return !"1".equals(getTagValue(body, "licenseExpired"));
    }

    /** The text of the first &lt;tag&gt; element (CDATA unwrapped), or null when there is none. */
    public static String getTagValue(String xml, String tag) {
        if (xml == null || tag == null) {
            return null;
        }
        Matcher m = Pattern.compile("<" + Pattern.quote(tag) + "(?:\\s[^>]*)?>(.*?)</" + Pattern.quote(tag) + ">",
                Pattern.DOTALL).matcher(xml);
        if (!m.find()) {
            return null;
        }
        String value = m.group(1).trim();
        if (value.startsWith("<![CDATA[") && value.endsWith("]]>")) {
            value = value.substring(9, value.length() - 3);
        }
        return value.trim();
    }

    private static ObjectMapper getJsonMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        return mapper;
    }

    private static String nullToEmpty(String s) {
        return s != null ? s : "";
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
