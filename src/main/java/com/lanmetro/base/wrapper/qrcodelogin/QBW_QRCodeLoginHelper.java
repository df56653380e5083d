/*
 * Collects the URL templates, status constants, JSON response shapes and helper methods for a
 * QR-code login and binding exchange with a server's cgi-bin endpoints. Each URL template is a
 * String.format pattern built by concatenation, so every command begins with the two slots of BASE
 * and adds its own. The existing ordering comment gives the login sequence: public key, encrypted
 * user check, encrypted code check, then login-user verification. Replies are parsed into the
 * nested response classes with the mapper from getJsonObjectMapper, and their int fields are
 * compared against the constants. getVCodeLanguage maps the device locale to a three-letter
 * language code.
 */
package com.lanmetro.base.wrapper.qrcodelogin;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanmetro.debugtools.DebugLog;

import java.util.Locale;

public class QBW_QRCodeLoginHelper {
    public static final String TAG = "[QBW - QR Code Login]---";
    //QR code verify url
    /*network*/
    public static final String BASE = "%s%s/cgi-bin/";
    /**
     * A command's String.format arguments start with the two BASE slots. COMMAND_QR_LOGIN_BASE
     * then adds sid and q_sid, for four in all, and COMMAND_SEND_MAIL_WITH_V_CODE appends q_lang,
     * for five.
     */
    public static final String COMMAND_QR_LOGIN_BASE = BASE + "qrLogin.cgi?sid=%s&q_sid=%s";
    /***********************************************************
     * get_public_key -> verify_user_from_encrypted_data ->
     * verify_v_code_from_encrypted_data -> verify_login_user
     ***********************************************************/
    //-2. get public key
    public static final String COMMAND_VERIFY_GET_PUBLIC_KEY = BASE + "authLoginex.cgi?func=login&op=1";
    //-1. verify_user_from_encrypted_data
    public static final String COMMAND_VERIFY_USER_FROM_ENCRYPTED = BASE + "authLoginex.cgi?func=login&op=2&en_data=%s&q_lang=%s";
    //0. verify_v_code
    public static final String COMMAND_VERIFY_V_CODE_FROM_ENCRYPTED_DATA = BASE + "authLoginex.cgi?func=login&op=3&en_data=%s&v_code=%s";
    //1. verify_login_user
    public static final String COMMAND_VERIFY_LOGIN_USER = COMMAND_QR_LOGIN_BASE + "&func=login&op=3&force_login=1";
    //3. binding
    public static final String COMMAND_BINDING = COMMAND_QR_LOGIN_BASE + "&func=binding&op=5";
    //4. send_mail_with_V_code
    public static final String COMMAND_SEND_MAIL_WITH_V_CODE = COMMAND_QR_LOGIN_BASE + "&func=binding&op=6&q_lang=%s";
    //5. verify_V_code
    public static final String COMMAND_VERIFY_V_CODE = COMMAND_QR_LOGIN_BASE + "&func=binding&op=7&v_code=%s";
    //parameters
    public static final int BIND_STATUS_NORMAL = 0;
    /**
     * These are the two values the bind_status fields of the binding, send-mail and verify-code
     * responses are compared against.
     */
    public static final int BIND_STATUS_DIFFERENT_USER = 1;
    /**
     * These are query-string fragments to append to a URL; the language fragment still needs its
     * %s filled by String.format.
     */
    public static final String COMMAND_PARAMS_FORCE_LOGIN = "&force_login=1";
    public static final String COMMAND_PARAMS_LANGUAGE = "&q_lang=%s";
    /**
     * Seven of the flags in this group equal 1, so each matches the same field value. Only
     * FORCE_QR_CODE_LOGIN_DISABLE and STATUS_OTHERWISE are 0.
     */
    public static final int STATUS_ENABLE = 1;
    public static final int FORCE_QR_CODE_LOGIN_ENABLE = 1;
    public static final int FORCE_QR_CODE_LOGIN_DISABLE = 0;
    public static final int STATUS_BINDED = 1;
    public static final int STATUS_WITHOUT_QID = 1;
    public static final int STATUS_WITHOUT_SMTP = 1;
    public static final int STATUS_WITHOUT_MAIL = 1;
    public static final int STATUS_PASS = 1;
    public static final int STATUS_OTHERWISE = 0;
    //call back code
    public static final int ERROR_CODE_CGI_OUT_OF_MEMORY = -5;
    /**
     * These are the values of BaseResponse.error_code. Zero is success and every listed failure is
     * negative, so a test of error_code < 0 catches them all.
     */
    public static final int ERROR_CODE_CGI_PARAMETER_ERROR = -4;
    public static final int ERROR_CODE_CGI_PERMISSON_DENY = -3;
    public static final int ERROR_CODE_CGI_AUTH_FAIL = -2;
    public static final int ERROR_CODE_CGI_FAIL = -1;
    public static final int ERROR_CODE_CGI_SUCCESS = 0;

    //activity request and result code
    public static final int REQUEST_CODE_VERIFICATION_BEFORE_LOGIN = 201;
    /**
     * This result code pairs with REQUEST_CODE_VERIFICATION_BEFORE_LOGIN above as an activity
     * request/result pair.
     */
    public static final int RESULT_CODE_VERIFICATION_FINISH = 2001;

