/*
 * Tests DownloadImageClientImpl against an in-process HTTP server. The server records each
 * request's URI and Host header in seen and answers with the queued status codes, or with 200 and
 * IMAGE once none are queued. Each test first checks a direct download, then queues a 404 to force
 * the fallback request and checks what that second request looked like.
 */
package com.lannedor.wuliu.service.api.image.download.client.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lannedor.wuliu.service.api.image.download.model.request.DownloadImageRequest;
import com.lannedor.wuliu.service.api.image.download.model.request.HeadRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DownloadImageClientImplTest {

	private static final byte[] IMAGE = { 1, 2, 3 };
	private HttpServer server;
	private String port;
	// Status of each coming request; 200 once empty.
	private LinkedList<Integer> codes = new LinkedList<Integer>();
	/**
	 * One entry per request: the URI, a space, then the Host header.
	 */
	private List<String> seen = new ArrayList<String>();
	private DownloadImageClientImpl client = new DownloadImageClientImpl();
	private HeadRequest head = new HeadRequest();
	private DownloadImageRequest request = new DownloadImageRequest();

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into port after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			seen.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Host"));
			int code = codes.isEmpty() ? 200 : codes.removeFirst();
			// A length of -1 sends no body, so the client gets bytes only on a 200.
			exchange.sendResponseHeaders(code, code == 200 ? IMAGE.length : -1);
			if (code == 200) {
				exchange.getResponseBody().write(IMAGE);
			}
			exchange.close();
		});
		server.start();
		port = String.valueOf(server.getAddress().getPort());
		head.setHost("127.0.0.1");
		head.setPort(port);
		head.setPath("group1/M00/00/00/x.jpg");
		request.setHeight(100);
		request.setWidth(200);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void downloadWithCallersFallback() {
		String fallback = "http://127.0.0.1:" + port + "/fallback";
		assertArrayEquals(IMAGE, client.downloadImage(head, request, fallback).getOutputStream().toByteArray());
		// The first request carries the caller's fallback URL as its Host header, and only height
		// and width are in the query.
		assertEquals("/group1/M00/00/00/x.jpg?height=100&width=200& " + fallback, seen.get(0));

		codes.add(404);
		assertArrayEquals(IMAGE, client.downloadImage(head, request, fallback).getOutputStream().toByteArray());
		// Entry 1 is the 404 reply, so the fallback is the third request: it goes to /fallback
		// with the normal Host.
		assertEquals("/fallback?height=100&width=200& 127.0.0.1:" + port, seen.get(2));
	}

	@Test
	public void downloadWithDefaultFallback() {
		// Without a caller's fallback, unset fields are sent as null, and the Host header names
		// the default fallback server.
		String query = "?height=100&width=200&quality=null&type=null&logo=null&host=null&port= 192.168.211.175:80";
		assertArrayEquals(IMAGE, client.downloadImage(head, request).getOutputStream().toByteArray());
		assertEquals("/group1/M00/00/00/x.jpg" + query, seen.get(0));

		codes.add(404);
		// The default fallback is not on this machine, so a proxy pointed at the local server
		// catches the request. The saved properties are restored in finally, so later tests run
		// without a proxy.
		Properties saved = (Properties) System.getProperties().clone();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		try {
			assertArrayEquals(IMAGE, client.downloadImage(head, request).getOutputStream().toByteArray());
		} finally {
			System.setProperties(saved);
		}
		// A request sent through a proxy holds the absolute URL, so entry 2 starts with the scheme
		// and host.
		assertEquals("http://192.168.211.175:80/group1/M00/00/00/x.jpg" + query, seen.get(2));
	}
}
