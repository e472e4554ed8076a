/*
 * Socket factory for the Apache HTTP client that creates TLS sockets from its own context, set up
 * with the platform's default key and trust managers, instead of the superclass's. The layered
 * createSocket wraps an already connected socket and then runs the inherited hostname verifier,
 * closing the socket if the host does not match. The KeyStore argument only reaches the superclass
 * constructor.
 */
package com.alrebex.cooperate.http.core;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * use HTTPS protocol to connect server. <br>
 * SSL validation uses the platform's default trust managers
 */
public class TrustAllSocketFactory extends SSLSocketFactory {
	private final SSLContext sslContext = SSLContext.getInstance("TLS");

	/**
	 * TrustAllSocketFactory
	 * 
	 * @param keyStore
	 *            KeyStore
	 * @throws KeyManagementException
	 *             KeyManagementException
	 * @throws NoSuchAlgorithmException
	 *             NoSuchAlgorithmException
	 * @throws KeyStoreException
	 *             KeyStoreException
	 * @throws UnrecoverableKeyException
	 *             UnrecoverableKeyException
	 */
	public TrustAllSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(keyStore);
		// Null managers and random source make the context use the platform defaults, so
		// certificates are checked against the system trust store.
		sslContext.init(null, null, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
			UnknownHostException {

		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		try {
			getHostnameVerifier().verify(host, sslSocket);
		} catch (IOException e) {
			// Closing before rethrowing keeps a socket that failed verification from staying open.
			sslSocket.close();
			throw e;
		}
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket from the same context; this method performs no hostname
		// check itself.
		return sslContext.getSocketFactory().createSocket();
	}
}
