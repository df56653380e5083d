/*
 * Holds, as constants, the URL templates and response key names for talking to a storage server
 * through its CGI and script endpoints. Each full COMMAND_ template is a java.util.Formatter
 * pattern that starts with "://%s:%d". The caller therefore puts a scheme in front and passes the
 * host and port before the command's own slots, in the order they appear in the text. The
 * RETURNKEY-style constants are the field names to look up in the reply, and many of them repeat
 * the same string under different prefixes. A few short constants carry no host slot and are
 * suffixes to append to a template.
 */
package com.zendavel.qmanager.api.config;

/**
 * Interface fields are implicitly public static final, and these String and int values are
 * compile-time constants. The compiler copies them into every class that reads them, so after
 * changing a value those classes must be recompiled as well. Formatting with String.format uses
 * the default locale, and %d prints that locale's digits. Passing Locale.ROOT as the first
 * argument keeps ports, counts and ids in ASCII digits.
 */
public interface HTTPRequestConfig {

    /**
     * A plain key string with no format slots, unlike the COMMAND_ templates around it, so it can
     * be used as a map key or compared with equals as it stands.
     */
    String KEY_COMMAND_RESULT_ERROR = "command_result_error";
    
    String BASE = "://%s:%d/cgi-bin/";
    /**
     * Same host and port slots as BASE but rooted at /apps/. Its only users are the three .php
     * templates near the end, which therefore resolve outside /cgi-bin/.
     */
    String BASE_FOR_TAS = "://%s:%d/apps/";
    
    /**
     * Takes four arguments: host, port, user name and password. Unlike most templates it has no
     * sid slot. String.format inserts values verbatim, so a password containing &, = or a space
     * has to be URL-encoded first, for example with URLEncoder. Otherwise the query splits at that
     * character and pwd arrives truncated. A null argument does not throw; Formatter prints the
     * text "null" in its place.
     */
    String COMMAND_AUTHENTICATION = BASE + "authLogin.cgi?user=%s&pwd=%s&service=1";
    /**
     * Spelled out with a literal "://%s:%d/cgi-bin/" rather than BASE, so it does not follow edits
     * to BASE. Its slots are host, port, user and qtoken, and it adds fixed serviceKey=1 beside
     * service=1.
     */
    String COMMAND_2_STEP_VERIFICATION_AUTHENTICATION_USE_QTOKEN = "://%s:%d/cgi-bin/authLogin.cgi?user=%s&qtoken=%s&serviceKey=1&service=1";

    /**
     * These names repeat under other prefixes further down, such as the many "authPassed" and
     * "version" keys. Lookups with any of the equal-valued names find the same field. Identical
     * string constants are interned into one instance, but comparisons should still use equals.
     */
    String AUTHENTICATION_RETURNKEY_AUTHPASSED = "authPassed";
    String AUTHENTICATION_RETURNKEY_AUTHSID = "authSid";
    String AUTHENTICATION_RETURNKEY_ISADMIN = "isAdmin";
    String AUTHENTICATION_RETURNKEY_USERNAME = "username";
    String AUTHENTICATION_RETURNKEY_ERRORVALUE = "errorValue";
    String AUTHENTICATION_RETURNKEY_VERSION = "version";
    //Media Server
    String COMMAND_ENABLE_DOWNLOAD_STATION_SERVICE = BASE + "application/appRequest.cgi?subfunc=qdownload&apply=1&chk_Qdownload=1&count=%d&sid=%s";
    String COMMAND_DISABLE_DOWNLOAD_STATION_SERVICE = BASE + "application/appRequest.cgi?subfunc=qdownload&apply=1&count=%d&sid=%s";
    String COMMAND_GET_DOWNLOAD_STATION_STATUS = BASE + "application/appRequest.cgi?subfunc=qdownload&count=%d&sid=%s";
    
    String DOWNLOAD_STATION_STATUS_RETURNKEY_AUTHPASSED = "authPassed";
    String DOWNLOAD_STATION_STATUS_RETURNKEY_PLATFORM = "platform";
    String DOWNLOAD_STATION_STATUS_RETURNKEY_MODEL_NAME = "modelName";
    String DOWNLOAD_STATION_STATUS_RETURNKEY_DS_WORKABLE = "DSWorkable";
    /**
     * A different field from SYSTEM_SERVICE_RETURNKEY_QDOWNLOAD_ENABLED further down. Those values
     * differ in the case of the first letter, and String.equals and map lookups are
     * case-sensitive.
     */
    String GET_DOWNLOAD_STATION_SERVICE_STATE_RETURNKEY_QDOWNLOADENABLED = "qdownloadEnabled";
    
    /**
     * The argument order here breaks the pattern of its neighbours. After host and port come the
     * chk_ web flag, then sid, then the web password, so sid is the second slot rather than the
     * first. The disable and state templates below take only sid.
     */
    String COMMAND_ENABLE_ITUNES_SERVICE = BASE + "application/appRequest.cgi?subfunc=iTunes&apply=1&chk_iTunes=1&chk_iTunes_web=%s&sid=%s&web_pw_input=%s";
    String COMMAND_DISABLE_ITUNES_SERVICE = BASE + "application/appRequest.cgi?subfunc=iTunes&apply=1&sid=%s";
    String COMMAND_GET_ITUNES_SERVICE_STATE = BASE + "application/appRequest.cgi?subfunc=iTunes&sid=%s";
    
    String GET_ITUNES_SERVICE_STATE_RETURNKEY_AUTHPASSED = "authPassed";
    String GET_ITUNES_SERVICE_STATE_RETURNKEY_ITUNEAVAILABLE = "ituneAvailable";
    String GET_ITUNES_SERVICE_STATE_RETURNKEY_ITUNEENABLED = "ituneEnabled";
    /**
     * Two password fields and two enabled flags come back from the same state request. Read each
     * with its own constant, since the values are distinct strings.
     */
    String GET_ITUNES_SERVICE_STATE_RETURNKEY_ITUNE_PASSWD = "itunePassword";
    String GET_ITUNES_SERVICE_STATE_RETURNKEY_ITUNE_PASSWD_ENABLED = "itunePasswdEnabled";
    String GET_ITUNES_SERVICE_STATE_RETURNKEYIS_ITUNE_WEB_ENABLED = "isituneWebEnabled";
    String GET_ITUNES_SERVICE_STATE_RETURNKEY_ITUNE_WEB_PASSWD = "ituneWabPassword";
    
    /**
     * "version" and "build" also appear under the DLNA, media-library, package-list and
     * system-service prefixes with identical values. Which response they belong to depends on the
     * request sent, not on the key.
     */
    String GET_ITUNES_SERVICE_STATE_RETURNKEY_FIRMWARE_VERSION = "version";
    String GET_ITUNES_SERVICE_STATE_RETURNKEY_FIRMWARE_BUILD = "build";
    
    /**
     * Same shape as the download-station trio: enable adds chk_Musics=1, disable omits it, and all
     * three take host, port, count and sid.
     */
    String COMMAND_ENABLE_MUSIC_STATION_SERVICE = BASE + "application/appRequest.cgi?subfunc=musics&apply=1&chk_Musics=1&count=%d&sid=%s";
    String COMMAND_DISABLE_MUSIC_STATION_SERVICE = BASE + "application/appRequest.cgi?subfunc=musics&apply=1&count=%d&sid=%s";
    String COMMAND_GET_MUSIC_STATION_STATUS = BASE + "application/appRequest.cgi?subfunc=musics&count=%d&sid=%s";
    
    String MUSIC_STATION_STATUS_RETURNKEY_AUTHPASSED = "authPassed";
    String MUSIC_STATION_STATUS_RETURNKEY_PLATFORM = "platform";
    String MUSIC_STATION_STATUS_RETURNKEY_MODEL_NAME = "modelName";
    /**
     * Mixed case ("MusicsWorkable", unlike the lower-camel "musicsEnabled") must be kept exactly,
     * since lookups by this string are case-sensitive.
     */
    String MUSIC_STATION_STATUS_RETURNKEY_MUSICS_WORKABLE = "MusicsWorkable";
    String GET_MUSIC_STATION_SERVICE_STATE_RETURNKEY_MUSICSENABLED = "musicsEnabled";
    
    /**
     * Same enable, disable and status shape again, with the flag chk_Photos=1.
     */
    String COMMAND_ENABLE_PHOTO_STATION_SERVICE = BASE + "application/appRequest.cgi?subfunc=photos&apply=1&chk_Photos=1&count=%d&sid=%s";
    String COMMAND_DISABLE_PHOTO_STATION_SERVICE = BASE + "application/appRequest.cgi?subfunc=photos&apply=1&count=%d&sid=%s";
    String COMMAND_GET_PHOTO_STATION_STATUS = BASE + "application/appRequest.cgi?subfunc=photos&count=%d&sid=%s";
    
    String PHOTO_STATION_STATUS_RETURNKEY_AUTHPASSED = "authPassed";
    String PHOTO_STATION_STATUS_RETURNKEY_PLATFORM = "platform";
    String PHOTO_STATION_STATUS_RETURNKEY_MODEL_NAME = "modelName";
    String PHOTO_STATION_STATUS_RETURNKEY_PHOTOS_WORKABLE = "PhotosWorkable";
    String GET_PHOTO_STATION_SERVICE_STATE_RETURNKEY_PHOTOSENABLED = "photosEnabled";
    
    /**
     * Here the enable flag chk_Qphoto=1 comes after sid instead of before count. The argument list
     * is still host, port, count and sid, because the flag is literal text and not a slot.
     */
    String COMMAND_ENABLE_MULTIMEDIA_STATION = BASE + "application/appRequest.cgi?subfunc=qmultimedia&apply=1&count=%d&sid=%s&chk_Qphoto=1";
    String COMMAND_DISABLE_MULTIMEDIA_STATION = BASE + "application/appRequest.cgi?subfunc=qmultimedia&apply=1&count=%d&sid=%s";
    String COMMAND_GET_MULTIMEDIA_STATION_STATE = BASE + "application/appRequest.cgi?subfunc=qmultimedia&count=%d&sid=%s";
    
    /**
     * Holds the same value as SYSTEM_SERVICE_RETURNKEY_QPHOTO_ENABLED, so both names reach the
     * same field.
     */
    String GET_MULTIMEDIA_STATION_STATE_RETURNKEY_QPHOTOENABLED = "qphotoEnabled";
    
    /**
     * Unlike the _CASE_BY_ templates, the caller chooses the chk_QDLNA value here. The arguments
     * are host, port, sid, server name and chk value, all taken as %s, so an int flag is printed
     * in decimal.
     */
    String COMMAND_ENABLE_DLNA_MEDIA_SERVER = BASE + "application/appRequest.cgi?subfunc=upnp&sid=%s&apply=1&QDLNA_name=%s&chk_QDLNA=%s";
    /**
     * Extends the previous template with chk_UPnP and chk_UPnP_web. After host and port it takes
     * five string slots in the order sid, name, chk_QDLNA, chk_UPnP and chk_UPnP_web.
     */
    String COMMAND_ENABLE_DLNA_TWONKY_MEDIA = BASE + "application/appRequest.cgi?subfunc=upnp&sid=%s&apply=1&QDLNA_name=%s&chk_QDLNA=%s&chk_UPnP=%s&chk_UPnP_web=%s";
    /**
     * The eight _CASE_BY_ templates fix their flags as literal "=1" text and take only sid, plus
     * QDLNA_name where a chk_QDLNA flag is present. Each switches one server while the other keeps
     * its state. A template that turns one server off still carries the other server's chk_ flag
     * when that server stays on. The name encodes the current state of both servers, so the
     * template must be chosen from that state.
     */
    String COMMAND_ENABLE_QNAP_CASE_BY_QNAP_OFF_TWONKY_ON = BASE + "application/appRequest.cgi?&subfunc=upnp&sid=%s&apply=1&chk_QDLNA=1&QDLNA_name=%s&chk_UPnP=1&chk_UPnP_web=1";
    String COMMAND_ENABLE_QNAP_CASE_BY_QNAP_OFF_TWONKY_OFF = BASE + "application/appRequest.cgi?&subfunc=upnp&sid=%s&apply=1&chk_QDLNA=1&QDLNA_name=%s";
    /**
     * After sid it takes chk_UPnP and chk_UPnP_web as strings, but it has no chk_QDLNA slot or
     * QDLNA_name slot.
     */
    String COMMAND_DISABLE_DLNA_MEDIA_SERVER = BASE + "application/appRequest.cgi?subfunc=upnp&sid=%s&apply=1&chk_UPnP=%s&chk_UPnP_web=%s";
    String COMMAND_DISABLE_QNAP_CASE_BY_QNAP_ON_TWONKY_ON = BASE + "application/appRequest.cgi?&subfunc=upnp&sid=%s&apply=1&chk_UPnP=1&chk_UPnP_web=1";
    String COMMAND_DISABLE_QNAP_CASE_BY_QNAP_ON_TWONKY_OFF = BASE + "application/appRequest.cgi?&subfunc=upnp&sid=%s&apply=1";
    /**
     * Its query matches COMMAND_DISABLE_QNAP_CASE_BY_QNAP_ON_TWONKY_OFF and
     * COMMAND_DISABLE_TWONKY_CASE_BY_QNAP_OFF_TWONKY_ON except for their leading "?&". All three
     * take host, port and sid only.
     */
    String COMMAND_DISABLE_DLNA_TWONKY_MEDIA = BASE + "application/appRequest.cgi?subfunc=upnp&sid=%s&apply=1";
    String COMMAND_ENABLE_TWONKY_CASE_BY_QNAP_OFF_TWONKY_OFF = BASE + "application/appRequest.cgi?&subfunc=upnp&sid=%s&apply=1&chk_UPnP=1";
    String COMMAND_DISABLE_TWONKY_CASE_BY_QNAP_OFF_TWONKY_ON = BASE + "application/appRequest.cgi?&subfunc=upnp&sid=%s&apply=1";
    String COMMAND_ENABLE_TWONKY_CASE_BY_QNAP_ON_TWONKY_OFF = BASE + "application/appRequest.cgi?&subfunc=upnp&sid=%s&apply=1&chk_QDLNA=1&chk_UPnP=1&QDLNA_name=%s";
    /**
     * The disable template for the case where the other server stays on. It keeps chk_QDLNA=1 and
     * the QDLNA_name slot and drops only chk_UPnP, so its arguments are host, port, sid and name.
     */
    String COMMAND_DISABLE_TWONKY_CASE_BY_QNAP_ON_TWONKY_ON = BASE + "application/appRequest.cgi?&subfunc=upnp&sid=%s&apply=1&chk_QDLNA=1&QDLNA_name=%s";
    String COMMAND_DLNA_MEDIA_SERVER_STATUS = BASE + "application/appRequest.cgi?subfunc=upnp&sid=%s";
    String COMMAND_MEDIA_LIBRARY_SETTINGS = BASE + "application/appRequest.cgi?subfunc=medialib&sid=%s";
    /**
     * chk_ml is a %s slot, so the flag can be passed as a String or a number. The settings
     * template above takes sid only.
     */
    String COMMAND_ENABLE_DISABLE_MEDIA_LIBRARY = BASE + "application/appRequest.cgi?subfunc=medialib&sid=%s&apply=1&chk_ml=%s";
    
    String DLNA_MEDIA_SERVER_STATUS_RETURNKEY_AUTHPASSED = "authPassed";
    String DLNA_MEDIA_SERVER_STATUS_RETURNKEY_HOSTNAME = "hostname";
    String DLNA_MEDIA_SERVER_STATUS_RETURNKEY_QDMS_ENABLED = "qdmsEnabled";
    String DLNA_MEDIA_SERVER_STATUS_RETURNKEY_QDMS_NAME = "qdmsName";
    String DLNA_MEDIA_SERVER_STATUS_RETURNKEY_TWONK_MEDIA_ENABLE = "twonkymediaEnabled";
    String DLNA_MEDIA_SERVER_STATUS_RETURNKEY_TWONK_MEDIA_WEB_ENABLED = "twonkymediawebEnabled";
    String DLNA_MEDIA_SERVER_STATUS_RETURNKEY_TWONK_MEDIA_EXIST = "twonkymediaExist";
    String DLNA_MEDIA_SERVER_STATUS_RETURNKEY_FIRMWARE_VERSION = "version";
    String DLNA_MEDIA_SERVER_STATUS_RETURNKEY_FIRMWARE_BUILD = "build";
    /**
     * This group repeats the DLNA status keys value for value. Either set of names finds the same
     * fields in a reply.
     */
    String ENABLE_DISABLE_DLNA_MEDIA_SERVER_RETURNKEY_AUTHPASSED = "authPassed";
    String ENABLE_DISABLE_DLNA_MEDIA_SERVER_RETURNKEY_HOSTNAME = "hostname";
    String ENABLE_DISABLE_DLNA_MEDIA_SERVER_RETURNKEY_QDMS_ENABLED = "qdmsEnabled";
    String ENABLE_DISABLE_DLNA_MEDIA_SERVER_RETURNKEY_QDMS_NAME = "qdmsName";
    String ENABLE_DISABLE_DLNA_MEDIA_SERVER_RETURNKEY_TWONK_MEDIA_ENABLE = "twonkymediaEnabled";
    String ENABLE_DISABLE_DLNA_MEDIA_SERVER_RETURNKEY_TWONK_MEDIA_WEB_ENABLED = "twonkymediawebEnabled";
    String ENABLE_DISABLE_DLNA_MEDIA_SERVER_RETURNKEY_TWONK_MEDIA_EXIST = "twonkymediaExist";
    String ENABLE_DISABLE_DLNA_MEDIA_SERVER_RETURNKEY_FIRMWARE_VERSION = "version";
    String ENABLE_DISABLE_DLNA_MEDIA_SERVER_RETURNKEY_FIRMWARE_BUILD = "build";
    
