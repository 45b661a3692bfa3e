/*
 * The path that the upload returns becomes the HeadRequest path, so the download asks for exactly
 * the stored file, resized to 100 by 100. All four arguments are read by index, so fewer than four
 * makes main throw before anything is sent.
 */
package com.lannedor.wuliu.service.api.image.example;

import com.lannedor.wuliu.service.api.image.download.client.impl.DownloadImageClientImpl;
import com.lannedor.wuliu.service.api.image.download.model.request.DownloadImageRequest;
import com.lannedor.wuliu.service.api.image.download.model.request.HeadRequest;
import com.lannedor.wuliu.service.api.image.upload.client.impl.UploadImageClientImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Uploads a picture and downloads it back. Arguments: FastDFS conf, picture, image host and port.
 */
public class Example {

	public static void main(String[] args) throws IOException {
		File file = new File(args[1]);
		// The length is passed apart from the stream, because the upload test shows that a
		// stream's available() can be smaller than the real size.
		String path = new UploadImageClientImpl().uploadFileByStream(args[0], new FileInputStream(file),
				file.getName(), file.length());
		System.out.println("uploaded: " + path);
		HeadRequest head = new HeadRequest();
		head.setHost(args[2]);
		head.setPort(args[3]);
		head.setPath(path);
		DownloadImageRequest request = new DownloadImageRequest();
		request.setWidth(100);
		request.setHeight(100);
		ByteArrayOutputStream image = new DownloadImageClientImpl().downloadImage(head, request)
				.getOutputStream();
		// A null stream means that neither the image host nor its fallback answered with 200.
		if (image == null) {
			System.out.println("nothing was downloaded");
			return;
		}
		// The copy is written to the working directory under the uploaded file's name with a
		// downloaded- prefix.
		Files.write(Paths.get("downloaded-" + file.getName()), image.toByteArray());
		System.out.println("downloaded-" + file.getName() + ": " + image.size() + " bytes");
	}
}
