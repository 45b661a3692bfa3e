package com.lannedor.wuliu.service.api.image.download.tools.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class HttpClientTools {

	/**
	 * GET with map's entries as headers, via the JVM's proxy settings; puts "bool" = "true" in map
	 * and returns the body on status 200, else "false" and null.
	 */
	public static ByteArrayOutputStream HttpGet(String url, HashMap<String, String> map)
			throws ClientProtocolException, IOException {
		HttpGet httpGet = new HttpGet(url);
		map.forEach(httpGet::setHeader);
		try (CloseableHttpClient httpClient = HttpClients.createSystem();
				CloseableHttpResponse response = httpClient.execute(httpGet)) {
			if (response.getStatusLine().getStatusCode() != 200) {
				map.put("bool", "false");
				return null;
			}
			map.put("bool", "true");
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			response.getEntity().writeTo(outputStream);
			return outputStream;
		}
	}
}