    /**
     * Repeated value for value by the ENABLE_DISABLE_MEDIA_LIBRARY keys below.
     */
    String MEDIA_LIBRARY_SETTINGS_RETURNKEY_MEDIALIB_ENABLE = "medialibEnable";
    String MEDIA_LIBRARY_SETTINGS_RETURNKEY_AUTHPASSED = "authPassed";
    String MEDIA_LIBRARY_SETTINGS_RETURNKEY_FIRMWARE_VERSION = "version";
    String MEDIA_LIBRARY_SETTINGS_RETURNKEY_FIRMWARE_BUILD = "build";

    String ENABLE_DISABLE_MEDIA_LIBRARY_RETURNKEY_AUTHPASSED = "authPassed";
    String ENABLE_DISABLE_MEDIA_LIBRARY_RETURNKEY_MEDIALIB_ENABLE = "medialibEnable";
    String ENABLE_DISABLE_MEDIA_LIBRARY_RETURNKEY_FIRMWARE_VERSION = "version";
    String ENABLE_DISABLE_MEDIA_LIBRARY_RETURNKEY_FIRMWARE_BUILD = "build";
    
    //Qpkg
    String COMMAND_QPKG_INSTALLED_LIST = BASE + "application/appRequest.cgi?action=reload&subfunc=qpkg&sid=%s";
    /**
     * Both package-list templates take host, port and sid. One uses action=reload and the other
     * apply=10. The enable and disable templates below take sid then qname and differ only in
     * their apply value.
     */
    String COMMAND_QPKG_INSTALLED_LIST_INDEPENDENT_NETWORK = BASE + "application/appRequest.cgi?&apply=10&subfunc=qpkg&sid=%s";
    String COMMAND_QPKG_ENABLE = BASE + "application/appRequest.cgi?&subfunc=qpkg&sid=%s&apply=3&qname=%s";
    String COMMAND_QPKG_DISABLE = BASE + "application/appRequest.cgi?&subfunc=qpkg&sid=%s&apply=4&qname=%s";
    
    String QPKG_INSTALLED_LIST_RETURNKEY_RESULT = "result";
    String QPKG_INSTALLED_LIST_RETURNKEY_AUTHPASSED = "authPassed";
    String QPKG_INSTALLED_LIST_RETURNKEY_QPKG_LIST_INFO = "qpkgListInfo";
    String QPKG_INSTALLED_LIST_RETURNKEY_QITEM = "qItem";
    String QPKG_INSTALLED_LIST_RETURNKEY_DISPLAY_NAME = "displayName";
    String QPKG_INSTALLED_LIST_RETURNKEY_QPKG_NAME = "name";
    /**
     * Holds the same "version" string as QPKG_INSTALLED_LIST_RETURNKEY_FIRMWARE_VERSION. A lookup
     * with either constant finds the same key, so only the surrounding element of the reply can
     * tell the package version from the firmware version.
     */
    String QPKG_INSTALLED_LIST_RETURNKEY_QPKG_VERSION = "version";
    String QPKG_INSTALLED_LIST_RETURNKEY_QPKG_ENABLE = "enable";
    String QPKG_INSTALLED_LIST_RETURNKEY_INSTALLED = "installed";
    String QPKG_INSTALLED_LIST_RETURNKEY_QPKG_DATE = "date";
    String QPKG_INSTALLED_LIST_RETURNKEY_SPEC_VERSION = "specVersion";
    String QPKG_INSTALLED_LIST_RETURNKEY_SYSAPP = "sysApp";
    String QPKG_INSTALLED_LIST_RETURNKEY_STATUS = "status";
    /**
     * Unlike its RETURNKEY neighbours, this is a value to compare a field against, not a field
     * name to look up.
     */
    String QPKG_INSTALLED_LIST_RETURNVALUE_HD_STATION = "HD_Station";
    String QPKG_INSTALLED_LIST_RETURNKEY_FIRMWARE_VERSION = "version";
    String QPKG_INSTALLED_LIST_RETURNKEY_FIRMWARE_BUILD = "build";
    String QPKG_INSTALLED_LIST_RETURNKEY_CLASS = "class";
    String QPKG_ENABLE_RETURNKEY_AUTHPASSED = "authPassed";
    String QPKG_DISABLE_RETURNKEY_AUTHPASSED = "authPassed";
    
    /**
     * Not built on BASE and not under /cgi-bin/. It takes only host and port, has no sid, and ends
     * with a bare "?".
     */
    String COMMAND_QPKG_LOCATION_LIST = "://%s:%d/RSS/rssdoc/qpkgcenter_eng.xml?";
    /**
     * A plain word with no slots and no URL structure. It cannot be formatted as a request on its
     * own.
     */
    String GET_QPKG_LOCATION_LIST = "GetLocationList";
    /**
     * Only sid fills a slot; apply=9 and lang=eng are fixed text.
     */
    String COMMAND_GET_REMOTE_RSS = BASE + "application/appRequest.cgi?&action=getRemoteRSS&apply=9&lang=eng&sid=%s&subfunc=qpkg";
    /**
     * The arguments are host, port, sid, qname and location, and isZip=1 is fixed. A location
     * value that holds ?, & or = must be URL-encoded before formatting, or its pieces would become
     * separate query parameters.
     */
    String COMMAND_QPKG_INSTALL = BASE + "application/appRequest.cgi?&subfunc=qpkg&sid=%s&apply=8&qname=%s&location=%s&isZip=1";
    String QPKG_RETURNKEY_RESULT = "result";
    String QPKG_RETURNKEY_LOCATION= "location";
    String QPKG_RETURNKEY_PLATFORM = "platform";
    String QPKG_RETURNKEY_ITEM = "item";
    String QPKG_RETURNKEY_VIDEOASTATION = "VideoStationPro";
    String QPKG_RETURNKEY_MUSICSTATION = "MusicStation";
    String QPKG_RETURNKEY_PHOTOSTATION = "PhotoStation";
    String QPKG_RETURNKEY_MULTIMEDIASTATION = "MultimediaStation";
    String QPKG_RETURNKEY_SURVEILLANCESTATION = "SurveillanceStation";
    String QPKG_RETURNKEY_DOWMLOADSTATION = "DownloadStation";
    String QPKG_RETURNKEY_INTERNALNAME = "internalName";
    String QPKG_RETURNKEY_PLATFORMID = "platformID";
    String QPKG_INSTALL_RETURNKEY_AUTHPASSED = "authPassed";
    
    //Network Service
    String COMMAND_GET_FTP_SERVICE_STATE = BASE + "net/networkRequest.cgi?subfunc=ftp_srv&count=%d&sid=%s";
    /**
     * The FTP enable template sends chk_ftp=checkbox rather than =1. All three FTP templates take
     * host, port, count and sid.
     */
    String COMMAND_ENABLE_FTP_SERVICE = BASE+"net/networkRequest.cgi?subfunc=ftp_srv&apply=1&count=%d&sid=%s&chk_ftp=checkbox";
    String COMMAND_DISABLE_FTP_SERVICE = BASE+"net/networkRequest.cgi?subfunc=ftp_srv&apply=1&count=%d&sid=%s";
    String GET_FTP_SERVICE_STATE_RETURNKEY_FTPSERVERENABLED = "ftpServerEnabled";
    
    String COMMAND_GET_WEB_SERVER_STATE = BASE+"net/networkRequest.cgi?subfunc=web_srv&count=%d&sid=%s";
    /**
     * Lives under application/appRequest.cgi while the web-server templates use
     * net/networkRequest.cgi. Enable adds chk_Webfs=1 and disable omits it, with host, port, count
     * and sid in each.
     */
    String COMMAND_GET_WEB_FILE_MANAGER_STATE = BASE+"application/appRequest.cgi?subfunc=web_file_mgmt&count=%d&sid=%s";
    String COMMAND_ENABLE_WEB_FILE_MANAGER = BASE +"application/appRequest.cgi?subfunc=web_file_mgmt&apply=1&count=%d&sid=%s&chk_Webfs=1";
    String COMMAND_DISABLE_WEB_FILE_MANAGER = BASE+ "application/appRequest.cgi?subfunc=web_file_mgmt&apply=1&count=%d&sid=%s";
    /**
     * txt_webserver=80 is literal text, not a slot, so every request built from this template
     * carries 80. No argument can change the port.
     */
    String COMMAND_ENABLE_WEB_SERVER = BASE + "net/networkRequest.cgi?subfunc=web_srv&apply=1&count=%d&sid=%s&chk_webserver=checkbox&txt_webserver=80";
    String COMMAND_DISABLE_WEB_SERVER = BASE + "net/networkRequest.cgi?subfunc=web_srv&apply=1&count=%d&sid=%s";
    String GET_WEB_SERVER_STATE_RETURNKEY_WEBSERVERENABLED = "webServerEnabled";
    String GET_WEB_FILE_MANAGER_STATE_RETURNKEY_WEBFSENABLED = "webfsEnabled";
    
    
    /**
     * The SSH/telnet status query takes only sid. The four templates after it cover each on/off
     * pairing of the two services.
     */
    String COMMAND_QUERY_SSH_SERVICE_STATUS = BASE + "net/networkRequest.cgi?subfunc=tel_ssh&sid=%s";
    /**
     * Ports go in as %s slots after sid. The both-on form takes host, port, sid, SSH port and
     * telnet port, and the single-service forms take one port slot. The both-off form takes only
     * sid.
     */
    String COMMAND_ENABLE_SSH_AND_ENABLE_TELNET = BASE + "net/networkRequest.cgi?subfunc=tel_ssh&apply=1&sid=%s&chk_ssh=1&txt_ssh=%s&chk_telnet=1&txt_telnet=%s";
    String COMMAND_ENABLE_SSH_AND_DISABLE_TELNET = BASE + "net/networkRequest.cgi?subfunc=tel_ssh&apply=1&sid=%s&chk_ssh=1&txt_ssh=%s";
    String COMMAND_DISABLE_SSH_AND_ENABLE_TELNET = BASE + "net/networkRequest.cgi?subfunc=tel_ssh&apply=1&sid=%s&chk_telnet=1&txt_telnet=%s";
    String COMMAND_DISABLE_SSH_AND_DISABLE_TELNET = BASE + "net/networkRequest.cgi?subfunc=tel_ssh&apply=1&sid=%s";
    /**
     * A suffix with no format slots and no %. It can be appended to an SSH template either before
     * or after String.format without shifting any argument.
     */
    String COMMAND_PARAMETER_SFTP = "&chk_sftp=1";
    /**
     * Same enable, disable and status shape as the other station services, with the flag
     * chk_Qsurveillance=1 and host, port, count and sid as arguments.
     */
    String COMMAND_ENABLE_SURVEILLANCE_STATION_SERVICE = BASE + "application/appRequest.cgi?subfunc=survielance&apply=1&chk_Qsurveillance=1&count=%d&sid=%s";
    String COMMAND_DISABLE_SURVEILLANCE_STATION_SERVICE = BASE + "application/appRequest.cgi?subfunc=survielance&apply=1&count=%d&sid=%s";
    String COMMAND_GET_SURVEILLANCE_STATION_STATUS = BASE + "application/appRequest.cgi?subfunc=survielance&count=%d&sid=%s";
    
    /**
     * Unlike the chk_ templates, the VPN templates send the flag explicitly as openvpnEnable=1 or
     * =0. Both carry fixed to_do=globalApply and take host, port, count and sid.
     */
    String COMMAND_ENABLE_OPEN_VPN_SERVICE = BASE + "application/appRequest.cgi?subfunc=vpn_service&apply=1&to_do=globalApply&count=%d&sid=%s&openvpnEnable=1";
    String COMMAND_DISABLE_OPEN_VPN_SERVICE = BASE + "application/appRequest.cgi?subfunc=vpn_service&apply=1&to_do=globalApply&count=%d&sid=%s&openvpnEnable=0";
    String COMMAND_GET_OPEN_VPN_SERVICE_STATE = BASE + "application/appRequest.cgi?subfunc=vpn_service&count=%d&sid=%s";
    /**
     * Holds the same "enable" value as GET_PPTP_SERVICE_STATE_RETURNKEY_ENABLE. The two state
     * templates are also identical strings, so a single reply has to be told apart by structure,
     * not by key.
     */
    String GET_OPEN_VPN_SERVICE_STATE_RETURNKEY_ENABLE = "enable";
    
    /**
     * Holds the same "qsurveillanceEnable" value as
     * GET_SURVIELANCE_STATION_STATE_RETURNKEY_QSURVEILLANCEENABLE and
     * SYSTEM_SERVICE_RETURNKEY_QSURVEILLANCE_ENABLED.
     */
    String GET_SURVEILLANCE_STATION_SERVICE_STATE_RETURNKEY_QSURVEILLANCEENABLED = "qsurveillanceEnable";
    String GET_SURVEILLANCE_STATION_SERVICE_STATE_RETURNKEY_QSURVEILLANCEVER= "qsurveillanceVer";
    
    String SURVEILLANCE_STATION_STATUS_RETURNKEY_AUTHPASSED = "authPassed";
    String SURVEILLANCE_STATION_STATUS_RETURNKEY_PLATFORM = "platform";
    String SURVEILLANCE_STATION_STATUS_RETURNKEY_MODEL_NAME = "modelName";
    String SURVEILLANCE_STATION_STATUS_RETURNKEY_DS_WORKABLE = "DSWorkable";
    String GET_SURVIELANCE_STATION_STATE_RETURNKEY_QSURVEILLANCEENABLE = "qsurveillanceEnable";
    
    /**
     * The two APP_CENTER templates carry the same parameters as COMMAND_QPKG_DISABLE and
     * COMMAND_QPKG_ENABLE with qname fixed to SurveillanceStation, in a different order. They take
     * host, port and sid.
     */
    String COMMAND_DISABLE_SURVIELANCE_STATION_APP_CENTER= BASE+"application/appRequest.cgi?apply=4&qname=SurveillanceStation&subfunc=qpkg&sid=%s";
    /**
     * Identical to COMMAND_DISABLE_SURVEILLANCE_STATION_SERVICE, and the enable below holds the
     * same parameters as COMMAND_ENABLE_SURVEILLANCE_STATION_SERVICE with chk_Qsurveillance=1
     * moved to the end. The argument list is host, port, count and sid in both spellings.
     */
    String COMMAND_DISABLE_SURVIELANCE_STATION= BASE+"application/appRequest.cgi?subfunc=survielance&apply=1&count=%d&sid=%s";
    String COMMAND_ENABLE_SURVIELANCE_STATION_APP_CENTER= BASE+"application/appRequest.cgi?apply=3&qname=SurveillanceStation&subfunc=qpkg&sid=%s";
    String COMMAND_ENABLE_SURVIELANCE_STATION= BASE+"application/appRequest.cgi?subfunc=survielance&apply=1&count=%d&sid=%s&chk_Qsurveillance=1";
    String COMMAND_GET_SURVIELANCE_STATION_STATE= BASE+"application/appRequest.cgi?subfunc=survielance&count=%d&sid=%s";
    
    /**
     * PPTP follows the VPN pattern: an explicit pptpEnable=0 or =1, fixed to_do=globalApply, and
     * host, port, count and sid. Its state template is the same string as the VPN state template.
     */
    String COMMAND_DISABLE_PPTP_SERVICE = BASE+"application/appRequest.cgi?subfunc=vpn_service&apply=1&to_do=globalApply&count=%d&sid=%s&pptpEnable=0";
    String COMMAND_ENABLE_PPTP_SERVICE = BASE+"application/appRequest.cgi?subfunc=vpn_service&apply=1&to_do=globalApply&count=%d&sid=%s&pptpEnable=1";
    String COMMAND_GET_PPTP_SERVICE_STATE = BASE+"application/appRequest.cgi?subfunc=vpn_service&count=%d&sid=%s";
    String GET_PPTP_SERVICE_STATE_RETURNKEY_ENABLE = "enable";
    
    /**
     * Ports come back under their own keys, separate from the enabled flags. sftpEnabled is
     * reported apart from sshEnabled.
     */
    String SSH_SERVICE_RETURNKEY_SSHENABLED = "sshEnabled";
    String SSH_SERVICE_RETURNKEY_SSHPORT = "sshPort";
    String SSH_SERVICE_RETURNKEY_STFPENABLED = "sftpEnabled";
    String SSH_SERVICE_RETURNKEY_TELNETENABLED = "telnetEnabled";
    String SSH_SERVICE_RETURNKEY_TELNETPORT = "telnetPort";
    
    //Own Devices
    String COMMAND_DETECT_STATUS_OF_EXTERNAL_STORAGE_DEVICE = BASE + "devices/devRequest.cgi?todo=refresh&subfunc=usb_disk&disk_page=USB&count=%d&sid=%s&disk_no=%d";
    String COMMAND_DISCONNECT_EXTERNAL_STORAGE_DEVICE_DISK_PARTITION = BASE + "devices/devRequest.cgi?todo=eject&subfunc=usb_disk&disk_page=USB&count=%d&sid=%s&disk_no=%d";
    String COMMAND_DISCONNECT_EXTERNAL_STORAGE_DEVICE_DISK_PARTITION_FOR_SMB = BASE + "disk/disk_manage.cgi?func=external_disk_disconnect&count=%d&sid=%s&volumeID=%d";
    String COMMAND_REMOVE_EXTERNAL_STORAGE_DISK_DEVICE = BASE + "devices/devRequest.cgi?todo=eject_all&subfunc=usb_disk&disk_page=USB&count=%d&sid=%s&disk_no=%d";
    String COMMAND_REMOVE_EXTERNAL_STORAGE_DISK_DEVICE_FOR_SMB = BASE + "disk/disk_manage.cgi?func=external_disk_remove&count=%d&sid=%s&volumeID=%d";
    /**
     * Spelled with a literal prefix, so it ignores edits to BASE. disk_no=1 is fixed text, so it
     * takes host, port, count and sid. The _FOR_SMB variant after it takes only host, port and
     * sid.
     */
    String COMMAND_GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE = "://%s:%d/cgi-bin/devices/devRequest.cgi?todo=refresh&subfunc=usb_disk&disk_page=USB&count=%d&sid=%s&disk_no=1";
    String COMMAND_GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_FOR_SMB = "://%s:%d/cgi-bin/disk/disk_manage.cgi?&func=external_get_all&todo=refresh&sid=%s";
    
