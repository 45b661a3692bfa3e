package com.lannedor.wuliu.service.api.image.download.model.request;

/**
 * The image server's host and port, and the path that the upload returns.
 */
public class HeadRequest {

	private String host;
	private String port;
	private String path;

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getHostUrl() {
		return getUrl(host, port);
	}

	public String getUrl(String host, String port) {
		return "http://" + host + ":" + port + "/" + path;
	}
}
