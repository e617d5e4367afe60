/*
 * Stand-in for the smartapp web service helper, which can't be had here: GET and POST with
 * Apache HttpClient. The client honours the JVM's proxy settings (http.proxyHost, http.proxyPort).
 */
package com.smartapp.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;

public class Webservices {

	/** Gives the response, or null when the request fails. */
	public static HttpResponse executeGetQuery(String url, Map<String, String> params) {
		try {
			URIBuilder uri = new URIBuilder(url);
			for (Map.Entry<String, String> param : params.entrySet()) {
				uri.addParameter(param.getKey(), param.getValue());
			}
			return execute(new HttpGet(uri.build()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Posts the parameters as a form; gives the response, or null when the request fails. */
	public static HttpResponse executePostQuery(String url, Map<String, String> params) {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> param : params.entrySet()) {
				pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			return execute(post);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpResponse execute(HttpUriRequest request) throws IOException {
		return HttpClientBuilder.create().useSystemProperties().build().execute(request);
	}
}