    String DISCONNECT_EXTERNAL_STORAGE_DEVICE_DISK_PARTITION_RETURNKEY_AUTHPASSED = "authPassed";
    String REMOVE_EXTERNAL_STORAGE_DISK_DEVICE_RETURNKEY_AUTHPASSED = "authPassed";
    String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_LIST = "Disk_List";
    /**
     * Holds the same "storage_v2" value as the next two keys and DISK_USAGE_RETURNKEY_STORAGE_V2.
     * One field name is read from several different replies.
     */
    String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_NAS_TYPE = "storage_v2";
    String DISCONNECT_EXTERNAL_STORAGE_DEVICE_DISK_PARTITION_RETURNKEY_STORAGE_V2 = "storage_v2";
    String REMOVE_EXTERNAL_STORAGE_DISK_DEVICE_RETURNKEY_STORAGE_V2 = "storage_v2";
    /**
     * The Disk_ keys use capitalised, underscored names that must be kept exactly as written for
     * lookups to match.
     */
    String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_NAME = "Disk_Name";
    String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_MODEL = "Disk_Model";
    String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_VOL = "Disk_Vol";
    String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_SHARE_FOLDER = "Share_Folder";
    String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_SIZE_INFO = "Disk_Size_Info";
    String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_SELECTED = "Disk_Selected";
    String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_MANUFACTURE = "Disk_Manufacture";
    String GET_DEVICE_LIST_OF_EXTERNAL_STORAGE_DEVICE_RETURNKEY_DISK_NUM = "Disk_Num";

    //Account
    String COMMAND_CREATE_USER = BASE + "wizReq.cgi?wiz_func=user_create&action=add_user&sid=%s&a_description=%s&a_email=%s&a_passwd=%s&a_username=%s&comment=%s&create_priv=%d&custom_quotasize=%d&email=%s&%sgp_len=%d&hidden=%s&%sno_share_len=%d&oplocks=%d&path_type=%s&priv_sname=%s&ps=&quota_en=%d&quota_type=%s&%srd_share_len=%d&recursive=%d&%srw_share_len=%d&set_application_privilege=%d&send_mail=%d&AFP=%d&FTP=%d&SAMBA=%d&WEBDAV=%d&WFM=%d&MULTIMEDIA_STATION=%d&MUSIC_STATION=%d&PHOTO_STATION=%d&VIDEO_STATION=%d&vol_no=%d";
    /**
     * Needs 37 arguments: host, port, then 35 slots ending in PHOTO_STATION and vol_no. The
     * template above it has 38, because VIDEO_STATION=%d sits before vol_no. Passing the
     * 38-argument list to this variant makes the video flag land in vol_no and silently drops the
     * real volume number. The four bare %s slots sit between an & and a key such as gp_len. Each
     * must be empty or end with &: "a=1&" yields "&a=1&gp_len=…".
     */
    String COMMAND_CREATE_USER_WITHOUT_VIDEO_STATION = BASE + "wizReq.cgi?wiz_func=user_create&action=add_user&sid=%s&a_description=%s&a_email=%s&a_passwd=%s&a_username=%s&comment=%s&create_priv=%d&custom_quotasize=%d&email=%s&%sgp_len=%d&hidden=%s&%sno_share_len=%d&oplocks=%d&path_type=%s&priv_sname=%s&ps=&quota_en=%d&quota_type=%s&%srd_share_len=%d&recursive=%d&%srw_share_len=%d&set_application_privilege=%d&send_mail=%d&AFP=%d&FTP=%d&SAMBA=%d&WEBDAV=%d&WFM=%d&MULTIMEDIA_STATION=%d&MUSIC_STATION=%d&PHOTO_STATION=%d&vol_no=%d";
    /**
     * Takes only sid; the GET_CREATE_USER_INFO keys further down name the fields of its reply.
     */
    String COMMAND_GET_CREATE_USER_INFO = BASE + "wizReq.cgi?wiz_func=user_create&sid=%s";
    /**
     * The arguments are host, port, sid, count, username, password, old_password and need_check.
     * need_check is a %s slot. Both passwords go in verbatim, so they need URL-encoding first.
     */
    String COMMAND_CHANGE_USER_PASSWORD = BASE + "priv/privWizard.cgi?wiz_func=user_password_edit&sid=%s&count=%d&action=user_password_edit&username=%s&password=%s&old_password=%s&need_check=%s";
    /**
     * The single delete fixes del_cnt=1 and names one user in user_list. The plural form takes
     * del_cnt as a %d and ends with a bare %s after an &. The count and the list fragment are
     * supplied separately, and no template checks that they agree.
     */
    String COMMAND_DELETE_USER = BASE + "priv/privRequest.cgi?subfunc=user&sid=%s&apply=1&del_cnt=1&user_list=%s&delete_userhome=%s";
    String COMMAND_DELETE_USERS = BASE + "priv/privRequest.cgi?subfunc=user&sid=%s&count=%d&apply=%d&del_cnt=%d&delete_userhome=%s&%s";
    /**
     * The arguments are host, port, sid, action as text and volume as an int.
     */
    String COMMAND_ENABLE_USER_HOME_FOLDER = BASE + "priv/privWizard.cgi?wiz_func=user_home&sid=%s&action=%s&volume=%d";
    /**
     * Uses userName with a capital N, while the application-privilege templates use username. Each
     * spelling is kept as written in its own template.
     */
    String COMMAND_GET_ACCOUNT_PROFILE = BASE + "priv/privWizard.cgi?wiz_func=user_edit&sid=%s&userName=%s";
    /**
     * Domain form of the user list. It fixes type=1 and takes host, port, sid, count, filter,
     * upper, domain and netbios in that order. lower=0 and sort=13 are fixed text, so only the
     * upper bound is adjustable.
     */
    String COMMAND_GET_DOMAIN_USER_LIST = BASE + "priv/privRequest.cgi?subfunc=user&sid=%s&count=%d&getdata=1&type=1&refresh=0&filter=%s&lower=0&upper=%d&sort=13&domain=%s&netbios=%s";
    String COMMAND_GET_APPLICATION_PRIVILEGE = BASE + "priv/privWizard.cgi?&wiz_func=get_application_privilege&sid=%s&username=%s";
    /**
     * The local user list fixes type=0 and takes host, port, sid, count, filter and upper. It has
     * the same fixed lower=0 and sort=13 as the domain form.
     */
    String COMMAND_GET_USER_LIST = BASE + "priv/privRequest.cgi?subfunc=user&sid=%s&count=%d&getdata=1&type=0&refresh=0&filter=%s&lower=0&upper=%d&sort=13";
    /**
     * Takes sid, userName, filter, upper, type and groupList after host and port. The WITHOUTGROUP
     * variant ends at type, one argument shorter. The group form after it takes groupName in the
     * user name's place.
     */
    String COMMAND_GET_PRIVATE_NETWORK_SHARE_INFO = BASE + "priv/privWizard.cgi?wiz_func=user_share_edit&sid=%s&getdata=1&userName=%s&filter=%s&lower=0&upper=%d&type=%d&groupList=%s";
    String COMMAND_GET_PRIVATE_NETWORK_SHARE_INFO_WITHOUTGROUP = BASE + "priv/privWizard.cgi?wiz_func=user_share_edit&sid=%s&getdata=1&userName=%s&filter=%s&lower=0&upper=%d&type=%d";
    String COMMAND_GET_GROUP_PRIVATE_NETWORK_SHARE_INFO = BASE + "priv/privWizard.cgi?sid=%s&wiz_func=user_share_edit&getdata=1&groupName=%s&filter=%s&lower=0&upper=%d&type=%d";
    String COMMAND_GET_USER_GROUP_INFO = BASE + "priv/privRequest.cgi?subfunc=group&sid=%s&count=%d&getdata=1&type=0&refresh=0&filter=%s&lower=0&upper=%d&sort=13";
    String COMMAND_GET_USER_GROUP_DETAILS = BASE + "priv/privWizard.cgi?&wiz_func=group_user_detail&sid=%s&groupname=%s";
    /**
     * Takes only sid. COMMAND_SET_QUOTA takes sid, count, quota_enable and quota_size, the last
     * two as %d. A Long argument therefore also fits when a size exceeds the int range.
     */
    String COMMAND_GET_QUOTA = BASE + "priv/privRequest.cgi?sid=%s&subfunc=usr_quota&init=1";
    String COMMAND_SET_ACCOUNT_PROFILE = BASE + "priv/privWizard.cgi?wiz_func=user_edit&action=account_edit&sid=%s&username=%s&a_description=%s&a_email=%s&setSize=%d&type=%d";
    /**
     * The _FOR_NAS412 variant appends a_tel=%s and a_enable=%d to the plain profile template. That
     * makes two more arguments after type, which are host, port, sid, username, description,
     * email, setSize, type, a_tel and a_enable.
     */
    String COMMAND_SET_ACCOUNT_PROFILE_FOR_NAS412 = BASE + "priv/privWizard.cgi?wiz_func=user_edit&action=account_edit&sid=%s&username=%s&a_description=%s&a_email=%s&setSize=%d&type=%d&a_tel=%s&a_enable=%d";
    /**
     * Only sid and username fill its slots. None of the privilege names listed under
     * APPLICATION_PRIVILEGE_ has a place in it.
     */
    String COMMAND_SET_APPLICATION_PRIVILEGE = BASE + "priv/privWizard.cgi?&wiz_func=set_application_privilege&sid=%s&username=%s";
    /**
     * Needs 12 arguments: host, port, sid, username, then four pairs of share-length int and
     * fragment. The last fragment ends the query. The group form below has the same count and
     * shape but fixes recursive=0 instead of 1. Each fragment before a _len key must be empty or
     * end with &.
     */
    String COMMAND_SET_PRIVATE_NETWORK_SHARE_INFO = BASE + "priv/privWizard.cgi?wiz_func=user_share_edit&action=user_share_edit&sid=%s&username=%s&recursive=1&empty_share_len=%d&%sno_share_len=%d&%srd_share_len=%d&%srw_share_len=%d&%s";
    String COMMAND_SET_GROUP_PRIVATE_NETWORK_SHARE_INFO = BASE + "priv/privWizard.cgi?sid=%s&wiz_func=group_share_edit&action=group_share_edit&groupname=%s&recursive=0&empty_share_len=%d&%sno_share_len=%d&%srd_share_len=%d&%srw_share_len=%d&%s";
    String COMMAND_SET_QUOTA = BASE + "priv/privRequest.cgi?sid=%s&count=%d&subfunc=usr_quota&apply=1&quota_enable=%d&quota_size=%d";
    /**
     * group_remark is sent empty as fixed text. The arguments are host, port, sid, new group name,
     * select_user, a fragment and users_count, and that fragment must be empty or end with &.
     */
    String COMMAND_CREATE_NEW_USER_GROUP = BASE + "wizReq.cgi?sid=%s&wiz_func=user_group_create&action=add_group&group_remark=&new_groupname=%s&select_user=%d&%susers_count=%d";
    String COMMAND_DELETE_USER_GROUP = BASE + "priv/privRequest.cgi?sid=%s&subfunc=group&apply=1&del_cnt=1&group_list=%s";
    /**
     * The bulk group delete takes del_cnt as a %d and a trailing fragment after an &. The single
     * delete above fixes del_cnt=1 and names one group in group_list.
     */
    String COMMAND_DELETE_USER_GROUPS = BASE + "priv/privRequest.cgi?sid=%s&subfunc=group&apply=1&del_cnt=%d&%s";
    
    String COMMAND_GET_EDIT_USER_GROUP_INFO = BASE + "priv/privWizard.cgi?wiz_func=user_group_edit&sid=%s&getdata=1&refresh=0&sort=13&type=0&lower=0&upper=%d&filter=%s&userName=%s";
    /**
     * The arguments are host, port, sid, username, select length, fragment, unselect length and
     * trailing fragment. COMMAND_EDIT_USER_GROUP below has no fragment slots and puts sid last:
     * username, select length, unselect length, then sid.
     */
    String COMMAND_SET_EDIT_USER_GROUP_INFO = BASE + "priv/privWizard.cgi?wiz_func=user_group_edit&action=user_group_edit&sid=%s&username=%s&select_group_len=%d&%sunselect_group_len=%d&%s";
    String COMMAND_EDIT_USER_GROUP = BASE + "priv/privWizard.cgi?&wiz_func=user_group_edit&action=user_group_edit&username=%s&select_group_len=%d&unselect_group_len=%d&sid=%s";
    
    String COMMAND_GET_EDIT_GROUP_USER_INFO = BASE + "priv/privWizard.cgi?wiz_func=group_user_edit&sid=%s&getdata=1&refresh=0&sort=13&type=0&lower=0&upper=%d&filter=%s&groupname=%s";
    /**
     * Mirrors the user-group edit with groupname and select_user_len or unselect_user_len. The
     * arguments are host, port, sid, groupname, int, fragment, int and fragment.
     */
    String COMMAND_SET_EDIT_GROUP_USER_INFO = BASE + "priv/privWizard.cgi?wiz_func=group_user_edit&action=group_user_edit&sid=%s&groupname=%s&select_user_len=%d&%sunselect_user_len=%d&%s";
    
    String CHANGE_USER_PASSWORD_CHANGE = "passwordChange";
    String CHANGE_USER_PASSWORD_CHECK = "passwordCheck";
    String CHANGE_USER_PASSWORD_EDIT = "userPasswordEdit";
    
    /**
     * AFP, FTP, SAMBA, WEBDAV, WFM and the four _STATION values match, character for character,
     * the parameter names that COMMAND_CREATE_USER sets to %d. The create-user URL and the
     * privilege reply therefore share one vocabulary for these. APPLICATION_PRIVILEGE_QSYNC holds
     * "QBOX", so its name and its value differ.
     */
    String APPLICATION_PRIVILEGE_AFP = "AFP";
    String APPLICATION_PRIVILEGE_APP = "app";
    String APPLICATION_PRIVILEGE_APPLICATION_PRIVILEGE = "applicationPrivilege";
    String APPLICATION_PRIVILEGE_DOWNLOAD_STATION = "DOWNLOAD_STATION";
    String APPLICATION_PRIVILEGE_FTP = "FTP";
    String APPLICATION_PRIVILEGE_GROUP = "Group";
    String APPLICATION_PRIVILEGE_MULTIMEDIA_STATION = "MULTIMEDIA_STATION";
    String APPLICATION_PRIVILEGE_MUSIC_STATION = "MUSIC_STATION";
    String APPLICATION_PRIVILEGE_NAME = "Name";
    String APPLICATION_PRIVILEGE_PHOTO_STATION = "PHOTO_STATION";
    String APPLICATION_PRIVILEGE_QSYNC = "QBOX";
    String APPLICATION_PRIVILEGE_SAMBA = "SAMBA";
    String APPLICATION_PRIVILEGE_VIDEO_STATION = "VIDEO_STATION";
    String APPLICATION_PRIVILEGE_WEBDAV = "WEBDAV";
    String APPLICATION_PRIVILEGE_WFM = "WFM";
    
    /**
     * The PNS_ and GROUP_PNS_ keys below hold identical values, so user and group share replies
     * are read with the same field names.
     */
    String PNS_COUNT = "count";
    String PNS_INFO = "share";
    String PNS_NAME = "sharename";
    String PNS_PREVIEW = "preview";
    String PNS_TYPE = "type";
    
    String GROUP_PNS_COUNT = "count";
    String GROUP_PNS_INFO = "share";
    String GROUP_PNS_NAME = "sharename";
    String GROUP_PNS_PREVIEW = "preview";
    String GROUP_PNS_TYPE = "type";
    
    String GROUP_USER_INFO = "user";
    String GROUP_USER_NAME = "username";
    String GROUP_USER_OWNUSER = "ownUser";
    
    /**
     * USER_GROUP_COUNT and USER_GROUP_USER_COUNT are both "count". Which count a lookup returns
     * depends on the element it is applied to.
     */
    String USER_GROUP_COUNT = "count";
    String USER_GROUP_INFO = "group";
    String USER_GROUP_NAME = "groupname";
    String USER_GROUP_OWNGROUP = "ownGroup";
    String USER_GROUP_USER_COUNT = "count";
    String USER_GROUP_USER_ROOT = "userroot";
    
    String ACCESS_CONTROL_DATA = "data";
    String ACCESS_CONTROL_GROUP = "group";
    String ACCESS_CONTROL_GROUPNAME = "groupname";
    String ACCESS_CONTROL_USER = "user";
    String ACCESS_CONTROL_USERNAME = "username";
    
    /**
     * The same set of volume field names recurs under the GET_CREATE_USER_INFO_,
     * CREATE_SHARE_FOLDER_, DISK_USAGE_ and SHARE_FOLDER_PROPERTY_ prefixes, with identical
     * values.
     */
    String GET_HOME_FOLDER_VOLUME = "volume";
    String GET_HOME_FOLDER_FSTYPE = "fstype";
    String GET_HOME_FOLDER_FREESIZE = "freeSize";
    String GET_HOME_FOLDER_VOLUMEDISKS = "volumeDisks";
    String GET_HOME_FOLDER_VOLUMELIST = "volumeList";
    String GET_HOME_FOLDER_VOLUMEMNGSTATUS = "volumeMngStatus";
    String GET_HOME_FOLDER_VOLUMESTAT = "volumeStat";
    String GET_HOME_FOLDER_VOLUMELABEL = "volumeLabel";
    String GET_HOME_FOLDER_VOLUMEVALUE = "volumeValue";
    String GET_HOME_FOLDER_VOLUMESTATUS = "volumeStatus";
    
