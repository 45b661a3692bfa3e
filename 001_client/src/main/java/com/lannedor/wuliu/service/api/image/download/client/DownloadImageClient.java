/*
 * Declares the image download contract: both overloads take header and image request data and
 * return a response holding the downloaded stream.
 */
package com.lannedor.wuliu.service.api.image.download.client;

import com.lannedor.wuliu.service.api.image.download.model.request.DownloadImageRequest;
import com.lannedor.wuliu.service.api.image.download.model.request.HeadRequest;
import com.lannedor.wuliu.service.api.image.download.model.response.DownloadImageResponse;

public interface DownloadImageClient {

	public DownloadImageResponse downloadImage(HeadRequest headRequest,
			DownloadImageRequest downloadImageRequest);
	
	/**
	 * The extra host names a second address that the implementation retries against.
	 */
	public DownloadImageResponse downloadImage(HeadRequest headRequest,
			DownloadImageRequest downloadImageRequest,String host);
}
