/*
 * Stand-in for the Cocoon configuration server, for tests and by hand: an HTTP server on 127.0.0.1
 * that serves one folder. GET and HEAD answer a file under it with 200, or 404 with an HTML page;
 * PUT stores the request body at that path, making folders as needed, and answers 201.
 *
 *     java stubs/CocoonServer.java PORT FOLDER
 */
package tech.sollaza.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class CocoonServer {

	private static final byte[] NOT_FOUND = ("<html><head><title>404 Not Found</title></head>"
			+ "<body><h1>Not Found</h1></body></html>").getBytes(StandardCharsets.UTF_8);

	/**
	 * Starts serving the folder; port 0 takes a free one (see getAddress()).
	 */
	public static HttpServer start(int port, Path folder) throws IOException {
		final Path root = folder.toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> answer(exchange, root));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, Path root) throws IOException {
		Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		boolean head = exchange.getRequestMethod().equals("HEAD");
		if (exchange.getRequestMethod().equals("PUT") && file.startsWith(root)) {
			Files.createDirectories(file.getParent());
			Files.copy(exchange.getRequestBody(), file, StandardCopyOption.REPLACE_EXISTING);
			exchange.sendResponseHeaders(201, -1);
		} else if (file.startsWith(root) && Files.isRegularFile(file)) {
			send(exchange, 200, head ? null : Files.readAllBytes(file));
		} else {
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			send(exchange, 404, head ? null : NOT_FOUND);
		}
		exchange.close();
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Serving " + args[1] + " on http://127.0.0.1:" + args[0] + "/");
	}
}