    //System
    String COMMAND_SYSTEM_INFOMATION = BASE+"management/manaRequest.cgi?subfunc=sysinfo&count=%d&sid=%s";
    /**
     * Takes only sid. The new-version query below takes sid then beta, while the update template
     * takes beta then sid. Reusing one argument order for both swaps the two values without any
     * format error, since both slots are %s.
     */
    String COMMAND_SYSTEM_CHECK_BETA_USER = BASE + "sys/sysRequest.cgi?subfunc=firm_update&dnsresolve=1&sid=%s";
    String COMMAND_SYSTEM_GET_NEW_FIRMWARE_VERSION = BASE + "sys/sysRequest.cgi?subfunc=firm_update&liveupdate=1&dnsresolve=1&sid=%s&beta=%s";
    String COMMAND_SYSTEM_UPDATE_FIRMWARE_VERSION = BASE + "sys/sysRequest.cgi?subfunc=firm_update&apply=1&liveupdate=1&beta=%s&sid=%s";
    /**
     * This suffix has its own %s slot. Appending it to the update template before formatting makes
     * the rolling value the last argument, giving host, port, beta, sid, rolling. Appending it
     * after formatting requires formatting it separately. The getstatus suffix below has no slot
     * and can be appended at either point.
     */
    String COMMAND_SYSTEM_UPDATE_FIRMWARE_VERSION_TAG_ROLLING = "&rolling=%s";
    String COMMAND_SYSTEM_UPDATE_FIRMWARE_VERSION_GETSTATUS = "&getstatus=2";
    
    /**
     * Temperature comes back twice, once per scale: tempc and tempf, cpu_tempc and cpu_tempf,
     * sys_tempc and sys_tempf.
     */
    String SYSTEM_INFOMATION_RETURNKEY_MODELNAME = "modelName";
    String SYSTEM_INFOMATION_RETURNKEY_TEMPC = "tempc";
    String SYSTEM_INFOMATION_RETURNKEY_TEMPF = "tempf";
    String SYSTEM_INFOMATION_RETURNKEY_DISK_NUM = "disk_num";
    String SYSTEM_INFOMATION_RETURNKEY_DISK_TEMP = "disk_temp";
    String SYSTEM_INFOMATION_RETURNKEY_SERVER_NAME = "server_name";
    String SYSTEM_INFOMATION_RETURNKEY_UPTIME_MIN = "uptime_min";
    String SYSTEM_INFOMATION_RETURNKEY_INTERNALMODELNAME = "internalModelName";
    String SYSTEM_INFOMATION_RETURNKEY_UPTIME_DAY = "uptime_day";
    String SYSTEM_INFOMATION_RETURNKEY_CUSTOMMODELNAME = "customModelName";
    String SYSTEM_INFOMATION_RETURNKEY_SERIAL_NUMBER = "serial_number";
    String SYSTEM_INFOMATION_RETURNKEY_UPTIME_HOUR = "uptime_hour";
    String SYSTEM_INFOMATION_RETURNKEY_DISPLAYMODELNAME = "displayModelName";
    String SYSTEM_INFOMATION_RETURNKEY_TOTAL_MEMORY = "total_memory";
    String SYSTEM_INFOMATION_RETURNKEY_FREE_MEMORY = "free_memory";
    String SYSTEM_INFOMATION_RETURNKEY_CPU_TEMPC = "cpu_tempc";
    String SYSTEM_INFOMATION_RETURNKEY_CPU_TEMPF = "cpu_tempf";
    /**
     * The sysfan keys name one list of fan entries, each carrying a name and a value, with a
     * separate count under sysfan_num.
     */
    String SYSTEM_INFOMATION_RETURNKEY_SYSFAN_LIST = "sysfan_list";
    String SYSTEM_INFOMATION_RETURNKEY_SYSFAN_NAME = "sysfan_name";
    String SYSTEM_INFOMATION_RETURNKEY_SYSFAN_VALUE = "sysfan_value";
    String SYSTEM_INFOMATION_RETURNKEY_SYSFAN = "sysfan";
    String SYSTEM_INFOMATION_RETURNKEY_SYSFAN_NUM = "sysfan_num";
    String SYSTEM_INFOMATION_RETURNKEY_CPU_USAGE = "cpu_usage";
    String SYSTEM_INFOMATION_RETURNKEY_VERSION = "version";
    String SYSTEM_INFOMATION_RETURNKEY_BUILD = "build";
    String SYSTEM_INFOMATION_RETURNKEY_PLATFORM = "platform";
    /**
     * nic_cnt and the eth_ keys describe the network interfaces. The packet counters rx_packet,
     * tx_packet and err_packet sit beside them.
     */
    String SYSTEM_INFOMATION_RETURNKEY_NIC_CNT = "nic_cnt";
    String SYSTEM_INFOMATION_RETURNKEY_RX_PACKET = "rx_packet";
    String SYSTEM_INFOMATION_RETURNKEY_ETH_INFO = "eth_info";
    String SYSTEM_INFOMATION_RETURNKEY_ERR_PACKET = "err_packet";
    String SYSTEM_INFOMATION_RETURNKEY_ETH_STATUS = "eth_status";
    String SYSTEM_INFOMATION_RETURNKEY_TX_PACKET = "tx_packet";
    String SYSTEM_INFOMATION_RETURNKEY_ETH_IP = "eth_ip";
    String SYSTEM_INFOMATION_RETURNKEY_ETH_MAC = "eth_mac";
    String SYSTEM_INFOMATION_RETURNKEY_SYS_TEMPC = "sys_tempc";
    String SYSTEM_INFOMATION_RETURNKEY_SYS_TEMPF = "sys_tempf";
    
    /**
     * These firmware-update keys are lower case ("build", "patch"), while the new-firmware-version
     * keys further down use "Build" and "Patch". Case-sensitive lookups keep the two sets apart.
     */
    String UPDATE_FIRMWARE_VERSION_RETURN_KEY_VERSION = "version";
    String UPDATE_FIRMWARE_VERSION_RETURN_KEY_BUILD = "build";
    String UPDATE_FIRMWARE_VERSION_RETURN_KEY_PATCH = "patch";
    String UPDATE_FIRMWARE_VERSION_RETURN_KEY_UPDATESTATUS = "updateStatus";
    String UPDATE_FIRMWARE_VERSION_RETURN_KEY_DOWNLOADPERCENT = "downloadPercent";
    String UPDATE_FIRMWARE_VERSION_RETURN_KEY_BUILDTIME = "buildTime";
    String UPDATE_FIRMWARE_VERSION_RETURN_KEY_FIRMWARE = "firmware";
    
    String SYSTEM_NAS_DISCOVERY_AUTHPASSED = "authPassed";
    String SYSTEM_NAS_DISCOVERY_MACADDRESS = "macAddress";
    String SYSTEM_BUZZER_RETURNKEY_AUTHPASSED = "authPassed";
    String SYSTEM_SHUTDOWN_RETURNKEY_AUTHPASSED = "authPassed";
    String SYSTEM_RESTART_RETURNKEY_AUTHPASSED = "authPassed";
    
    
    /**
     * The netinfo template takes host, port, count and sid. Its reply field names follow, many of
     * them holding the same values as keys from the individual service groups.
     */
    String COMMAND_SYSTEM_SERVICE = BASE+"management/manaRequest.cgi?subfunc=netinfo&count=%d&sid=%s";
    String SYSTEM_SERVICE_RETURNKEY_FIRMWARE_VERSION = "version";
    String SYSTEM_SERVICE_RETURNKEY_FIRMWARE_BUILD = "build";
    String SYSTEM_SERVICE_RETURNKEY_PLATFORM = "platform";
    String SYSTEM_SERVICE_RETURNKEY_ETH0_IP_ADDRESS = "eth0Ipaddress";
    String SYSTEM_SERVICE_RETURNKEY_ETH0_NETMASK = "eth0Netmask";
    String SYSTEM_SERVICE_RETURNKEY_ETH0_GATEWAY = "eth0Gateway";
    String SYSTEM_SERVICE_RETURNKEY_ETH0_SPEED_TYPE = "eth0Speedtype" ;
    /**
     * Unlike the camel-case eth0 keys around it, this one is written with an underscore
     * ("eth0_speed"), and lookups need that exact spelling.
     */
    String SYSTEM_SERVICE_RETURNKEY_ETH0_SPEED = "eth0_speed";
    String SYSTEM_SERVICE_RETURNKEY_MTU = "MTU";
    String SYSTEM_SERVICE_RETURNKEY_ETH0_STATUS = "eth0status";
    String SYSTEM_SERVICE_RETURNKEY_ETH0_HWADDR = "eth0Hwaddr";
    String SYSTEM_SERVICE_RETURNKEY_LAN_INFO = "lanInfo";
    String SYSTEM_SERVICE_RETURNKEY_LAN_TYPE = "lanType";
    String SYSTEM_SERVICE_RETURNKEY_DOMAIN_ENABLED = "domainEnabled";
    String SYSTEM_SERVICE_RETURNKEY_REG_GLOBALS_ENABLED = "regGlobalsEnabled";
    String SYSTEM_SERVICE_RETURNKEY_WORKGROUP = "workgroup";
    String SYSTEM_SERVICE_RETURNKEY_FTP_ENABLED = "ftpEnabled";
    String SYSTEM_SERVICE_RETURNKEY_FTP_MAX_INSTANCE = "ftpMaxinstances";
    String SYSTEM_SERVICE_RETURNKEY_FTP_PORT = "ftpPort";
    String SYSTEM_SERVICE_RETURNKEY_NETWORK_FILESERVICE = "networkFileservice";
    String SYSTEM_SERVICE_RETURNKEY_WINS_ENABLED = "winsEnabled";
    String SYSTEM_SERVICE_RETURNKEY_ITUNES_ENABLED = "itunesEnabled";
    String SYSTEM_SERVICE_RETURNKEY_APPLETALK_ENABLED = "appletalkEnabled";
    String SYSTEM_SERVICE_RETURNKEY_APPLE_ZONE = "appleZone";
    String SYSTEM_SERVICE_RETURNKEY_DOWNLOAD_ENABLED = "downloadEnabled";
    String SYSTEM_SERVICE_RETURNKEY_MS_SERVER_ENABLED = "msServerEnabled";
    String SYSTEM_SERVICE_RETURNKEY_MS_SERVERTYPE = "msServertype";
    String SYSTEM_SERVICE_RETURNKEY_NFS_ENABLED = "nfsEnabled";
    String SYSTEM_SERVICE_RETURNKEY_DDNS_ENABLED = "ddnsEnabled";
    String SYSTEM_SERVICE_RETURNKEY_SHOW_YOICS = "showYOICS";
    String SYSTEM_SERVICE_RETURNKEY_WEBSERVER_ENABLED = "webserverEnabled";
    String SYSTEM_SERVICE_RETURNKEY_WEBSERVER_PORT = "webserverPort";
    String SYSTEM_SERVICE_RETURNKEY_WEBFS_ENABLED = "webfsEnabled";
    String SYSTEM_SERVICE_RETURNKEY_MYSQL_ENABLED = "mysqlEnabled";
    String SYSTEM_SERVICE_RETURNKEY_MYSQL_NETWORKING = "mysqlNetworking";
    String SYSTEM_SERVICE_RETURNKEY_FUNCITUNES = "funciTunes";
    String SYSTEM_SERVICE_RETURNKEY_FUNCTWONKY = "funcTwonky";
    String SYSTEM_SERVICE_RETURNKEY_PPTP_SUPPORTED = "pptpSupported";
    String SYSTEM_SERVICE_RETURNKEY_PPTP_ENABLED = "pptpEnabled";
    String SYSTEM_SERVICE_RETURNKEY_OPENVPN_SUPPORTED = "openVPNSupported";
    String SYSTEM_SERVICE_RETURNKEY_OPENVPN_ENABLED = "openvpnEnabled";
    String SYSTEM_SERVICE_RETURNKEY_UPNP_ENABLED = "upnpEnabled";
    String SYSTEM_SERVICE_RETURNKEY_DHCPSERVER_ENABLE = "dhcpserverEnable";
    String SYSTEM_SERVICE_RETURNKEY_QPHOTO_ENABLED = "qphotoEnabled";
    /**
     * Capital Q here ("QMultimediaEnabled", "QDownloadEnabled") sets these apart from
     * "qphotoEnabled" and from the lower-case "qdownloadEnabled" of the download-station group.
     * They are different keys to a case-sensitive lookup.
     */
    String SYSTEM_SERVICE_RETURNKEY_QMULTI_MEDIA_ENABLED = "QMultimediaEnabled";
    String SYSTEM_SERVICE_RETURNKEY_QDOWNLOAD_ENABLED = "QDownloadEnabled";
    String SYSTEM_SERVICE_RETURNKEY_QSURVEILLANCE_ENABLED = "qsurveillanceEnable";
    String SYSTEM_SERVICE_RETURNKEY_RADIUS_ENABLED = "radiusEnabled";
    
    //Disk Usage
    String COMMAND_DISK_USAGE = BASE+"management/manaRequest.cgi?subfunc=sysmonitor&count=%d&sid=%s";
    /**
     * The disk-usage detail template takes count, sid, then disk_select as an int.
     * COMMAND_GET_STATIC_HDD_INFO below takes disk_select as a %s and then sid, so the two need
     * different argument orders.
     */
    String COMMAND_DISK_USAGE_DETAIL = BASE+"management/chartReq.cgi?&chart_func=disk_usage&count=%d&sid=%s&disk_select=%d&include=all";
    String COMMAND_DISK_USAGE_GET_ALL_POOL_IDS_OR_HOST = BASE+"disk/disk_manage.cgi?func=extra_get&extra_pool_index=1&sid=%s";
    /**
     * poolID is a %s slot placed before sid, so the arguments are host, port, pool id and sid. The
     * two Pool_Vol_Info templates after it are identical strings.
     */
    String COMMAND_DISK_USAGE_GET_POOL_INFO_BY_POOL_ID = BASE+"disk/disk_manage.cgi?func=extra_get&Pool_Info=1&poolID=%s&sid=%s";
    String COMMAND_DISK_USAGE_GET_POOL_INFO_IS_LUN_OR_NOT = BASE+"disk/disk_manage.cgi?func=extra_get&Pool_Vol_Info=1&poolID=%s&sid=%s";
    String COMMAND_DISK_USAGE_GET_POOL_VOLUME_INFO_BY_POOL_ID = BASE+"disk/disk_manage.cgi?func=extra_get&Pool_Vol_Info=1&poolID=%s&sid=%s";
    String COMMAND_GET_VOLUME_NUMBER = BASE+"disk/device_info.cgi?todo=get_all&sid=%s";
    String COMMAND_GET_HOSTNAME_AND_EXTERNAL_IP_ADDRESS = BASE+"filemanager/utilRequest.cgi?func=get_domain_ip_list&sid=%s";
    String COMMAND_CHECK_STATIC_HDD = BASE+"disk/disk_manage.cgi?store=volumeList&func=extra_get&extra_vol_index=1&sid=%s";
    String COMMAND_GET_STATIC_HDD_INFO= BASE+"management/chartReq.cgi?&chart_func=disk_usage&include=all&disk_select=%s&sid=%s";
    String COMMAND_CHECK_USERNAME = BASE + "wizReq.cgi?&wiz_func=user_create&action=check_user&sid=%s&uname=%s";
    /**
     * %%2F is an escaped percent sign, which String.format turns into "%2F", the URL encoding of
     * "/". Apart from host and port, sid is the only slot. Removing one % would make Formatter
     * read "%2F" as a hex conversion of width 2, which consumes an argument and throws when given
     * a String.
     */
    String COMMAND_GET_LOCAL_DIRS = BASE+"wizReq.cgi?&wiz_func=get_local_dirs&type=10&dir=%%2F&node=xnode-1489&sid=%s";
    String VOLUME_NUMBER = "volno";
    /**
     * Holds the same parameters as COMMAND_CREATE_SHARE_FOLDER_GET_DEFAULT_INFO in a different
     * order. Both take host, port and sid.
     */
    String COMMAND_GET_HOME_FOLDER_INFO = BASE+"wizReq.cgi?&wiz_func=share_create&sid=%s";
    /**
     * Both lock templates put share_name first and sid last. Unlock adds keyStr between them, and
     * that value needs URL-encoding if it contains reserved characters. saveKey=no is fixed.
     */
    String COMMAND_SHARED_FOLDER_LOCK = BASE+"wizReq.cgi?&wiz_func=share_lock&share_name=%s&remove_key=0&sid=%s";
    String COMMAND_SHARED_FOLDER_UNLOCK = BASE+"wizReq.cgi?&wiz_func=share_unlock&share_name=%s&unlock_type=0&keyStr=%s&saveKey=no&sid=%s";
    
    String COMMAND_CREATE_SHARE_FOLDER_GET_DEFAULT_INFO = BASE + "wizReq.cgi?sid=%s&wiz_func=share_create";
    
    /**
     * Needs 15 arguments: host, port, sid, access_r, comment, guest, hidden, img_file_path,
     * oplocks, path_type, recycle_bin, recycle_bin_administrators_only, share_name, vol_no and a
     * trailing fragment. The fragment follows vol_no's digits with no separator, so it must be
     * empty or start with &. With vol_no 1, "&x=y" gives "vol_no=1&x=y", but "x=y" gives
     * "vol_no=1x=y". The quota fields are fixed literals, so no argument sets a quota.
     */
    String COMMAND_CREATE_SHARE_FOLDER = BASE + "wizReq.cgi?sid=%s&wiz_func=share_create&action=add_share&access_r=%s&comment=%s&guest=%s&hidden=%d&img_file_path=%s&oplocks=%d&path_type=%s&quotaRadio=0&quotaSettings=&quota_size=&recycle_bin=%d&recycle_bin_administrators_only=%d&share_name=%s&user_wizard_filter=&wizard_filter=&vol_no=%d%s";
    
