package com.lannedor.wuliu.service.api.image.upload.client.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannedor.wuliu.stubs.FastDfsStandIn;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class UploadImageClientImplTest {

	private static final byte[] IMAGE = { 1, 2, 3 };
	private static File dir;
	private static String conf;
	private UploadImageClientImpl client = new UploadImageClientImpl();

	@BeforeClass
	public static void start() throws Exception {
		dir = Files.createTempDirectory("fastdfs").toFile();
		// Non-default ports; the tracker port must match the tracker_server line written into the
		// conf below.
		FastDfsStandIn.main(new String[] { dir.getPath(), "22124", "23002", "8082" });
		conf = new File(dir, "fdfs_client.conf").getPath();
		Files.write(new File(conf).toPath(), "tracker_server = 127.0.0.1:22124".getBytes());
	}

	@Test
	public void uploadReturnsStoredPath() throws Exception {
		// available() of this stream is 1, below the file's length
		String path = client.uploadFileByStream(conf, new SequenceInputStream(new ByteArrayInputStream(IMAGE, 0, 1),
				new ByteArrayInputStream(IMAGE, 1, 2)), "a.b.jpg", IMAGE.length);
		assertTrue(path, path.startsWith("group1/M00/00/00/") && path.endsWith(".jpg"));
		assertArrayEquals(IMAGE, Files.readAllBytes(new File(dir, path).toPath()));
	}

	@Test
	public void nothingUploaded() throws Exception {
		// The name has no dot before jpg, so no extension can be found.
		assertNull(client.uploadFileByStream(conf, new ByteArrayInputStream(IMAGE), "ajpg", IMAGE.length));
		assertNull(client.uploadFileByStream(conf, null, "a.jpg", 0));
		assertNull(client.uploadFileByStream(conf, new ByteArrayInputStream(new byte[0]), "a.jpg", 0));
	}
}
