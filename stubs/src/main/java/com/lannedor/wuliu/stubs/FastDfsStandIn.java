package com.lannedor.wuliu.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

/**
 * A small stand-in for a FastDFS tracker and storage server and for the HTTP access to the
 * stored files, for tries and tests, on 127.0.0.1.
 * Arguments: storage dir [tracker port, 22122] [storage port, 23000] [http port, 8080].
 */
public class FastDfsStandIn {

	private interface Command {
		byte[] answer(byte[] body) throws IOException;
	}

	public static void main(String[] args) throws IOException {
		File dir = new File(args[0], "group1/M00/00/00");
		dir.mkdirs();
		int storagePort = port(args, 2, 23000);
		listen(port(args, 1, 22122), 101, body -> ByteBuffer.allocate(40).put(pad("group1", 16))
				.put(pad("127.0.0.1", 15)).putLong(storagePort).put((byte) 0).array());
		// Body: store path index, file size, extension (6 bytes), the file.
		listen(storagePort, 11, body -> {
			String name = UUID.randomUUID().toString().replace("-", "") + "." + new String(body, 9, 6).trim();
			int size = (int) ByteBuffer.wrap(body, 1, 8).getLong();
			Files.write(new File(dir, name).toPath(), Arrays.copyOfRange(body, 15, 15 + size));
			byte[] stored = ("M00/00/00/" + name).getBytes();
			return ByteBuffer.allocate(16 + stored.length).put(pad("group1", 16)).put(stored).array();
		});
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port(args, 3, 8080)), 0);
		http.createContext("/", exchange -> {
			// By path, so that a proxied request's absolute URI is served too.
			String path = exchange.getRequestURI().getPath();
			File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
			boolean found = path.equals("/group1/M00/00/00/" + file.getName()) && file.isFile();
			exchange.sendResponseHeaders(found ? 200 : 404, found ? file.length() : -1);
			if (found) {
				Files.copy(file.toPath(), exchange.getResponseBody());
			}
			exchange.close();
		});
		http.start();
	}

	// Packet: body length (8 bytes), command, status, body. Other commands (quit: 82) close.
	private static void listen(int port, int command, Command handler) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					new Thread(() -> {
						try (Socket s = socket) {
							DataInputStream in = new DataInputStream(s.getInputStream());
							byte[] header = new byte[10];
							while (true) {
								in.readFully(header);
								byte[] body = new byte[(int) ByteBuffer.wrap(header).getLong()];
								in.readFully(body);
								if (header[8] != command) {
									return;
								}
								byte[] answer = handler.answer(body);
								// One write: the client reads the header with one read.
								s.getOutputStream().write(ByteBuffer.allocate(10 + answer.length)
										.putLong(answer.length).put((byte) 100).put((byte) 0).put(answer).array());
							}
						} catch (IOException e) {
							// end of this connection
						}
					}).start();
				} catch (IOException e) {
					return;
				}
			}
		}).start();
	}

	private static int port(String[] args, int index, int port) {
		return args.length > index ? Integer.parseInt(args[index]) : port;
	}

	private static byte[] pad(String text, int length) {
		return Arrays.copyOf(text.getBytes(), length);
	}
}