    String CREATE_SHARE_FOLDER_VOLUME_STAT = "volumeStat" ;
    String CREATE_SHARE_FOLDER_VOLUME_VALUE = "volumeValue" ;
    String CREATE_SHARE_FOLDER_VOLUME_VOLUMELABEL = "volumeLabel" ;
    String CREATE_SHARE_FOLDER_VOLUME_FREESIZE = "freeSize" ;
    String CREATE_SHARE_FOLDER_VOLUME_DISKS = "volumeDisks" ;
    String CREATE_SHARE_FOLDER_VOLUME_FSTYPE = "fstype" ;
    String CREATE_SHARE_FOLDER_RETURNKEY_IMAGESHARE = "supportImageShare" ;
    /**
     * ShareNum groups four counters, each read with its own key beneath it.
     */
    String CREATE_SHARE_FOLDER_RETURNKEY_SHARENUM = "ShareNum" ;
    String CREATE_SHARE_FOLDER_RETURNKEY_VOLUME = "volume" ;
    String CREATE_SHARE_FOLDER_RETURNKEY_VOLUME_LIST = "volumeList" ;
    String CREATE_SHARE_FOLDER_RETURNKEY_SHARENUM_COUNT = "count";
    String CREATE_SHARE_FOLDER_RETURNKEY_SHARENUM_MAXCOUNT = "max_count";
    String CREATE_SHARE_FOLDER_RETURNKEY_SHARENUM_ISOCOUNT = "iso_count";
    String CREATE_SHARE_FOLDER_RETURNKEY_SHARENUM_ISOMAXCOUNT = "iso_max_count";
    
    /**
     * The arguments are host, port, sid and sharename, with read=2 and refresh=1 fixed.
     * COMMAND_GET_SHARE_LIST below takes sid and count instead.
     */
    String COMMAND_GET_SHARE_INFO = BASE + "priv/privRequest.cgi?sid=%s&subfunc=share&read=2&sharename=%s&refresh=1";
    String GET_SHARE_INFO_RETURNKEY_SHARE = "share";
    String GET_SHARE_INFO_SHARE_ARIGHT = "aRight";
    String GET_SHARE_INFO_NOSUPPORTACL = "noSupportACL";
    String GET_SHARE_INFO_SHARE_CMT = "cmt";
    String GET_SHARE_INFO_SHARE_DCNT = "dCnt";
    String GET_SHARE_INFO_WEBDAV = "webdav";
    String GET_SHARE_INFO_SHARE_HIDDEN = "hidden";
    String GET_SHARE_INFO_SHARE_FCNT = "fCnt";
    String GET_SHARE_INFO_SHARE_NAME = "shareName";
    String GET_SHARE_INFO_SHARE_SIZERAW = "sizeRaw";
    String GET_SHARE_INFO_ENCRYPTED = "encrypted";
    String GET_SHARE_INFO_SHARE_UNIT = "unit";
    String GET_SHARE_INFO_SHARE_USIZE = "uSize";
    
    String COMMAND_GET_SHARE_LIST = BASE +"priv/privRequest.cgi?subfunc=share&sid=%s&count=%d";
    String GET_SHARE_LIST_RETURNKEY_SHARE = "share";
    String GET_SHARE_LIST_WEBDAV = "webdav";
    String GET_SHARE_LIST_SHARE_HIDDEN = "hidden";
    String GET_SHARE_LIST_SHARE_NAME = "shareName";
    String GET_SHARE_LIST_COUNT = "shareCount";
    String GET_SHARE_LIST_ENCRYPTED = "encrypted";
    String GET_SHARE_LIST_NOSUPPORTACL = "noSupportACL";
    
    /**
     * A suffix with no slots. It can be appended before or after formatting without shifting
     * arguments.
     */
    String DISK_USAGE_COMMAND_KEY_LUN =  "&type=lun" ;
    /**
     * The arguments are host, port, del_cnt, delsymboliconly, sid and a trailing fragment, with
     * sid after the two ints. COMMAND_DELETE_SHARE_FOLDER_AND_ENTITY near the end drops
     * delsymboliconly, leaving del_cnt, sid and fragment.
     */
    String COMMAND_DELETE_SHARE_FOLDER = BASE + "priv/privRequest.cgi?subfunc=share&apply=1&del_cnt=%d&delsymboliconly=%d&sid=%s&%s";
    /**
     * shareName is sent empty as fixed text. The arguments are host, port, lower, upper, filter,
     * type and sid, with sid in last place.
     */
    String COMMAND_GET_SHARE_ACCESS_CONTROL = BASE+"priv/privWizard.cgi?&wiz_func=share_access_control&getdata=1&shareName=&lower=%d&upper=%d&filter=%s&type=%d&sid=%s";
    /**
     * Needs 33 arguments: host, port, sid, then 14 pairs of a _len int and a fragment, then
     * sharename and guestselect. Here each fragment comes after its length and before the next
     * key. It must therefore be empty or end with &: length 2 with "a&b&" reads
     * "rd_user_len=2&a&b&rw_group_len=…".
     */
    String COMMAND_SET_SHARE_ACCESS_CONTROL = BASE+"priv/privWizard.cgi?sid=%s&wiz_func=share_access_control&action=share_access_control&ad_group_len=%d&%sad_user_len=%d&%sadmin_rw_group_len=%d&%sadmin_rw_user_len=%d&%sdel_group_len=%d&%sdel_user_len=%d&%sempty_group_len=%d&%sempty_user_len=%d&%sno_group_len=%d&%sno_user_len=%d&%srd_group_len=%d&%srd_user_len=%d&%srw_group_len=%d&%srw_user_len=%d&%ssharename=%s&guestselect=%s";
    String COMMAND_GET_SHARE_FOLDER_PROPERTY = BASE+"priv/privWizard.cgi?sid=%s&wiz_func=share_property&sharename=%s";
    String COMMAND_SET_SHARE_FOLDER_PROPERTY = BASE+"priv/privWizard.cgi?sid=%s&wiz_func=share_property&action=share_property&ftp_wonly=%d&manual_path=%s&oplocks=%d&share_comment=%s&share_hidden=%d&sharename=%s&vol_no=%d&recycle_bin=%d&recycle_bin_administrators_only=%d";
    /**
     * The _FOR_V422 variant replaces sharename=%s with old_sname=%s&new_sname=%s, adding one slot
     * after share_hidden. The same argument list cannot serve both property templates.
     */
    String COMMAND_SET_SHARE_FOLDER_PROPERTY_FOR_V422 = BASE+"priv/privWizard.cgi?sid=%s&wiz_func=share_property&action=share_property&ftp_wonly=%d&manual_path=%s&oplocks=%d&share_comment=%s&share_hidden=%d&old_sname=%s&new_sname=%s&vol_no=%d&recycle_bin=%d&recycle_bin_administrators_only=%d";
    String COMMAND_FOLDER_AGGREGATION = BASE+"priv/privRequest.cgi?sid=%s&subfunc=share&sub_func2=ms_dfs_share&apply=1&set_enable=%d&chk_DFS=%d";
    
    String GET_USER_GROUP_NAME = "groupname";
    String COMMAND_ADVANCE_PERMISSION = BASE + "priv/privRequest.cgi?sid=%s&subfunc=share&sub_func2=acl&apply=1&chk_ACL=%d&chk_mswinacl=%d";
    /**
     * The share name fills two slots, shareName and share_name, so it is passed twice: host, port,
     * sid, name, name.
     */
    String COMMAND_GET_ACL_CONTROL = BASE+"priv/privWizard.cgi?sid=%s&wiz_func=get_acl_control&root=1&shareName=%s&share_name=%s";
    /**
     * Needs 12 arguments: host, port, sid, upper, filter, share_name, type, a fragment, group_len,
     * a fragment, user_len and a trailing fragment. The fragments that precede a _len key must be
     * empty or end with &.
     */
    String COMMAND_GET_ACL_LIST = BASE + "priv/privWizard.cgi?sid=%s&wiz_func=get_acl_list_out&root=1&lower=0&upper=%d&filter=%s&share_name=%s&type=%d&%sgroup_len=%d&%suser_len=%d&%s";
    /**
     * Needs 36 arguments: host, port, sid, ten length-and-fragment pairs, owner, two more pairs
     * for rd, two for rw, sharename, then stickybit, update_all and update_modified. The owner
     * slot sits between the no_user pair and the rd_group pair, unlike the share access-control
     * template. admin_only, recursive and root are fixed text, not slots.
     */
    String COMMAND_SET_ACL_LIST = BASE + "priv/privWizard.cgi?sid=%s&wiz_func=set_acl_control&ad_group_len=%d&%sad_user_len=%d&%sadmin_only=0&admin_rw_group_len=%d&%sadmin_rw_user_len=%d&%sdel_group_len=%d&%sdel_user_len=%d&%sempty_group_len=%d&%sempty_user_len=%d&%sno_group_len=%d&%sno_user_len=%d&%sowner=%s&rd_group_len=%d&%srd_user_len=%d&%srecursive=1&root=1&rw_group_len=%d&%srw_user_len=%d&%ssharename=%s&stickybit=%d&update_all=%d&update_modified=%d";
    String COMMAND_DELETE_SHARE_FOLDER_AND_ENTITY = BASE + "priv/privRequest.cgi?subfunc=share&apply=1&del_cnt=%d&sid=%s&%s";

    String ACL_CONTROL_GUEST = "guest";
    String ACL_CONTROL_GUEST_TYPE = "type";
    String ACL_CONTROL_INFO = "acl_info";
    String ACL_CONTROL_OWNUSERANDFROUP = "ownUserandGroup";
    String ACL_CONTROL_OWNUSERANDFROUP_ACTION = "action";
    String ACL_CONTROL_OWNUSERANDFROUP_GROUPLIST = "groupList";
    String ACL_CONTROL_OWNUSERANDFROUP_GROUPORUSER = "groupOrUser";
    String ACL_CONTROL_OWNUSERANDFROUP_IS_LDAP = "is_ldap";
    String ACL_CONTROL_OWNUSERANDFROUP_NAME = "name";
    String ACL_CONTROL_OWNUSERANDFROUP_PREVIEW = "preview";
    
    String ACL_LIST_DATA = "data";
    String ACL_LIST_INFO = "acl_info";
    String ACL_LIST_NAME = "name";
    String ACL_LIST_PREVIEW = "preview";
    String ACL_LIST_TOTAL = "total";
    String ACL_LIST_USERGROUP = "user_group";
    /**
     * Despite the lower-case suffix in its name, it holds the same "groupList" value as
     * ACL_CONTROL_OWNUSERANDFROUP_GROUPLIST.
     */
    String ACL_LIST_groupList = "groupList";
   
    String COMMAND_SECURUTY_LEVEL_GET_LEVEL = BASE + "sys/sysRequest.cgi?&subfunc=security&action=get_sec_type&sid=%s";
    /**
     * Two bare %s slots sit back to back after "action=set_list&". Each must be empty or end with
     * & so the next key starts cleanly. The arguments then continue with NetSelect, restart_serv,
     * Count (capital C) and sid. The FOR_POST variant has no fragment slots, so its arguments
     * begin at NetSelect.
     */
    String COMMAND_SECURUTY_LEVEL_SET_TO_ALLOW_OR_DENY_CONNECTION = BASE + "sys/sysRequest.cgi?&subfunc=security&apply=1&action=set_list&%s%sNetSelect=%s&restart_serv=%d&Count=%d&sid=%s";
    String COMMAND_SECURUTY_LEVEL_SET_TO_ALLOW_OR_DENY_CONNECTION_FOR_POST = BASE + "sys/sysRequest.cgi?&subfunc=security&apply=1&action=set_list&NetSelect=%s&restart_serv=%d&Count=%d&sid=%s";
    
    /**
     * The CPU, process and memory monitors each put their own int flag (sys_cpu_use, processlist,
     * sys_memory_use) before count and sid. Their arguments are host, port, flag, count and sid.
     */
    String COMMAND_CPU_USAGE = BASE+"management/manaRequest.cgi?subfunc=sysmonitor&sys_cpu_use=%d&count=%d&sid=%s";
    String CPU_USAGE_RETURNKEY_ITERM = "iterm";
    String CPU_USAGE_RETURNKEY_CPU_COUNT = "cpu_count";
    
    String CPU_USAGE_RETURNKEY_CPUID = "cpuId";
    String CPU_USAGE_RETURNKEY_USAGE = "usage";
    
    /**
     * "Iterm" here and "iterm" under CPU_USAGE differ only in case. A case-sensitive lookup does
     * not treat them as the same key.
     */
    String PROCESS_RETURNKEY_ITERM = "Iterm";
    String PROCESS_RETURNKEY_MEM_US = "mem_us";
    String PROCESS_RETURNKEY_PROC_NAME = "proc_name";
    String PROCESS_RETURNKEY_USER = "user";
    String PROCESS_RETURNKEY_CPU_US = "cpu_us";
    String PROCESS_RETURNKEY_PID = "pid";
    String COMMAND_PROCESS = BASE + "management/manaRequest.cgi?subfunc=sysmonitor&processlist=%d&count=%d&sid=%s";
   
    String COMMAND_MEMORY_USAGE = BASE + "management/manaRequest.cgi?subfunc=sysmonitor&sys_memory_use=%d&count=%d&sid=%s";
    String MEMORY_USAGE_RETURNKEY_MEM_FREE = "mem_free";
    String MEMORY_USAGE_RETURNKEY_MEM_TOTAL = "mem_total";
    String MEMORY_USAGE_RETURNKEY_MEM_USED = "mem_used";
    String MEMORY_USAGE_RETURNKEY_SWAP_FREE = "swap_free";
    String MEMORY_USAGE_RETURNKEY_SWAP_TOTAL = "swap_total";
    String MEMORY_USAGE_RETURNKEY_SWAP_USED = "swap_used";
    
    /**
     * sort=12 is fixed here, while the log and user lists fix sort=13. The arguments are host,
     * port, count and sid.
     */
    String COMMAND_ONLINE_USERS = BASE + "sys/sysRequest.cgi?subfunc=sys_logs&onlineuser=1&getdata=1&sort=12&count=%d&sid=%s";
    String ONLINE_USERS_RETURNKEY_COUNT = "count";
    String ONLINE_USERS_RETURNKEY_PID = "pid";
    String ONLINE_USERS_RETURNKEY_USER = "user";
    String ONLINE_USERS_RETURNKEY_IP = "ip";
    String ONLINE_USERS_RETURNKEY_COMP = "comp";
    String ONLINE_USERS_RETURNKEY_ONLINE = "online";
    String ONLINE_USERS_RETURNKEY_TIME = "time";
    String ONLINE_USERS_RETURNKEY_TYPE = "type";
    String ONLINE_USERS_RETURNKEY_SHARE = "share";
    String ONLINE_USERS_RETURNKEY_DATE = "date";
    
    String COMMAND_BANDWIDTH_USAGE = BASE + "management/chartReq.cgi?chart_func=bandwidth&count=%d&sid=%s";
    String BANDWIDTH_USAGE_RETURNKEY_RX = "rx";
    String BANDWIDTH_USAGE_RETURNKEY_TX = "tx";
    String BANDWIDTH_USAGE_RETURNKEY_ETH_COUNT = "eth_count";
    String BANDWIDTH_USAGE_RETURNKEY_ETH = "eth";
    

    
    /**
     * The apply values (shutdown, restart, where_are_you, s3) are fixed text. Shutdown, restart,
     * buzzer and discovery take host, port, count and sid, but the sleep template has no count
     * slot and takes host, port and sid only.
     */
    String COMMAND_SYSTEM_SHUTDOWN = BASE + "sys/sysRequest.cgi?subfunc=power_mgmt&count=%d&sid=%s&apply=shutdown";
    String COMMAND_SYSTEM_SLEEP = BASE + "sys/sysRequest.cgi?subfunc=power_mgmt&apply=s3&sid=%s";
    String COMMAND_SYSTEM_RESTART = BASE + "sys/sysRequest.cgi?subfunc=power_mgmt&count=%d&sid=%s&apply=restart";
    String COMMAND_SYSTEM_BUZZER = BASE + "sys/sysRequest.cgi?subfunc=notification&count=%d&sid=%s&apply=where_are_you";
    String COMMAND_SYSTEM_NAS_DISCOVERY = BASE + "sys/sysRequest.cgi?subfunc=net_setting&count=%d&sid=%s";

    
    //Summary Backup
    String COMMAND_LOADING_JOBLIST_SERVERLIST = BASE+"backup/qsyncrequest.cgi?subfunc=remote_rep&qs_act=loading_joblist_serverlist&count=%d&sid=%s";
    String COMMAND_RR_JOB_LOG = BASE + "backup/backupRequest.cgi?subfunc=remote_rep&count=%d&sid=%s";
    /**
     * The job-id templates in this group take the job id as a %s after count and sid. The RR
     * start/stop and schedule templates instead take action and bk_pid as ints after sid, so the
     * two families cannot share argument lists.
     */
    String COMMAND_RTRR_START_STOP_JOB_STOP = BASE + "backup/qsyncrequest.cgi?subfunc=remote_rep&qs_act=job_stop&count=%d&sid=%s&name_hidden_job_id=%s";
    String COMMAND_START_STOP_JOB_STOP = BASE+"backup/extdriverequest.cgi?subfunc=back_to_ext&qs_act=job_stop&count=%d&sid=%s&name_hidden_job_id=%s";
    String COMMAND_RR_START_STOP_JOB = BASE + "backup/backupRequest.cgi?subfunc=remote_rep&stop_start=1&count=%d&sid=%s&action=%d&bk_pid=%d";
    String COMMAND_START_STOP_JOB_START =BASE + "backup/extdriverequest.cgi?subfunc=back_to_ext&qs_act=job_start&count=%d&sid=%s&name_hidden_job_id=%s";
    String COMMAND_RTRR_START_STOP_JOB_START = BASE + "backup/qsyncrequest.cgi?subfunc=remote_rep&qs_act=job_start&count=%d&sid=%s&name_hidden_job_id=%s";
    String COMMAND_GET_JOB_LIST = BASE+"backup/extdriverequest.cgi?qs_act=loading_joblist_serverlist&subfunc=back_to_ext&count=%d&sid=%s";
    String COMMAND_RR_ENABLE_DISABLE_SCHEDULE = BASE+"backup/backupRequest.cgi?subfunc=remote_rep&enable_schedule=1&count=%d&sid=%s&action=%d&bk_pid=%d";
    /**
     * Both job-detail templates place name_hidden_job_id before count and sid, the reverse of the
     * start/stop templates. The arguments are host, port, job id, count and sid.
     */
    String COMMAND_GET_EXT_JOB_DETAIL = BASE+"backup/extdriverequest.cgi?subfunc=back_to_ext&qs_act=job_detialcfg&name_hidden_job_id=%s&count=%d&sid=%s";
    String COMMAND_GET_RTRR_JOB_DETAIL = BASE+"backup/qsyncrequest.cgi?subfunc=remote_rep&qs_act=job_detialcfg&name_hidden_job_id=%s&count=%d&sid=%s";
    
