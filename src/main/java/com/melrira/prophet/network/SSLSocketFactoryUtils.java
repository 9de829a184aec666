/*
 * Builds an SSL socket factory and its matching trust manager. A certificate read from the app's
 * assets goes into an in-memory keystore, and the platform trust manager built from that keystore
 * verifies the chain. A wrapper then also requires a subject CN equal to the common-name constant
 * and an issuer O equal to the issuer-organization constant. Both objects are returned together in
 * SSLData. If any step throws, the exception is printed and SSLData comes back with null fields,
 * so callers have to check for null.
 */
package com.melrira.prophet.network;

import com.melrira.framework.base.BaseApp;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketFactoryUtils {

    private SSLSocketFactoryUtils() {
        super();
    }

    /**
     * Holds the factory together with the same trust manager its SSL context was initialised with,
     * so the two can be handed on as a consistent pair.
     */
    static class SSLData {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    private static final String PHICOMM_COMMON_NAME = "*.phicomm.com";
    private static final String ISSUE_COMPANY_NAME = "Symantec Corporation";
    private static final String SSL_NAME = "phicomm_com.crt";

    public static SSLData getSSLData() {
        final SSLData data = new SSLData();
        try {
            InputStream inputStream = BaseApp.context().getApplicationContext().getAssets().open(SSL_NAME);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate certificate = certificateFactory.generateCertificate(inputStream);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments creates an empty keystore; setCertificateEntry would
            // throw on one that was never loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry(SSL_NAME, certificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            X509TrustManager keyStoreManager = null;
            // Only the first X509TrustManager is used. If none exists, the IllegalStateException
            // is caught below like any other failure.
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    keyStoreManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (keyStoreManager == null) {
                throw new IllegalStateException("no X509TrustManager available");
            }
            final X509TrustManager certificateTrustManager = keyStoreManager;
            X509TrustManager[] trustManagers = {
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            // Chain validation against the asset certificate runs first, so the
                            // name checks below only see chains that already passed it.
                            certificateTrustManager.checkServerTrusted(chain, authType);
                            boolean cnFlag = false;
                            boolean orgFlag = false;
                            // The two flags accumulate over the whole chain, so CN and O may match
                            // on different certificates. For example, a leaf with the right CN
                            // whose issuer field has the right O passes.
                            for (X509Certificate certificate : chain) {
                                String subjectName = certificate.getSubjectX500Principal().getName();
                                String[] subjectParts = subjectName.split(",");
                                for (String part : subjectParts) {
                                    // A comma-separated part counts only if it starts with the
                                    // exact prefix and the rest equals the constant exactly,
                                    // including case.
                                    if (part.startsWith("CN=") && part.substring(3).equals(PHICOMM_COMMON_NAME)) {
                                        cnFlag = true;
                                    }
                                }
                                String issuerName = certificate.getIssuerDN().getName();
                                String[] issuers = issuerName.split(",");
                                for (String issuer : issuers) {
                                    if (issuer.startsWith("O=") && issuer.substring(2).equals(ISSUE_COMPANY_NAME)) {
                                        orgFlag = true;
                                    }
                                }
                            }
                            if (!cnFlag || !orgFlag) {
                                throw new CertificateException("error in validating certificate");
                            }
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };
            data.trustManager = trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is presented.
            sslContext.init(null, trustManagers, new SecureRandom());
            data.socketFactory = sslContext.getSocketFactory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }
}
