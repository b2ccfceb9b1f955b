/*
 * Sends blocking HTTP POST requests through Apache's DefaultHttpClient, creating a new client for
 * each call and shutting its connection manager down in finally. Before that shutdown, a response
 * body is copied into a BufferedHttpEntity so it stays readable after the method returns; a failed
 * request yields null.
 */
package com.SelreTro;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class CHttpHandler {
	private DefaultHttpClient httpclient;

	public CHttpHandler() {
	}

	/**
	 * Sends params form-encoded; any Exception, including a failure to encode them, is swallowed
	 * and null is returned.
	 */
	public HttpResponse POST(String stringurl, List<NameValuePair> params) {
		HttpResponse result1 = null;
		try {
			httpclient = new DefaultHttpClient();
			HttpPost httppost;
			httppost = new HttpPost(stringurl);
			UrlEncodedFormEntity ue = new UrlEncodedFormEntity(params);
			httppost.setEntity(ue);
			HttpResponse result1res = httpclient.execute(httppost);
			if (result1res.getEntity() != null) {
				result1res.setEntity(new BufferedHttpEntity(result1res.getEntity()));
			}
			result1 = result1res;
		} catch (Exception e) {
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return result1;
	}
	
	/**
	 * Posts with no body and catches only IOException, so runtime exceptions such as one from an
	 * invalid URL propagate to the caller.
	 */
	HttpResponse POST1(String urlString) {
		HttpClient httpClient = null;
		HttpPost request = null;
		HttpResponse response = null;
		try {
			httpClient = new DefaultHttpClient();
            request = new HttpPost(urlString);
			response = httpClient.execute(request);
			if (response.getEntity() != null) {
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		}
		catch (IOException e) {
			return null;
		}
		finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
