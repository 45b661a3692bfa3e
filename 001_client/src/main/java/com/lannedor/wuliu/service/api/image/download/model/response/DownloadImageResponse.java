/*
 * Carries a downloaded image's bytes. The stream stays null when nothing was fetched, which the
 * example checks.
 */
package com.lannedor.wuliu.service.api.image.download.model.response;

import java.io.ByteArrayOutputStream;

public class DownloadImageResponse {

	private ByteArrayOutputStream outputStream;

	public ByteArrayOutputStream getOutputStream() {
		return outputStream;
	}

	public void setOutputStream(ByteArrayOutputStream outputStream) {
		this.outputStream = outputStream;
	}
}
