/*
 * Sends one JSON POST to a URL and returns the reply body when the server answers 200, or null for
 * any other status.
 */
package com.norvetia.mediahub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.client.ClientProtocolException;

public class DataLoader {

	// JSON body sent with the request
	String jsonBodyStr = "";

	/**
	 * meth is the full request URL, and the body is whatever jsonBodyStr holds, which is empty
	 * unless a caller sets it first. The caller owns the returned stream and must close it.
	 */
	public InputStream secureLoadData(String meth) throws ClientProtocolException, IOException, NoSuchAlgorithmException, KeyManagementException, URISyntaxException, KeyStoreException, UnrecoverableKeyException{
		URL url = new URL(meth);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "application/json");

		//Send the request
		try(OutputStream os = con.getOutputStream()) {
		    // getBytes with no argument encodes with the platform default charset.
		    byte[] input = jsonBodyStr.getBytes();
		    os.write(input, 0, input.length);
		    os.flush();
		}
		if(con.getResponseCode() == 200) { // success
			
			return con.getInputStream();
		}else{
			return null;
		}

	}
}