    /**
     * The arguments are host, port, count, sid, the enable flag as an int and the host id as a
     * string.
     */
    String COMMAND_HOST_ENABLE_DISABLE_JOB = BASE +"backup/qsyncrequest.cgi?subfunc=remote_rep&qs_act=host_enable_switch&count=%d&sid=%s&name_hidden_hostenable=%d&name_hidden_host_id=%s";
    
    /**
     * The RR start/stop, job-log and schedule key groups share most of their values, so one reply
     * shape can be read with any of the three sets.
     */
    String RR_START_STOP_JOB_RETURNKEY_BK_PID = "bk_pid";
    String RR_START_STOP_JOB_RETURNKEY_AUTHPASSED = "authPassed";
    String RR_START_STOP_JOB_RETURNKEY_PIDSTATUS = "pidStatus";
    String RR_START_STOP_JOB_RETURNKEY_BACKUPJOB = "backupJob";
    String RR_START_STOP_JOB_RETURNKEY_NAME = "name";
    String RR_START_STOP_JOB_RETURNKEY_BSUSPEDNED = "bSuspedned";
    String RR_START_STOP_JOB_RETURNKEY_BKTIMESTART = "bktime_start";
    String RR_START_STOP_JOB_RETURNKEY_BKSTATUSSTRING = "bkStatusString";
    String RR_START_STOP_JOB_RETURNKEY_BKTIMESTRING = "bkTimeString";
    String RR_START_STOP_JOB_RETURNKEY_BACKUPJOBLIST = "backupJobList";
    String RR_START_STOP_JOB_RETURNKEY_QSYNC_SUPPORT = "qsync_support";
    
    String RR_JOB_LOG_RETURNKEY_AUTHPASSED = "authPassed";
    String RR_JOB_LOG_RETURNKEY_PIDSTATUS = "pidStatus";
    String RR_JOB_LOG_RETURNKEY_BKTIMESTART = "bktime_start";
    String RR_JOB_LOG_RETURNKEY_BACKUPJOBLIST = "backupJobList";
    String RR_JOB_LOG_RETURNKEY_BK_STATUS = "bk_status";
    String RR_JOB_LOG_RETURNKEY_BKRSYNCMODE = "bkRsyncMode";
    String RR_JOB_LOG_RETURNKEY_SOURCE_PATH = "sourcePath";
    String RR_JOB_LOG_RETURNKEY_REMOTE_BACKUPNAS = "remoteBackupNAS";
    String RR_JOB_LOG_RETURNKEY_DESTINATION_PATH = "destPath";
    String RR_JOB_LOG_RETURNKEY_VOLUME = "volume";
    String RR_JOB_LOG_RETURNKEY_PIDERROR = "pidError";
    String RR_JOB_LOG_RETURNKEY_BACKUPJOB = "backupJob";
    String RR_JOB_LOG_RETURNKEY_NAME = "name";
    String RR_JOB_LOG_RETURNKEY_PATH = "path";
    String RR_JOB_LOG_RETURNKEY_SERVER_LOCATION = "serverLocation";
    String RR_JOB_LOG_RETURNKEY_BK_PID = "bk_pid";
    String RR_JOB_LOG_RETURNKEY_BSUSPEDNED = "bSuspedned";
    String RR_JOB_LOG_RETURNKEY_BKSTATUSSTRING = "bkStatusString";
    String RR_JOB_LOG_RETURNKEY_BKTIME_FINISH = "bktime_finish";
    String RR_JOB_LOG_RETURNKEY_BKTIMESTRING = "bkTimeString";
    String RR_JOB_LOG_RETURNKEY_LOCAL_BACKUP_NAS = "localBackupNAS";
    String RR_JOB_LOG_RETURNKEY_PIPROGRESS  = "piProgress";
    String RR_JOB_LOG_RETURNKEY_QSYNC_SUPPORT = "qsync_support";

    String RR_ENABLE_DISABLE_SCHEDULE_RETURNKEY_AUTHPASSED = "authPassed";
    String RR_ENABLE_DISABLE_SCHEDULE_RETURNKEY_NAME = "name";
    String RR_ENABLE_DISABLE_SCHEDULE_RETURNKEY_BACKUPJOB = "backupJob";
    String RR_ENABLE_DISABLE_SCHEDULE_RETURNKEY_PIDSTATUS = "pidStatus";
    String RR_ENABLE_DISABLE_SCHEDULE_RETURNKEY_BK_PID = "bk_pid";
    String RR_ENABLE_DISABLE_SCHEDULE_RETURNKEY_BKTIMESTART = "bktime_start";
    String RR_ENABLE_DISABLE_SCHEDULE_RETURNKEY_BSUSPEDNED = "bSuspedned";
    String RR_ENABLE_DISABLE_SCHEDULE_RETURNKEY_BKSTATUSSTRING = "bkStatusString";
    String RR_ENABLE_DISABLE_SCHEDULE_RETURNKEY_BKTIMESTRING = "bkTimeString";
    String RR_ENABLE_DISABLE_SCHEDULE_RETURNKEY_BACKUPJOBLIST = "backupJobList";
    String RR_ENABLE_DISABLE_SCHEDULE_RETURNKEY_QSYNC_SUPPORT = "qsync_support";

    /**
     * These job-detail field names are kept exactly as written, including the "detial" spelling in
     * the first one, because lookups match the text exactly.
     */
    String EDIT_JOB_LOAD_RETURNKEY_JOB_DETIAL="job_detial";
    String EDIT_JOB_LOAD_RETURNKEY_JOB_DIRECTION="job_direction";
    String EDIT_JOB_LOAD_RETURNKEY_JOB_LEFTFOLDER="job_leftfolder";
    String EDIT_JOB_LOAD_RETURNKEY_JOB_LEFTFOLDER_LIST="job_leftfolder_list";
    String EDIT_JOB_LOAD_RETURNKEY_JOB_RIGHTFOLDER="job_rightfolder";
    String EDIT_JOB_LOAD_RETURNKEY_JOB_RIGHTFOLDER_LIST="job_rightfolder_list";
    String EDIT_JOB_LOAD_RETURNKEY_JOB_SERVER="job_server";
    String EDIT_JOB_LOAD_RETURNKEY_JOB_TOTAL_LIST="totalList";
    String EDIT_JOB_LOAD_RETURNKEY_AUTHPASSED = "authPassed";

    /**
     * The serverlist, host-enable and RTRR start/stop groups below share their host_ and job_
     * values key for key. The serverlist group also has job_countdown, job_maxretry, job_percent,
     * job_pid and job_retry.
     */
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_AUTHPASSED = "authPassed";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_HOST_ADDR="host_addr";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_HOST_ENABLE="host_enable";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_HOST_ENTRY="host_entry";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_HOST_ID="host_id";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_HOST_LIST="host_list";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_COUNTDOWN="job_countdown";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_ENDTIME="job_endtime";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_ENTRY="job_entry";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_HOUR="job_hour";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_ID="job_id";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_LIST="job_list";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_MAXRETRY="job_maxretry";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_MDAY="job_mday";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_MINUTE="job_minute";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_NAME="job_name";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_PERCENT="job_percent";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_PID="job_pid";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_RETRY="job_retry";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_SCHEDULE="job_schedule";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_SERVER="job_server";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_START="job_start";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_STATISTIC="job_statistic";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_STATUS="job_status";
    String LOADING_JOBLIST_SERVERLIST_RETURNKEY_JOB_WDAY="job_wday";

    String GET_JOB_LIST_RETURNKEY_AUTHPASSED = "authPassed";
    String GET_JOB_LIST_RETURNKEY_DEVICE_NAME="device_name";
    /**
     * The constant's name has an F that its value "host_bindvid" lacks. Lookups use the value.
     */
    String GET_JOB_LIST_RETURNKEY_HOST_BINDFVID="host_bindvid";
    String GET_JOB_LIST_RETURNKEY_HOST_ENTRY="host_entry";
    String GET_JOB_LIST_RETURNKEY_HOST_FILESYS="host_filesys";
    String GET_JOB_LIST_RETURNKEY_HOST_ID_DEV_TYPE="host_id_dev_type";
    String GET_JOB_LIST_RETURNKEY_HOST_LIST="host_list";
    String GET_JOB_LIST_RETURNKEY_HOST_MODEL="host_model";
    String GET_JOB_LIST_RETURNKEY_HOST_PARTITION="host_partition";
    String GET_JOB_LIST_RETURNKEY_HOST_VENDER="host_vender";
    String GET_JOB_LIST_RETURNKEY_HOST_VID="host_vid";
    String GET_JOB_LIST_RETURNKEY_JOB_COUNTDOWN="job_countdown";
    String GET_JOB_LIST_RETURNKEY_JOB_ENDTIME="job_endtime";
    String GET_JOB_LIST_RETURNKEY_JOB_ENTRY="job_entry";
    String GET_JOB_LIST_RETURNKEY_JOB_HOUR="job_hour";
    String GET_JOB_LIST_RETURNKEY_JOB_ID="job_id";
    String GET_JOB_LIST_RETURNKEY_JOB_ID_DEV_TYPE="job_id_dev_type";
    String GET_JOB_LIST_RETURNKEY_JOB_LIST="job_list";
    String GET_JOB_LIST_RETURNKEY_JOB_MAXRETRY="job_maxretry";
    String GET_JOB_LIST_RETURNKEY_JOB_MDAY="job_mday";
    String GET_JOB_LIST_RETURNKEY_JOB_MINUTE="job_minute";
    String GET_JOB_LIST_RETURNKEY_JOB_NAME="job_name";
    String GET_JOB_LIST_RETURNKEY_JOB_PERCENT="job_percent";
    String GET_JOB_LIST_RETURNKEY_JOB_PID="job_pid";
    String GET_JOB_LIST_RETURNKEY_JOB_RETRY="job_retry";
    String GET_JOB_LIST_RETURNKEY_JOB_SCHEDULE="job_schedule";
    String GET_JOB_LIST_RETURNKEY_JOB_START="job_start";
    String GET_JOB_LIST_RETURNKEY_JOB_STATISTIC="job_statistic";
    String GET_JOB_LIST_RETURNKEY_JOB_STATUS="job_status";
    String GET_JOB_LIST_RETURNKEY_JOB_UUID="job_uuid";
    String GET_JOB_LIST_RETURNKEY_JOB_WDAY="job_wday";

    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_AUTHPASSED   = "authPassed";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_HOST_ADDR    ="host_addr";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_HOST_ENABLE  ="host_enable";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_HOST_ENTRY   ="host_entry";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_HOST_ID      ="host_id";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_HOST_LIST    ="host_list";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_ENDTIME  ="job_endtime";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_ENTRY    ="job_entry";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_HOUR     ="job_hour";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_ID       ="job_id";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_LIST     ="job_list";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_MDAY     ="job_mday";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_MINUTE   ="job_minute";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_NAME     ="job_name";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_SCHEDULE ="job_schedule";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_SERVER   ="job_server";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_START    ="job_start";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_STATISTIC="job_statistic";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_STATUS   ="job_status";
    String HOST_ENABLE_DISABLE_JOB_RETURNKEY_JOB_WDAY     ="job_wday";

    String RTRR_START_STOP_JOB_RETURNKEY_AUTHPASSED   = "authPassed";
    String RTRR_START_STOP_JOB_RETURNKEY_HOST_ADDR    ="host_addr";
    String RTRR_START_STOP_JOB_RETURNKEY_HOST_ENABLE  ="host_enable";
    String RTRR_START_STOP_JOB_RETURNKEY_HOST_ENTRY   ="host_entry";
    String RTRR_START_STOP_JOB_RETURNKEY_HOST_ID      ="host_id";
    String RTRR_START_STOP_JOB_RETURNKEY_HOST_LIST    ="host_list";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_ENDTIME  ="job_endtime";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_ENTRY    ="job_entry";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_HOUR     ="job_hour";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_ID       ="job_id";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_LIST     ="job_list";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_MDAY     ="job_mday";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_MINUTE   ="job_minute";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_NAME     ="job_name";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_SCHEDULE ="job_schedule";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_SERVER   ="job_server";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_START    ="job_start";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_STATISTIC="job_statistic";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_STATUS   ="job_status";
    String RTRR_START_STOP_JOB_RETURNKEY_JOB_WDAY     ="job_wday";

    
    
    /**
     * Shares its job_ and host_ values with GET_JOB_LIST, but it has no countdown, retry or
     * percent keys.
     */
    String START_STOP_JOB_RETURNKEY_AUTHPASSED = "authPassed";
    String START_STOP_JOB_RETURNKEY_DEVICE_NAME="device_name";
    String START_STOP_JOB_RETURNKEY_HOST_ENTRY="host_entry";
    String START_STOP_JOB_RETURNKEY_HOST_LIST="host_list";
    String START_STOP_JOB_RETURNKEY_HOST_MODEL="host_model";
    String START_STOP_JOB_RETURNKEY_HOST_VENDER="host_vender";
    String START_STOP_JOB_RETURNKEY_HOST_VID="host_vid";
    String START_STOP_JOB_RETURNKEY_JOB_ENTRY="job_entry";
    String START_STOP_JOB_RETURNKEY_JOB_HOUR="job_hour";
    String START_STOP_JOB_RETURNKEY_JOB_ID="job_id";
    String START_STOP_JOB_RETURNKEY_JOB_LIST="job_list";
    String START_STOP_JOB_RETURNKEY_JOB_MDAY="job_mday";
    String START_STOP_JOB_RETURNKEY_JOB_MINUTE="job_minute";
    String START_STOP_JOB_RETURNKEY_JOB_NAME="job_name";
    String START_STOP_JOB_RETURNKEY_JOB_SCHEDULE="job_schedule";
    String START_STOP_JOB_RETURNKEY_JOB_START="job_start";
    String START_STOP_JOB_RETURNKEY_JOB_STATUS="job_status";
    String START_STOP_JOB_RETURNKEY_JOB_WDAY="job_wday";
    String START_STOP_JOB_RETURNKEY_JOB_UUID="job_uuid";
    
    /**
     * Capitalised values ("EnableQuota"), unlike the lower-camel account keys after them, so they
     * cannot be swapped for ACCOUNT_QUOTA_ENABLE.
     */
    String QUOTA_ENABLE = "EnableQuota";
    String QUOTA_ENABLE_VALUE = "EnableQuotaValue";
    String QUOTA_ENABLE_SIZE = "EnableQuotaSize";
    
    String ACCOUNT_DESCRIPTION = "description";
    String ACCOUNT_EMAIL = "email";
    String ACCOUNT_QUOTA_INFO = "quotaInfo";
    String ACCOUNT_QUOTA_ENABLE = "enable";
    String ACCOUNT_QUOTA_SIZE = "quotaSize";
    String ACCOUNT_QUOTA_SETTING = "quotaSetting";
    
    String GET_CREATE_USER_INFO_RETURNKEY_VOLUME = "volume";
    String GET_CREATE_USER_INFO_RETURNKEY_VOLUME_STAT = "volumeStat";
    String GET_CREATE_USER_INFO_RETURNKEY_VOLUME_VALUE = "volumeValue";
    String GET_CREATE_USER_INFO_RETURNKEY_VOLUME_STATUS = "volumeStatus";
    String GET_CREATE_USER_INFO_RETURNKEY_VOLUMELIST = "volumeList";
    String GET_CREATE_USER_INFO_RETURNKEY_VOLUME_MNG_STATUS = "volumeMngStatus";
    String GET_CREATE_USER_INFO_RETURNKEY_VOLUME_DISKS = "volumeDisks";
    String GET_CREATE_USER_INFO_RETURNKEY_FREE_SIZE = "freeSize";
    String GET_CREATE_USER_INFO_RETURNKEY_FSTYPE = "fstype";
    String GET_CREATE_USER_INFO_RETURNKEY_QUOTA_ENABLE = "enable";
    String GET_CREATE_USER_INFO_RETURNKEY_QUOTA_SIZE = "quotaSize";
    String GET_CREATE_USER_INFO_RETURNKEY_QUOTA_INFO = "quotaInfo";
    String GET_CREATE_USER_INFO_RETURNKEY_RECYCLE_BIN_ENABLE = "recycleBinEnable";
    String GET_CREATE_USER_INFO_RETURNKEY_OWN_CONTENT = "ownContent";
    
    /**
     * The five count keys all hold "count"; each applies to the reply of its own count request.
     */
    String CHANGE_SYSTEM_CONNECTION_LOG_STATUS_RETURNKEY_AUTHPASSED = "authPassed";
    String GET_CONNECTION_LOG_DATA_COUNT_RETURNKEY_LOGGING_ENABLED = "logging_enabled";
    String GET_CONNECTION_LOG_COUNT_RETURNKEY_COUNT = "count";
    String GET_TOTAL_DATA_COUNT_RETURNKEY_COUNT = "count";
    String GET_WARNING_DATA_COUNT_RETURNKEY_COUNT = "count";
    String GET_ERROR_DATA_COUNT_RETURNKEY_COUNT = "count";
    String GET_INFORMATION_DATA_COUNT_RETURNKEY_COUNT = "count";
    
