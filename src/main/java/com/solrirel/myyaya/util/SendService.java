/*
 * Posts name/value pairs to a server as JSON through Apache HttpClient and reads the reply as
 * text. receiveData sends the JSON as the raw request body and returns the body decoded as UTF-8,
 * or an empty string when the status is not 200. receiveData2 wraps the same JSON in one form
 * field and prints the URL-decoded reply. Both run the request synchronously on the calling thread
 * and rethrow any failure as a RuntimeException, and each call builds a new DefaultHttpClient.
 */
package com.solrirel.myyaya.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class SendService {

	public static Context context;

	/**
	 * Reads the whole stream in 1024-byte chunks, closes it and decodes the bytes as UTF-8; a null
	 * stream gives an empty string. After a read error, the bytes read up to that point are still
	 * returned.
	 */
	public static String streamToString(InputStream is) {
		if (is == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bs = new byte[1024];
		int len;
		try {
			while ((len = is.read(bs)) != -1) {
				out.write(bs, 0, len);
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(out.toByteArray(), Charset.forName("UTF-8"));
	}

	public static String receiveData(String serverName,
			List<NameValuePair> nameValuePairs) {

		String api = "" + serverName;
		HttpPost httprequest = new HttpPost(api);
		try {
			// validates the address, throws MalformedURLException otherwise
			@SuppressWarnings("unused")
			URL url = new URL(api);
			JSONObject jsonLogin = new JSONObject();
			jsonLogin.put("", 0);
			jsonLogin.put("Password", "PASSWORD_PLACEHOLDER");
			// Caller pairs are added after the fixed entries, so a pair with the same name
			// replaces the fixed value.
			for (NameValuePair pair : nameValuePairs) {
				jsonLogin.put(pair.getName(), pair.getValue());
			}
			StringEntity se = new StringEntity(jsonLogin.toString());
			se.setContentType("application/json");
			httprequest.setEntity(se);

			HttpResponse httpresponse = new DefaultHttpClient()
					.execute(httprequest);
			InputStream is = null;
			// For any status other than 200, is stays null and streamToString turns that into an
			// empty string, so the caller cannot tell an error reply from an empty body.
			if (httpresponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				try {
					is = httpresponse.getEntity().getContent();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			return streamToString(is);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void receiveData2(String serverName,
			List<NameValuePair> nameValuePairs) {
		HttpClient client = new DefaultHttpClient();
		String url = "" + serverName;
		HttpPost httpPost = new HttpPost(url);
		try {
			httpPost = new HttpPost(url);
			HttpParams httpParameters = new BasicHttpParams();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			JSONObject json = new JSONObject();
			json.put("", 0);
			json.put("Password", "PASSWORD_PLACEHOLDER");
			for (NameValuePair pair : nameValuePairs) {
				json.put(pair.getName(), pair.getValue());
			}
			String model = json.toString();
			// The JSON travels form-encoded as the single field jsonString, not as the body
			// itself.
			params.add(new BasicNameValuePair("jsonString", model));
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			httpPost.setParams(httpParameters);
			HttpResponse httpResponse = client.execute(httpPost);
			StatusLine statusLine = httpResponse.getStatusLine();
			if (null != statusLine
					&& HttpStatus.SC_OK == statusLine.getStatusCode()) {
				HttpEntity entity = httpResponse.getEntity();
				if (null != entity) {
					System.out.println(""
							+ readInputStream(entity.getContent()));
				} else {
					System.out.println("");
				}
			} else {
				System.out.println("");
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String readInputStream(InputStream inputStream)
			throws IOException {
		String result = null;
		if (null != inputStream) {
			ByteArrayOutputStream oStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;

			while ((len = inputStream.read(buffer)) != -1) {
				oStream.write(buffer, 0, len);
			}
			inputStream.close();
			// The bytes are decoded with the platform default charset and then URL-decoded, so a
			// plus sign in the reply becomes a space.
			result = new String(oStream.toByteArray());
			result = URLDecoder.decode(result, "utf-8");
		}
		return result;
	}
}
