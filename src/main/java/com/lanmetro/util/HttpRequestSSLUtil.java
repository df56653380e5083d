package com.lanmetro.util;

import android.content.Context;

import com.lanmetro.cerificate.CertificateHelper;
import com.lanmetro.debugtools.DebugLog;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS of a connection to one saved server (by its uniqueID). A certificate the system trusts is
 * accepted as always. Otherwise (a device's own certificate) it is accepted when it is the one
 * the user accepted before for this server, or, while none is remembered for the server, when
 * the user allows it now (certificatePass) or the server is whitelisted; then it is remembered
 * for the server. Any other certificate is refused. The host name is checked by the system unless
 * the certificate was accepted for the server, or the verifier state is VERIFIER_ALLOW_ALL.
 */
public class HttpRequestSSLUtil {
    public static final int VERIFIER_ALLOW_ALL = 0;
    public static final int VERIFIER_DEFAULT = 1;

    private final Context context;
    private final String serverId;
    private final boolean certificatePass;
    private int verifierState = VERIFIER_DEFAULT;
    private volatile boolean acceptedForServer = false;

    public HttpRequestSSLUtil(Context context, String serverId, boolean certificatePass) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.serverId = serverId != null ? serverId : "";
        this.certificatePass = certificatePass;
    }

    public void setVerifierState(int state) {
        this.verifierState = state;
    }

    public void setConnectionInfo(HttpsURLConnection connection) throws Exception {
        if (connection == null) {
            return;
        }
        X509TrustManager system = systemTrustManager();
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{new ServerTrustManager(system)}, new SecureRandom());
        connection.setSSLSocketFactory(sslContext.getSocketFactory());
        HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        connection.setHostnameVerifier((hostname, session) ->
                verifierState == VERIFIER_ALLOW_ALL || acceptedForServer || defaultVerifier.verify(hostname, session));
    }

    private static X509TrustManager systemTrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("no system trust manager");
    }

    private class ServerTrustManager implements X509TrustManager {
        private final X509TrustManager system;

        ServerTrustManager(X509TrustManager system) {
            this.system = system;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            system.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                system.checkServerTrusted(chain, authType);
                acceptedForServer = false;
                return;
            } catch (CertificateException notTrusted) {
                if (chain == null || chain.length == 0) {
                    throw notTrusted;
                }
                X509Certificate leaf = chain[0];
                if (CertificateHelper.isSavedCertification(serverId, leaf, context)) {
                    acceptedForServer = true;
                    return;
                }
                if ((certificatePass || CertificateHelper.isInWhiteList(serverId))
                        && !CertificateHelper.hasSavedCertification(serverId, context)) {
                    CertificateHelper.saveCertification(serverId, leaf, context);
                    acceptedForServer = true;
                    return;
                }
                DebugLog.log("HttpRequestSSLUtil: certificate of " + serverId + " refused");
                throw notTrusted;
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return system.getAcceptedIssuers();
        }
    }
}
