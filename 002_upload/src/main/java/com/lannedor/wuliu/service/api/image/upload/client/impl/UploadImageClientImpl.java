/*
 * Uploads a stream's bytes to FastDFS and returns the stored file's path. It returns null when the
 * stream is null, the name has no dot, the length is zero or the upload throws. It loads the
 * config, connects to a tracker, and reads the whole content into memory. It then passes the bytes
 * and extension to a storage client built with no storage server.
 */
package com.lannedor.wuliu.service.api.image.upload.client.impl;

import com.lannedor.wuliu.service.api.image.upload.client.UploadImageClient;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.csource.fastdfs.ClientGlobal;
import org.csource.fastdfs.StorageClient1;
import org.csource.fastdfs.StorageServer;
import org.csource.fastdfs.TrackerClient;
import org.csource.fastdfs.TrackerServer;

public class UploadImageClientImpl implements UploadImageClient {

	public String uploadFileByStream(String fastDFSConf, InputStream inStream, String uploadFileName,long fileLength) throws IOException {
		if(inStream == null){
			return null;
		}
		String fileExtName = "";

		if (uploadFileName.contains(".")) {
			// Takes the text after the last dot, so "a.b.jpg" gives "jpg".
			fileExtName = uploadFileName.substring(uploadFileName.lastIndexOf(".") + 1);
			try {
				ClientGlobal.init(fastDFSConf);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// 连接上，FastDfs跟踪器
			TrackerClient tracker = new TrackerClient();
			TrackerServer trackerServer = tracker.getConnection();
			StorageServer storageServer = null;
			StorageClient1 storageClient = new StorageClient1(trackerServer, storageServer);
			// Reads all fileLength bytes.
			byte [] b = new byte[(int) fileLength];
			// Throws EOFException if the stream ends before fileLength bytes.
			new DataInputStream(inStream).readFully(b);
			if(b.length < 1){
				inStream.close();
				trackerServer.close();
				return null;
			}
			String path=null;
			try {
			    path =storageClient.upload_file1(b, fileExtName, null); 
				System.out.println("---------------------path=" +path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			inStream.close();
			trackerServer.close();
			return path;
		}
		return null;
	}
}
