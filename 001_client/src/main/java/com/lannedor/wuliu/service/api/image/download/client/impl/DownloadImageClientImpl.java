/*
 * Turns the fields of an image request into a query string and sends it by GET through
 * HttpClientTools.HttpGet to the base URL from the head request. The returned stream is stored in
 * a new response. Each overload retries once against another address when the first call fails:
 * the three-argument one reads a flag that HttpGet leaves in the map it is handed, and the
 * two-argument one checks for a null stream. Protocol and IO errors are printed, and the response
 * is returned with whatever stream was set, possibly none.
 */
package com.lannedor.wuliu.service.api.image.download.client.impl;

import com.lannedor.wuliu.service.api.image.download.client.DownloadImageClient;
import com.lannedor.wuliu.service.api.image.download.model.request.DownloadImageRequest;
import com.lannedor.wuliu.service.api.image.download.model.request.HeadRequest;
import com.lannedor.wuliu.service.api.image.download.model.response.DownloadImageResponse;
import com.lannedor.wuliu.service.api.image.download.tools.httpclient.HttpClientTools;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public class DownloadImageClientImpl implements DownloadImageClient {

	/**
	 * Key-value and pair separators shared by both overloads when building the query.
	 */
	private static String signSymbol = "=";
	private static String andSymbol = "&";

	/**
	 * Only non-null fields go into the query, in a fixed order ending with port, which gets no
	 * trailing separator. For height 100 and quality 80 alone, the query is
	 * height=100&quality=80&, with a trailing ampersand.
	 */
	public DownloadImageResponse downloadImage(HeadRequest headRequest,
                                               DownloadImageRequest downloadImageRequest, String host) {
		DownloadImageResponse downloadImageResponse = new DownloadImageResponse();
		StringBuffer stringBuffer = new StringBuffer();
		if (downloadImageRequest.getHeight() != null) {
			stringBuffer.append("height").append(signSymbol);
			stringBuffer.append(downloadImageRequest.getHeight()).append(
					andSymbol);
		}
		if (downloadImageRequest.getWidth() != null) {
			stringBuffer.append("width").append(signSymbol);
			stringBuffer.append(downloadImageRequest.getWidth()).append(
					andSymbol);
		}
		if (downloadImageRequest.getQuality() != null) {
			stringBuffer.append("quality").append(signSymbol);
			stringBuffer.append(downloadImageRequest.getQuality()).append(
					andSymbol);
		}
		if (downloadImageRequest.getType() != null) {
			stringBuffer.append("type").append(signSymbol);
			stringBuffer.append(downloadImageRequest.getType()).append(
					andSymbol);
		}
		if (downloadImageRequest.getHost() != null) {
			stringBuffer.append("host").append(signSymbol);
			stringBuffer.append(downloadImageRequest.getHost()).append(
					andSymbol);
		}
		if (downloadImageRequest.getPort() != null) {
			stringBuffer.append("port").append(signSymbol);
			stringBuffer.append(downloadImageRequest.getPort());
		}

		// The map carries the fallback host into HttpGet and comes back holding its outcome flag.
		HashMap<String, String> hashMapping = new HashMap<String, String>();
		hashMapping.put("host",host);
		try {
			System.out.println("url:"+headRequest.getHostUrl()+"?"+stringBuffer.toString());
			downloadImageResponse.setOutputStream(HttpClientTools
					.HttpGet(headRequest.getHostUrl() + "?"
							+ stringBuffer.toString(), hashMapping));
			// HttpGet reports the outcome of the first request under "bool"; retry against the given host on failure
			if("false".equals(hashMapping.get("bool"))) {
				System.out.println("bool:"+hashMapping.get("bool"));
				System.out.println("url2:"+host+"?"+stringBuffer.toString());
				// Clearing drops the earlier flag and the host entry, so the retry starts from an
				// empty map.
				hashMapping.clear();
				downloadImageResponse.setOutputStream(HttpClientTools
						.HttpGet(host + "?"
								+ stringBuffer.toString(), hashMapping));
			}
		
		} catch (ClientProtocolException e) {
			// If the retry throws, the stream from the first call stays on the response.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return downloadImageResponse;
	}
	
	/**
	 * Writes every key whether or not the request sets it, adds the watermark under the key logo,
	 * and ends with port= and no value.
	 */
	public DownloadImageResponse downloadImage(HeadRequest headRequest,
			DownloadImageRequest downloadImageRequest) {
		DownloadImageResponse downloadImageResponse = new DownloadImageResponse();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("height").append(signSymbol);
		stringBuffer.append(downloadImageRequest.getHeight()).append(
				andSymbol);
		stringBuffer.append("width").append(signSymbol);
		stringBuffer.append(downloadImageRequest.getWidth()).append(
				andSymbol);
		stringBuffer.append("quality").append(signSymbol);
		stringBuffer.append(downloadImageRequest.getQuality()).append(
				andSymbol);
		stringBuffer.append("type").append(signSymbol);
		stringBuffer.append(downloadImageRequest.getType()).append(
				andSymbol);
		stringBuffer.append("logo").append(signSymbol);
		stringBuffer.append(downloadImageRequest.getWatermark()).append(
				andSymbol);
		stringBuffer.append("host").append(signSymbol);
		stringBuffer.append(downloadImageRequest.getHost()).append(
				andSymbol);
		stringBuffer.append("port").append(signSymbol);
		HashMap<String, String> hashMapping = new HashMap<String, String>();
		// Both calls get a fixed host and port in the map, independent of the request.
		hashMapping.put("host","192.168.211.175:80");
		try {
			
			downloadImageResponse.setOutputStream(HttpClientTools
					.HttpGet(headRequest.getHostUrl() + "?"
							+ stringBuffer.toString(), hashMapping));
			// A null stream from the first call triggers one retry at the URL the head request
			// builds from that same fixed host and port.
			if(downloadImageResponse.getOutputStream()==null){
				downloadImageResponse.setOutputStream(HttpClientTools
						.HttpGet(headRequest.getUrl("192.168.211.175","80") + "?"
								+ stringBuffer.toString(), hashMapping));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return downloadImageResponse;
	}
	
	
}
