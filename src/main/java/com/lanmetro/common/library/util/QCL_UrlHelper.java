package com.lanmetro.common.library.util;

/**
 * Help pages the app links to. The site is a setting (system property
 * "lmcommon.help.site"), by default the app's help site.
 */
public class QCL_UrlHelper {
    static final String HELP_SITE_PROPERTY = "lmcommon.help.site";
    static final String DEFAULT_HELP_SITE = "https://help.example.com";

    static String site() {
        return System.getProperty(HELP_SITE_PROPERTY, DEFAULT_HELP_SITE);
    }

    public static String getQidBiometricLoginFAQLink() {
        return site() + "/faq/qid-biometric-login";
    }

    public static String getBiometricAuthLoginWhatsNewsLink() {
        return site() + "/whats-new/biometric-login";
    }
}