    /**
     * The filter numbers in these count templates line up with the SYSTEMMESSAGE_FILTERTYPE_
     * constants: 0 for all, 1 for information, 2 for warning, 3 for error. The connection-log
     * count also fixes filter=0. Each count template takes host, port, count and sid.
     */
    String COMMAND_GET_CONNECTION_LOG_DATA_COUNT = BASE + "sys/sysRequest.cgi?subfunc=sys_logs&connlog=1&getcount=1&filter=0&count=%d&sid=%s";
    String COMMAND_GET_TOTAL_DATA_COUNT = BASE + "sys/sysRequest.cgi?subfunc=sys_logs&eventlog=1&getcount=1&filter=0&count=%d&sid=%s";
    String COMMAND_GET_WARNING_DATA_COUNT = BASE + "sys/sysRequest.cgi?subfunc=sys_logs&eventlog=1&getcount=1&filter=2&count=%d&sid=%s";
    String COMMAND_GET_ERROR_DATA_COUNT = BASE + "sys/sysRequest.cgi?subfunc=sys_logs&eventlog=1&getcount=1&filter=3&count=%d&sid=%s";
    String COMMAND_GET_INFORMATION_DATA_COUNT = BASE + "sys/sysRequest.cgi?subfunc=sys_logs&eventlog=1&getcount=1&filter=1&count=%d&sid=%s";
    String COMMAND_GET_SYSTEM_SLEEP_SUPPORT = BASE + "sys/sysRequest.cgi?subfunc=sys_setting&sid=%s";

    
    String GET_SYSTEM_SLEEP_SUPPORT_RETURNKEY_SLEEPSUPPORT = "sleepSupport";
    
    /**
     * The two log-list templates take filter, upper, count and sid after host and port. lower=0
     * and sort=13 are fixed. Passing SYSTEMMESSAGE_FILTERTYPE_ERROR as the filter gives
     * "filter=3", the same value COMMAND_GET_ERROR_DATA_COUNT carries as fixed text.
     */
    String COMMAND_GET_SYSTEM_EVENT_LOG_LIST = BASE + "sys/sysRequest.cgi?subfunc=sys_logs&eventlog=1&getdata=1&filter=%d&lower=0&upper=%d&sort=13&count=%d&sid=%s";
    String COMMAND_GET_SYSTEM_CONNECTION_LOG_LIST = BASE + "sys/sysRequest.cgi?subfunc=sys_logs&connlog=1&getdata=1&filter=%d&lower=0&upper=%d&sort=13&count=%d&sid=%s";
    String COMMAND_CHANGE_SYSTEM_CONNECTION_LOG_STATUS = BASE + "sys/sysRequest.cgi?subfunc=sys_logs&connlog=1&change_status=1&count=%d&sid=%s";
    
    /**
     * Ints, so they fit the %d filter slot of the log-list templates directly. Passing one to a %s
     * slot would also print its decimal digits.
     */
    int SYSTEMMESSAGE_FILTERTYPE_ALL= 0;
    int SYSTEMMESSAGE_FILTERTYPE_INFO= 1;
    int SYSTEMMESSAGE_FILTERTYPE_WARNING= 2;
    int SYSTEMMESSAGE_FILTERTYPE_ERROR= 3;
    
    
    /**
     * The event and connection lists share their time, comp, ip, date, type and user values. Only
     * eventlist or connlist, desc, action, serv and res tell them apart.
     */
    String GET_SYSTEM_EVENT_LOG_LIST_RETURNKEY_EVENTLIST = "eventlist";
    String GET_SYSTEM_EVENT_LOG_LIST_RETURNKEY_COUNT = "count";
    String GET_SYSTEM_EVENT_LOG_LIST_RETURNKEY_TIME = "time";
    String GET_SYSTEM_EVENT_LOG_LIST_RETURNKEY_COMP = "comp";
    String GET_SYSTEM_EVENT_LOG_LIST_RETURNKEY_DESC = "desc";
    String GET_SYSTEM_EVENT_LOG_LIST_RETURNKEY_IP = "ip";
    String GET_SYSTEM_EVENT_LOG_LIST_RETURNKEY_DATE = "date";
    String GET_SYSTEM_EVENT_LOG_LIST_RETURNKEY_TYPE = "type";
    String GET_SYSTEM_EVENT_LOG_LIST_RETURNKEY_USER = "user";
    
    String GET_SYSTEM_CONNECTION_LOG_LIST_RETURNKEY_CONNLIST = "connlist";
    String GET_SYSTEM_CONNECTION_LOG_LIST_RETURNKEY_COUNT = "count";
    String GET_SYSTEM_CONNECTION_LOG_LIST_RETURNKEY_TIME = "time";
    String GET_SYSTEM_CONNECTION_LOG_LIST_RETURNKEY_COMP = "comp";
    String GET_SYSTEM_CONNECTION_LOG_LIST_RETURNKEY_TYPE = "type";
    String GET_SYSTEM_CONNECTION_LOG_LIST_RETURNKEY_IP = "ip";
    String GET_SYSTEM_CONNECTION_LOG_LIST_RETURNKEY_DATE = "date";
    String GET_SYSTEM_CONNECTION_LOG_LIST_RETURNKEY_ACTION = "action";
    String GET_SYSTEM_CONNECTION_LOG_LIST_RETURNKEY_USER = "user";
    String GET_SYSTEM_CONNECTION_LOG_LIST_RETURNKEY_SERV = "serv";
    String GET_SYSTEM_CONNECTION_LOG_LIST_RETURNKEY_RES = "res";
    
    /**
     * Disconnect-and-block takes ip, b_duration, pid, count and sid. The add-to-block-list
     * template drops kick and pid, and the plain disconnect drops ip and b_duration with
     * subfunc=none. Each template combines a different subset of the same parameters.
     */
    String COMMAND_DISCONNECT_CONNECTION_AND_BLOCK_IP = BASE + "misc/misc_action.cgi?func=ip_filter&subfunc=add_ip&ip=%s&kick=1&b_duration=%d&pid=%d&count=%d&sid=%s";
    String COMMAND_BLOCK_LIST= BASE + "sys/sysRequest.cgi?subfunc=security&action=get_deny_list&count=%d&sid=%s";
    String COMMAND_ADD_TO_THE_BLOCK_LIST = BASE + "misc/misc_action.cgi?func=ip_filter&subfunc=add_ip&ip=%s&b_duration=%d&count=%d&sid=%s";
    String COMMAND_DISCONNECT_A_CONNECTION = BASE + "misc/misc_action.cgi?func=ip_filter&subfunc=none&kick=1&pid=%d&count=%d&sid=%s";

    /**
     * The upper-case "IP" key matches SECURTY_LEVEL_SET_TO_ALLOW_OR_DENY_CONNECTION_IP but not the
     * lower-case "ip" used by the log and online-user keys.
     */
    String BLOCK_LIST_RETURNKEY_IP = "IP";
    String BLOCK_LIST_RETURNKEY_REMAININGTIME = "remainingTime";
    String BLOCK_LIST_RETURNKEY_RESULT = "result";
    String BLOCK_LIST_RETURNKEY_TYPE = "type";

    String SECURTY_LEVEL_RESULTSET = "ResultSet"; 
    String SECURTY_LEVEL_TYPE = "type";
    String SECURTY_LEVEL_SET_TO_ALLOW_OR_DENY_CONNECTION_IP = "IP";
    String SECURTY_LEVEL_SET_TO_ALLOW_OR_DENY_CONNECTION_TYPE = "type";
    
    String GET_USER_SUPPORT_ACL = "supportACL";
    String GET_USER_TRUST_DOMAIN = "trustedDomain";
    String GET_USER_TRUST_DOMAIN_TRUSTED = "trusted";
    String GET_USER_ACL_ENABLED = "ACLEnabled";
    
    String GET_USER_TRUST_DOMAIN_ITEMS = "domain";
    String GET_USER_TRUST_DOMAIN_NETBIOS = "netbios";
    String GET_USER_TRUST_DOMAIN_ENABLE = "enable";
    String GET_USER_TRUST_DOMAIN_COUNT = "count";
    String GET_USER_HOMEVOLUME = "UserHomeVolume";
    String GET_USER_HOMEENABLED = "UserHomeEnabled";
    
    /**
     * "QuotaSize" is capitalised while its neighbours are lower case, so it must be written
     * exactly for a lookup to match.
     */
    String GET_USER_LIST_USER_NAME = "username";
    String GET_USER_LIST_FULLNAME = "fullname";
    String GET_USER_LIST_DESCRIPTION = "description";
    String GET_USER_LIST_EMAIL = "email";
    String GET_USER_LIST_QUOTA_SIZE = "QuotaSize";
    String GET_USER_LIST_RETURNKEY_USER = "user";
    String GET_USER_LIST_COUNT = "count";
    String DISK_USAGE_RETURNKEY_DISKINFO = "diskinfo";
    String DISK_USAGE_RETURNKEY_FOLDER_ELEMENT = "folder_element";
    String DISK_USAGE_RETURNKEY_FOUND_QUOTA = "found_quota";
    String DISK_USAGE_RETURNKEY_FREE_SIZE = "free_size";
    String DISK_USAGE_RETURNKEY_OTHERS_SIZE = "others_size";
    String DISK_USAGE_RETURNKEY_TOTAL_SIZE = "total_size";
    String DISK_USAGE_RETURNKEY_USED_SIZE = "used_size";
    String DISK_USAGE_RETURNKEY_POOL_OWNER = "pool_owner";
    String DISK_USAGE_RETURNKEY_POOL_ID_LIST = "poolIDList";
    String DISK_USAGE_RETURNKEY_POOL_STATUS = "pool_status";
    String DISK_USAGE_RETURNKEY_ROW = "row";
    String DISK_USAGE_RETURNKEY_POOLID = "poolID";
    String DISK_USAGE_RETURNKEY_POOLIST = "poolList";
    String DISK_USAGE_RETURNKEY_STORAGE_V2 = "storage_v2";
    String DISK_USAGE_RETURNKEY_SHARENAME = "sharename";
    String DISK_USAGE_RETURNKEY_VOLUME_INFO = "Volume_Info";
    String DISK_USAGE_RETURNKEY_VOLUME_TYPE = "volume_type";
    String DISK_USAGE_RETURNKEY_VOL_LABEL = "vol_label";
    String DISK_USAGE_RETURNKEY_VOL_NO = "vol_no";
    String DISK_USAGE_RETURNKEY_FREE_SIZE_BYTES = "freesize_bytes";
    String DISK_USAGE_RETURNKEY_VOLUME = "volume";
    String DISK_USAGE_RETURNKEY_VOLUMESTAT = "volumeStat";
    String DISK_USAGE_RETURNKEY_VOLUMEVALUE = "volumeValue";
    String DISK_USAGE_RETURNKEY_VOLUMELABEL = "volumeLabel";

    String DISK_USAGE_RETURNKEY_VOLUMEDISKS = "volumeDisks";
    String DISK_USAGE_RETURNKEY_VOLUMEFSTYPE = "fstype";
    String DISK_USAGE_RETURNKEY_VOLUMESTATUS = "volumeStatus";
    
    /**
     * This constant and DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_ROW both hold "row". So do
     * DISK_USAGE_RETURNKEY_ROW and the Volume_Info, volume_type, vol_label and vol_no pairs.
     */
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_ROW = "row";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_ALLOCATED_BYTES = "allocated_bytes";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_CAPACITY_BYTES = "capacity_bytes";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_FREESIZE_BYTES = "freesize_bytes";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_LV_TYPE = "lv_type";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_POOL_ALLOCATED = "pool_allocated";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_POOL_AVAILABLE = "pool_available";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_POOL_CAPACITY = "pool_capacity";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_POOL_FREESIZE = "pool_freesize";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_POOL_INFO = "pool_info";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_POOL_STATUS = "pool_status";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_POOL_THRESHOLD = "pool_threshold";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_POOL_USED = "pool_used";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_ROW = "row";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_TP_METADATA_SIZE = "tp_metadata_size";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_VOLUME_INFO = "Volume_Info";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_VOLUME_TYPE = "volume_type";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_VOL_ALLOCATING = "vol_allocating";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_VOL_LABEL = "vol_label";
    String DISK_USAGE_GET_POOL_INFO_BY_POOL_ID_RETURNKEY_VOL_NO = "vol_no";
    
    String SHARED_FOLDER_UNLOCK_RETURNKEY_RESULT = "result";
    String SHARED_FOLDER_UNLOCK_RETURNKEY_GQMASTER = "gqMaster";
    
    /**
     * The volume keys in this group repeat the volume-list names used by the create-share and
     * create-user replies. The comment, hidden, oplock and recycle keys are specific to share
     * properties.
     */
    String SHARE_FOLDER_PROPERTY = "shareProperty" ;
    String SHARE_FOLDER_PROPERTY_SHARENAME = "shareName" ;
    String SHARE_FOLDER_PROPERTY_SHARE_VOLUME_LIST="volumeList" ;
    String SHARE_FOLDER_PROPERTY_SHARE_VOLUME_STAT="volumeStat" ;
    String SHARE_FOLDER_PROPERTY_SHARE_VOLUME_VALUE = "volumeValue" ;
    String SHARE_FOLDER_PROPERTY_SHARE_VOLUME_LABEL="volumeLabel" ;
    String SHARE_FOLDER_PROPERTY_SHARE_VOLUME_FREE_SIZE = "freeSize" ;
    String SHARE_FOLDER_PROPERTY_SHARE_VOLUME_DISKS="volumeDisks" ;
    String SHARE_FOLDER_PROPERTY_SHARE_VOLUME_FSTYPE = "fstype" ;
    String SHARE_FOLDER_PROPERTY_SHARE_VOLUME_STATUS = "volumeStatus" ;
    String SHARE_FOLDER_PROPERTY_SHARE_VOLUME_MNG_STATUS = "volumeMngStatus" ;
    String SHARE_FOLDER_PROPERTY_SHARE_COMMENT = "comment";
    String SHARE_FOLDER_PROPERTY_SHARE_HIDDEN = "hidden";
    String SHARE_FOLDER_PROPERTY_SHARE_VAL = "val";
    String SHARE_FOLDER_PROPERTY_SHARE_FTPWONLY = "ftp_wonly";
    String SHARE_FOLDER_PROPERTY_SHARE_OPLOCK = "oplocks";
    String SHARE_FOLDER_PROPERTY_SHARE_PATH = "path";
    String SHARE_FOLDER_PROPERTY_SHARE_SELECTVOL = "selectedVol";
    String SHARE_FOLDER_PROPERTY_SHARE_VOLUME = "volume";
    String SHARE_FOLDER_PROPERTY_SHARE_RECYCLE_BIN_ENABLE = "recycleBinEnable";
    String SHARE_FOLDER_PROPERTY_SHARE_RECYCLE_ADMIN_ONLY = "recycleAdministratorsOnly";
    String SHARE_FOLDER_PROPERTY_SHARE_RECYCLE_PERSHARE = "recyclePerShare";
    
    String GET_USER_GROUP = "group";
    String GET_USER_GROUP_INFO_COUNT = "count";
    
    String GET_HOSTNAME_AND_EXTERNAL_IP_ADDRESS_RETURNKEY_LOCAL_IP = "local_ip";
    String GET_HOSTNAME_AND_EXTERNAL_IP_ADDRESS_RETURNKEY_MYCLOUDNAS_HN = "mycloudnas_hn";
    String GET_HOSTNAME_AND_EXTERNAL_IP_ADDRESS_RETURNKEY_STATUS = "status";
    String GET_HOSTNAME_AND_EXTERNAL_IP_ADDRESS_RETURNKEY_DDNS_HN = "ddns_hn";
    String GET_HOSTNAME_AND_EXTERNAL_IP_ADDRESS_RETURNKEY_EXTERNAL_IP = "external_ip";
    
    /**
     * Nothing in the list templates uses this length. Their from and to slots take whatever ints
     * the caller passes.
     */
    int BITTORRENT_LIST_DEFAULT_LIST_LENGTH = 10;
    /**
     * The arguments are host, port, status, _dc, sid, from and to, all but status and sid as %d.
     * It is the same string as COMMAND_BITTORRENT_STATISTIC_SUMMARY, so list and summary requests
     * differ only in the values passed.
     */
    String COMMAND_BITTORRENT_LIST = BASE + "Qdownload/DS_Get_List.cgi?status=%s&type=bt&ver=2.0&_dc=%d&sid=%s&from=%d&to=%d"; 
    /**
     * The values are shaped for the status=%s slot of the list templates. The http_ftp group
     * further down holds the same five strings.
     */
    String BITTORRENT_STATUS_ALL = "all";
    String BITTORRENT_STATUS_DOWNLOADING = "downloading";
    String BITTORRENT_STATUS_COMPLETED = "completed";
    String BITTORRENT_STATUS_ACTIVE = "active";
    String BITTORRENT_STATUS_INACTIVE = "inactive";
    /**
     * Several task states contain spaces ("downloading metadata", "checking files", "queued for
     * checking"). A comparison must use the whole string, spaces included.
     */
    String BITTORRENT_TASKSTATUS_UNKNOWN = "unknown";
    String BITTORRENT_TASKSTATUS_WAITING = "waiting";
    String BITTORRENT_TASKSTATUS_DOWNLOADING = "downloading";
    String BITTORRENT_TASKSTATUS_SEEDING = "seeding";
    String BITTORRENT_TASKSTATUS_FINISHED = "finished";
    String BITTORRENT_TASKSTATUS_DOWNLOADING_METADATA = "downloading metadata";
    String BITTORRENT_TASKSTATUS_ALLOCATING = "allocating";
    String BITTORRENT_TASKSTATUS_CHECKING_FILES = "checking files";
    String BITTORRENT_TASKSTATUS_QUEUED_FOR_CHECKING = "queued for checking"; 
    
