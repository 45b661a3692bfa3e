/*
 * Holds the optional resize and rendering settings for one image download. Each field is a
 * nullable wrapper or string with a plain getter and setter, so any setting left unset stays null.
 */
package com.lannedor.wuliu.service.api.image.download.model.request;

public class DownloadImageRequest {

	private Integer height;
	private Integer width;
	/**
	 * In the download test with the default fallback, unset quality, type and host are sent as the
	 * text null in the query.
	 */
	private Integer quality;
	private String type;
	private String watermark;
	private String host;
	private String port;

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getQuality() {
		return quality;
	}

	public void setQuality(Integer quality) {
		this.quality = quality;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWatermark() {
		return watermark;
	}

	public void setWatermark(String watermark) {
		this.watermark = watermark;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}
}
