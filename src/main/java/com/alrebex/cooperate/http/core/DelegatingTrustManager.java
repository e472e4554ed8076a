/*
 * Wraps the platform's default X509 trust manager and can install it as the process-wide default
 * for HttpsURLConnection. The constructor takes the first X509TrustManager from a
 * default-algorithm factory, and each check method forwards to it unchanged. installDefaultSsl
 * builds a TLS context around this wrapper and sets its socket factory as the default, so it must
 * run before the connections that should use it are created.
 */
package com.alrebex.cooperate.http.core;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 
 * Trust manager that can be installed as the default for HttpsURLConnection.
 * It delegates certificate checks to the platform's default trust manager.
 * 
 */
public class DelegatingTrustManager implements X509TrustManager {

	X509TrustManager delegate;

	public DelegatingTrustManager() throws Exception {
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Passing a null KeyStore makes the factory load the platform's default trust store.
		tmf.init((KeyStore) null);
		TrustManager[] trustManagers = tmf.getTrustManagers();
		for (TrustManager trustManager : trustManagers) {
			if (trustManager instanceof X509TrustManager) {
				delegate = (X509TrustManager) trustManager;
				break;
			}
		}
		// Failing here means the check methods never run with a null delegate.
		if (delegate == null) {
			throw new IllegalStateException("No X509TrustManager available");
		}
	}

	public static void installDefaultSsl() {
		try {
			DelegatingTrustManager delegatingTrustManager = new DelegatingTrustManager();
			TrustManager[] trustManagers = new TrustManager[] { delegatingTrustManager };
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustManagers, new SecureRandom());
			if (null != sslContext) {
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, so the previous default socket factory stays
			// in place.
			e.printStackTrace();
		}

	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		delegate.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		delegate.checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}

}