    String BITTORRENT_LIST_RETURNKEY_TOTAL = "Total";
    String BITTORRENT_LIST_RETURNKEY_TASK_LIST = "Task_List";
    String BITTORRENT_LIST_RETURNKEY_ID = "ID";
    String BITTORRENT_LIST_RETURNKEY_NAME = "Name";
    String BITTORRENT_LIST_RETURNKEY_STATUS = "Status";
    String BITTORRENT_LIST_RETURNKEY_IS_PAUSED = "Is_Paused";
    String BITTORRENT_LIST_RETURNKEY_TOTAL_WANTED = "Total_Wanted";
    String BITTORRENT_LIST_RETURNKEY_TOTAL_WANTED_DONE = "Total_Wanted_Done";
    String BITTORRENT_LIST_RETURNKEY_MOVE_FOLDER = "Move_Folder";
    String BITTORRENT_LIST_RETURNKEY_SIZE = "Size";
    String BITTORRENT_LIST_RETURNKEY_TIME_LEFT = "Time_Left";
    String BITTORRENT_LIST_RETURNKEY_DL_RATE = "DL_Rate";
    String BITTORRENT_LIST_RETURNKEY_UL_RATE = "UL_Rate";
    String BITTORRENT_LIST_RETURNKEY_SEED = "Seed";
    String BITTORRENT_LIST_RETURNKEY_PEER = "Peer";
    String BITTORRENT_LIST_RETURNKEY_PROGRESS = "Progress";
    String BITTORRENT_LIST_RETURNKEY_START_TIME = "Start_Time";
    String BITTORRENT_LIST_RETURNKEY_FINISH_TIME = "Finish_Time";
    String BITTORRENT_LIST_RETURNKEY_QUEUE_POSITION = "Queue_Position";
    String BITTORRENT_LIST_RETURNKEY_CURRENT_TRACKER = "Current_Tracker";
    String BITTORRENT_LIST_RETURNKEY_ANNOUNCE_INTERVAL = "Announce_Interval";
    String BITTORRENT_LIST_RETURNKEY_ALL_TIME_UPLOAD = "All_Time_Upload";
    String BITTORRENT_LIST_RETURNKEY_ALL_TIME_DOWNLOAD = "All_Time_Download";
    String BITTORRENT_LIST_RETURNKEY_ERRCODE = "Errcode";
    String BITTORRENT_LIST_RETURNKEY_ERRMSG = "Errmsg";
    String BITTORRENT_LIST_RETURNKEY_RESULT = "Result";
    
    /**
     * Result values are lower case ("success", "failure") and are compared exactly. The resume,
     * pause and delete groups repeat them.
     */
    String BITTORRENT_LIST_RESULT_SUCCESS= "success";
    String BITTORRENT_LIST_RESULT_FAILURE = "failure";
    
    String COMMAND_BITTORRENT_STATISTIC_SUMMARY = BASE + "Qdownload/DS_Get_List.cgi?status=%s&type=bt&ver=2.0&_dc=%d&sid=%s&from=%d&to=%d"; 

    
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_TOTAL = "Total";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_STATUS = "Status";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_IS_PAUSED = "Is_Paused";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_DL_RATE = "DL_Rate";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_UL_RATE = "UL_Rate";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_ERRCODE = "Errcode";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_ERRMSG = "Errmsg";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_RESULT = "Result";
    /**
     * The summary adds lower-case aggregate keys beside the capitalised per-task ones reused from
     * the list reply.
     */
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_UPLOADINGSPEED = "uploadingspeed";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_DOWNLOADINGSPEED = "downloadingspeed";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_ALLCOUNT = "allcount";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_ACTIVECOUNT = "activecount";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_DOWNLOADINGCOUNT = "downloadingcount";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_INACTIVECOUNT = "inactivecount";
    String BITTORRENT_STATISTIC_SUMMARY_RETURNKEY_COMPLETEDCOUNT = "completedcount";
    
    String BITTORRENT_STATISTIC_SUMMARY_RESULT_SUCCESS= "success";
    String BITTORRENT_STATISTIC_SUMMARY_RESULT_FAILURE = "failure";

    /**
     * Resume and pause take task_id, _dc and sid, with ver=2.0 fixed at the end. Delete adds
     * delete_file as a %d right after task_id, giving task_id, delete_file, _dc, sid.
     */
    String COMMAND_BT_RESUME_TASK = BASE + "Qdownload/DS_Task_Option.cgi?task_id=%d&todo=resume&type=bt&_dc=%d&sid=%s&ver=2.0";
    
    String BT_RESUME_TASK_RESULT_SUCCESS = "success";
    String BT_RESUME_TASK_RESULT_FAILURE = "failure";
    
    String BT_RESUME_TASK_RETURNKEY_ERRCODE = "Errcode";
    String BT_RESUME_TASK_RETURNKEY_ERRMSG = "Errmsg";
    String BT_RESUME_TASK_RETURNKEY_RESULT = "Result";
    
    String COMMAND_BT_PAUSE_TASK = BASE + "Qdownload/DS_Task_Option.cgi?task_id=%d&todo=pause&type=bt&_dc=%d&sid=%s&ver=2.0";
    String BT_PAUSE_TASK_RESULT_SUCCESS = "success";
    String BT_PAUSE_TASK_RESULT_FAILURE = "failure";
    
    String BT_PAUSE_TASK_RETURNKEY_ERRCODE = "Errcode";
    String BT_PAUSE_TASK_RETURNKEY_ERRMSG = "Errmsg";
    String BT_PAUSE_TASK_RETURNKEY_RESULT = "Result";
    
    String COMMAND_BT_DELETE_TASK= BASE + "Qdownload/DS_Task_Option.cgi?task_id=%d&todo=delete&delete_file=%d&type=bt&_dc=%d&sid=%s&ver=2.0";
    
    String BT_DELETE_TASK_RESULT_SUCCESS = "success";
    String BT_DELETE_TASK_RESULT_FAILURE = "failure";
    
    String BT_DELETE_TASK_RETURNKEY_ERRCODE = "Errcode";
    String BT_DELETE_TASK_RETURNKEY_ERRMSG = "Errmsg";
    String BT_DELETE_TASK_RETURNKEY_RESULT = "Result";


//    ////////////////////////////Http/ftp/RapidShare///////////////////////////////
    int HTTP_FTP_RAPIDSHARE_LIST_DEFAULT_LIST_LENGTH = 10;

    /* define HTTP_FTP_RapidShare task state*/
    int HTTP_FTP_TASK_STATE_UNKNOWN = 0;
    /**
     * The int states and the TASKSTATUS strings below list their members in different orders:
     * FINISHED is 3 and STOPPED is 4 here, while "stopped" comes before "finished" there. Mapping
     * between them must go by name, not by position.
     */
    int HTTP_FTP_TASK_STATE_QUEUED = 1;
    int HTTP_FTP_TASK_STATE_DOWNLOADING = 2;
    int HTTP_FTP_TASK_STATE_FINISHED = 3;
    int HTTP_FTP_TASK_STATE_STOPPED = 4;

    String HTTP_FTP_RAPIDSHARE_STATUS_ALL = "all";
    String HTTP_FTP_RAPIDSHARE_STATUS_DOWNLOADING = "downloading";
    String HTTP_FTP_RAPIDSHARE_STATUS_COMPLETED = "completed";
    String HTTP_FTP_RAPIDSHARE_STATUS_ACTIVE = "active";
    String HTTP_FTP_RAPIDSHARE_STATUS_INACTIVE = "inactive";

    String HTTP_FTP_RAPIDSHARE_TASKSTATUS_UNKNOWN = "unknown";
    String HTTP_FTP_RAPIDSHARE_TASKSTATUS_QUEUED = "queued";
    String HTTP_FTP_RAPIDSHARE_TASKSTATUS_DOWNLOADING = "downloading";
    String HTTP_FTP_RAPIDSHARE_TASKSTATUS_STOPPED = "stopped";
    String HTTP_FTP_RAPIDSHARE_TASKSTATUS_FINISHED = "finished";

    /**
     * Same slots and order as the BitTorrent list but with type=http_ftp. The statistic-summary
     * template below is the identical string.
     */
    String COMMAND_HTTP_FTP_RAPIDSHARE_LIST = BASE + "Qdownload/DS_Get_List.cgi?status=%s&type=http_ftp&ver=2.0&_dc=%d&sid=%s&from=%d&to=%d";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_TOTAL = "Total";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_TASK_LIST = "Task_List";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_ID = "ID";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_NAME = "Name";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_TYPE = "Type";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_STATUS = "Status";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_IS_PAUSED = "Is_Paused";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_MOVE_FOLDER = "Move_Folder";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_SIZE = "Size";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_TIME_LEFT = "Time_Left";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_DL_RATE = "DL_Rate";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_PROGRESS = "Progress";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_START_TIME = "Start_Time";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_FINISH_TIME = "Finish_Time";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_ERRCODE = "Errcode";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_ERRMSG = "Errmsg";
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_RESULT = "Result";
    /**
     * Downloaded is present only in the http_ftp list keys; the BitTorrent list uses
     * Total_Wanted_Done instead.
     */
    String HTTP_FTP_RAPIDSHARE_LIST_RETURNKEY_DOWNLOADED = "Downloaded";

    String HTTP_FTP_RAPIDSHARE_LIST_RESULT_SUCCESS= "success";
    String HTTP_FTP_RAPIDSHARE_LIST_RESULT_FAILURE = "failure";

    String COMMAND_HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY = BASE + "Qdownload/DS_Get_List.cgi?status=%s&type=http_ftp&ver=2.0&_dc=%d&sid=%s&from=%d&to=%d";
    String HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY_RETURNKEY_TOTAL = "Total";
    String HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY_RETURNKEY_IS_PAUSED = "Is_Paused";
    String HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY_RETURNKEY_DL_RATE = "DL_Rate";
    String HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY_RETURNKEY_ERRCODE = "Errcode";
    String HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY_RETURNKEY_ERRMSG = "Errmsg";
    String HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY_RETURNKEY_RESULT = "Result";
    String HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY_RETURNKEY_DOWNLOADINGSPEED = "downloadingspeed";
    String HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY_RETURNKEY_DOWNLOADINGCOUNT = "downloadingcount";
    String HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY_RETURNKEY_COMPLETEDCOUNT = "completedcount";
    /**
     * The http_ftp summary has pausecount but no active, inactive or all counts, and no upload
     * speed.
     */
    String HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY_RETURNKEY_PAUSECOUNT = "pausecount";

    String HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY_RESULT_SUCCESS= "success";
    String HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY_RESULT_FAILURE = "failure";

    /**
     * The http_ftp resume, pause and delete templates mirror the BitTorrent ones slot for slot
     * with type=http_ftp. Delete takes task_id, delete_file, _dc and sid.
     */
    String COMMAND_HTTP_FTP_RAPIDSHARE_RESUME_TASK = BASE + "Qdownload/DS_Task_Option.cgi?task_id=%d&todo=resume&type=http_ftp&_dc=%d&sid=%s&ver=2.0";
    String HTTP_FTP_RAPIDSHARE_RESUME_TASK_RESULT_SUCCESS = "success";
    String HTTP_FTP_RAPIDSHARE_RESUME_TASK_RESULT_FAILURE = "failure";

    String HTTP_FTP_RAPIDSHARE_RESUME_TASK_RETURNKEY_ERRCODE = "Errcode";
    String HTTP_FTP_RAPIDSHARE_RESUME_TASK_RETURNKEY_ERRMSG = "Errmsg";
    String HTTP_FTP_RAPIDSHARE_RESUME_TASK_RETURNKEY_RESULT = "Result";

    String COMMAND_HTTP_FTP_RAPIDSHARE_PAUSE_TASK = BASE + "Qdownload/DS_Task_Option.cgi?task_id=%d&todo=pause&type=http_ftp&_dc=%d&sid=%s&ver=2.0";
    String HTTP_FTP_RAPIDSHARE_PAUSE_TASK_RESULT_SUCCESS = "success";
    String HTTP_FTP_RAPIDSHARE_PAUSE_TASK_RESULT_FAILURE = "failure";

    String HTTP_FTP_RAPIDSHARE_PAUSE_TASK_RETURNKEY_ERRCODE = "Errcode";
    String HTTP_FTP_RAPIDSHARE_PAUSE_TASK_RETURNKEY_ERRMSG = "Errmsg";
    String HTTP_FTP_RAPIDSHARE_PAUSE_TASK_RETURNKEY_RESULT = "Result";

    String COMMAND_HTTP_FTP_RAPIDSHARE_DELETE_TASK= BASE + "Qdownload/DS_Task_Option.cgi?task_id=%d&todo=delete&delete_file=%d&type=http_ftp&_dc=%d&sid=%s&ver=2.0";
    String HTTP_FTP_RAPIDSHARE_DELETE_TASK_RESULT_SUCCESS = "success";
    String HTTP_FTP_RAPIDSHARE_DELETE_TASK_RESULT_FAILURE = "failure";

    String HTTP_FTP_RAPIDSHARE_DELETE_TASK_RETURNKEY_ERRCODE = "Errcode";
    String HTTP_FTP_RAPIDSHARE_DELETE_TASK_RETURNKEY_ERRMSG = "Errmsg";
    String HTTP_FTP_RAPIDSHARE_DELETE_TASK_RETURNKEY_RESULT = "Result";

     //////////////////////////Check Download Station Version 2.0/////////////////////
    String COMMAND_CHECK_DOWNLOAD_STATION_VER20 = BASE + "Qdownload/cfg.cgi?type=getdsver&ver=2.0";

    /**
     * The version check above has no sid slot and takes only host and port. Its reply carries
     * Version and Result, and "success" is compared exactly.
     */
    String CHECK_DOWNLOAD_STATION_VER20_VERSION = "Version";
    String CHECK_DOWNLOAD_STATION_VER20_RESULT = "Result";
    String CHECK_DOWNLOAD_STATION_VER20_SUCCESS = "success";

/////////////////////////////////////////////////////////////////////////////////////////

    String CHECK_USERNAME_RETURN = "return";

    /**
     * Built on BASE_FOR_TAS, so these three resolve under /apps/ with a .php script. Each takes
     * host, port and sid, and the action value is fixed text.
     */
    String COMMAND_QUERY_ANDROID_STATION_STATUS = BASE_FOR_TAS +"android/AS.php?action=get_settings&sid=%s";
    String COMMAND_DISABLE_ANDROID_STATION_STATUS = BASE_FOR_TAS +"android/AS.php?action=disable_as&sid=%s";
    String COMMAND_RESTART_ANDROID_STATION_STATUS = BASE_FOR_TAS +"android/AS.php?action=restart&sid=%s";
    /**
     * A plain "ret_code" key, unlike the "Result" and "authPassed" status keys of the CGI replies.
     */
    String ANDROID_STATION_STATUS_RETURNKEY_RET_CODE = "ret_code";
    String ANDROID_STATION_STATUS_RETURNKEY_AS_SHARE = "as_share";
    String ANDROID_STATION_STATUS_RETURNKEY_DPI = "dpi";
    String ANDROID_STATION_STATUS_RETURNKEY_RESOLUTION = "resolution";
    String ANDROID_STATION_STATUS_RETURNKEY_ENABLE = "enable";
    String ANDROID_STATION_STATUS_RETURNKEY_ENABLE_AS_SHARE = "enable_as_share";
    
    /**
     * The argument order differs from COMMAND_GET_DOMAIN_USER_LIST. Here domain and netbios come
     * right after count, giving sid, count, domain, netbios, filter, upper. The user list has them
     * last.
     */
    String COMMAND_GET_GROUP_DOMAINGROUP_INFO = BASE + "priv/privRequest.cgi?subfunc=group&sid=%s&count=%d&getdata=1&type=1&domain=%s&netbios=%s&refresh=0&filter=%s&lower=0&upper=%d&sort=13";
    /**
     * Holds the same "newVersion" value as GET_NEW_FIRMWARE_VERSION_RETURN_KEY_NEW_VERSION.
     */
    String CHECK_BETA_USER_RETURN_KEY_NEW_VERSION = "newVersion";
    String CHECK_BETA_USER_RETURN_KEY_AGREE_BETA = "agree_beta";
    
    String GET_NEW_FIRMWARE_VERSION_RETURN_KEY_TYPE ="type";
    String GET_NEW_FIRMWARE_VERSION_RETURN_KEY_BETA ="beta";
    String GET_NEW_FIRMWARE_VERSION_RETURN_KEY_OWNCONTENT ="ownContent";
    /**
     * "Build" and "Patch" are capitalised here but lower case among the UPDATE_FIRMWARE_VERSION
     * keys. A case-sensitive lookup treats each pair as different fields.
     */
    String GET_NEW_FIRMWARE_VERSION_RETURN_KEY_BUILD ="Build";
    String GET_NEW_FIRMWARE_VERSION_RETURN_KEY_FUNC ="func";
    String GET_NEW_FIRMWARE_VERSION_RETURN_KEY_NEW_VERSION ="newVersion";
    String GET_NEW_FIRMWARE_VERSION_RETURN_KEY_LIVE_UPDATE_STATUS ="liveUpdateStatus";
    String GET_NEW_FIRMWARE_VERSION_RETURN_KEY_NEW_FEATURE_URL ="new_feature_url";
    String GET_NEW_FIRMWARE_VERSION_RETURN_KEY_UPDATE_INFO_URL ="update_info_url";
    String GET_NEW_FIRMWARE_VERSION_RETURN_KEY_OFFICIAL ="official";
    String GET_NEW_FIRMWARE_VERSION_RETURN_KEY_VERSION_POSTFIX="version_postfix";
    String GET_NEW_FIRMWARE_VERSION_RETURN_KEY_PATCH ="Patch";
    
    /**
     * These four values are the RETURN_KEY values "newVersion" and "version_postfix" with
     * "official_" or "beta_" in front. They are spelled out separately, so they stay in step with
     * those keys only if both are edited together.
     */
    String GET_NEW_FIRMWARE_VERSION_KEY_OFFICIAL_NEW_VERSION ="official_newVersion";
    String GET_NEW_FIRMWARE_VERSION_KEY_OFFICIAL_VERSION_POSTFIX="official_version_postfix";
    String GET_NEW_FIRMWARE_VERSION_KEY_BETA_NEW_VERSION ="beta_newVersion";
    String GET_NEW_FIRMWARE_VERSION_KEY_BETA_VERSION_POSTFIX ="beta_version_postfix";
	
}
