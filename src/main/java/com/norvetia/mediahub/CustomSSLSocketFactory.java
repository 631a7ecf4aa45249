/*
 * Adapts the Apache HTTP client's SSL socket factory so its sockets come from a chosen SSLContext.
 * That context is either a TLS context built to trust a given key store, or one passed in
 * ready-made. The base class still drives connecting and host name checks, while the two
 * createSocket overrides supply the sockets themselves.
 */
package com.norvetia.mediahub;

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
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class CustomSSLSocketFactory extends SSLSocketFactory {
	/**
	 * This initializer runs before either constructor body, so both constructors must declare its
	 * checked NoSuchAlgorithmException; the context-taking constructor then replaces it.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public CustomSSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		// Trust managers come from the platform's default algorithm over the same key store handed
		// to the base class, so both layers trust the same certificates.
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(truststore);
		sslContext.init(null, tmf.getTrustManagers(), null);
	}

	public CustomSSLSocketFactory(SSLContext context)
			throws KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException{
		super((KeyStore) null);
		sslContext = context;
	}

	/**
	 * Both socket-creating overrides delegate to sslContext, so the context chosen in the
	 * constructor decides trust. The layered socket's host name is checked against its
	 * certificate, as connectSocket checks a plain socket's.
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		// Handshaking first makes the peer certificate available to the host name verifier.
		sslSocket.startHandshake();
		try {
			getHostnameVerifier().verify(host, sslSocket);
		} catch (IOException e) {
			sslSocket.close();
			throw e;
		}
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
