/*
 * Contract for uploading a stream of known size under a configuration, returning a path string.
 */
package com.lannedor.wuliu.service.api.image.upload.client;

import java.io.IOException;
import java.io.InputStream;

public interface UploadImageClient {
	public String uploadFileByStream(String conf,InputStream fileInputStream, String uploadFileName,long fileSize) throws IOException ;
}