    /**
     * Jackson binds JSON keys straight to fields and ignores getters and setters. Each response
     * subclass inherits error_code and also carries its own data object.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class BaseResponse {
        /**
         * As a primitive int, this reads as 0 when a reply omits the key, and 0 is the same as
         * ERROR_CODE_CGI_SUCCESS.
         */
        public int error_code;
    }

    /**
     * The upper-case field names match JSON keys in any case when parsed with getJsonObjectMapper,
     * so a key such as sid also fills SID.
     */
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class QRCodeScannerResult {
        public String HOST;
        public String IP;
        public String MAC;
        public String SESSION;
        public String SUID;
        public String CUID;
        public String SID;
    }

    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class GetPublicKeyResponse extends BaseResponse {
        /**
         * data is null whenever a reply lacks a data object, in this and every other response type
         * here, so it must be null-checked before its fields are read.
         */
        public Data data;
        public static class Data {
            public String pub;
        }
    }

    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class VerifyUserFromEncryptedDataResponse extends BaseResponse {
        public Data data;
        public static class Data {
            /**
             * auth_pass and the wo_ flags are plain ints, so an absent key reads as 0, the same as
             * STATUS_OTHERWISE.
             */
            public int auth_pass;
            public int wo_email;
            public int wo_qid;
            public int wo_smtp;
        }
    }

    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class VerifyCodeFromEncryptedDataResponse extends BaseResponse {
        public Data data;
        public static class Data {
            public String sid;
            public String user;
            public int auth_pass;
            public String qtoken;
            public int pw_def;
            public int pw_expiry;
        }
    }

    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class VerifyLoginUserResponse extends BaseResponse {
        public Data data;
        public static class Data {
            public int permission_deny;
            public int remain;
            public int auth_pass;
            public int en_qrlogin;
            public String check_app;
        }
    }

    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class BindingResponse extends BaseResponse {
        public Data data;
        public static class Data {
            public int binded; //status : binded
            public int bind_status;
            public int en_qrlogin; // status : enable
            public int force_qrlogin; // status : forced

        }
    }

    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class SendMailWithVCodeResponse extends BaseResponse {
        public Data data;
        public static class Data {
            public String email;
            public int auth_pass;
            public int bind_status;
            public int wo_email;
            public int wo_qid;
            public int wo_smtp;
        }
    }

    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class VerifyVCodeResponse extends BaseResponse {
        public Data data;
        public static class Data {
            public int binded;
            public int bind_status;
        }
    }

    /**
     * Maps the default Locale's language, and for Chinese also its country, to a three-letter
     * code. For example, zh with TW gives cht, zh with CN or HK gives chs, ja gives jpn, and en or
     * any code not listed gives eng.
     */
    public static String getVCodeLanguage() {
        String language;
        String country = "";
        try {
            language = Locale.getDefault().getLanguage();
            DebugLog.log("language = " + language);
            country = Locale.getDefault().getCountry();
            DebugLog.log("country is " + country);
        } catch (Exception e) {
            // Any exception while reading the locale, even after language was set, resets language
            // to eng. The chain below then ends in its final else.
            DebugLog.log("e = " + e);
            language = "eng";
        }
        // Only zh is compared case-sensitively; every other code uses equalsIgnoreCase.
        // Locale.getLanguage returns lower case, so both forms match.
        if (language.equals("zh")) {
            // Only TW selects cht. Every other country, including the empty default, takes chs.
            if (country.equalsIgnoreCase("TW")) {
                language = "cht";
            }
            else {
                language = "chs";
            }
        }
        else if (language.equalsIgnoreCase("ja")) {
            language = "jpn";
        }
        else if (language.equalsIgnoreCase("ro")) {
            language = "rom";
        }
        else if (language.equalsIgnoreCase("el")) {
            language = "grk";
        }
        else if (language.equalsIgnoreCase("de")) {
            language = "ger";
        }
        else if (language.equalsIgnoreCase("es")) {
            language = "spa";
        }
        else if (language.equalsIgnoreCase("pl")) {
            language = "pol";
        }
        else if (language.equalsIgnoreCase("nl")) {
            language = "dut";
        }
        else if (language.equalsIgnoreCase("cs")) {
            language = "cze";
        }
        else if (language.equalsIgnoreCase("it")) {
            language = "ita";
        }
        else if (language.equalsIgnoreCase("pt")) {
            language = "por";
        }
        else if (language.equalsIgnoreCase("hu")) {
            language = "hun";
        }
        else if (language.equalsIgnoreCase("fi")) {
            language = "fin";
        }
        else if (language.equalsIgnoreCase("fr")) {
            language = "fre";
        }
        else if (language.equalsIgnoreCase("ko")) {
            language = "kor";
        }
        else if (language.equalsIgnoreCase("th")) {
            language = "tha";
        }
        else if (language.equalsIgnoreCase("ru")) {
            language = "rus";
        }
        else if (language.equalsIgnoreCase("da")) {
            language = "dan";
        }
        else if (language.equalsIgnoreCase("nb")) {
            // Only the nb code maps to nor; nn falls through to eng.
            language = "nor";
        }
        else if (language.equalsIgnoreCase("tr")) {
            language = "tur";
        }
        else if (language.equalsIgnoreCase("sv")) {
            language = "swe";
        }
        else {
            // English and any unsupported language
            language = "eng";
        }
        return language;
    }

    /**
     * A fresh mapper is built on each call, so callers share no mapper state.
     */
    public static ObjectMapper getJsonObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        // With this setting, keys the response classes don't declare are dropped instead of making
        // parsing throw.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Case-insensitive matching is what lets QRCodeScannerResult's upper-case fields take
        // lower-case keys.
        mapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        return mapper;
    }

}
