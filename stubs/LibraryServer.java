/*
 * Stand-in for the publisher's library, download and sign-in server, which cannot be had here.
 * It serves a folder of folio folders (each holding a Folio.xml, and optionally cover.png) on
 * 127.0.0.1, computing every answer from the folders and the request:
 *   GET  /library                  {"folios":[{"id","title","version","cover","archive"}]}, with
 *                                  Last-Modified; 304 to a matching If-Modified-Since
 *   GET  /folios/<id>.zip          the folio folder, zipped on the fly
 *   GET  /folios/<id>/cover.png    the folio's cover picture
 *   POST /signin                   form fields email and password: {"token","userName"} for a
 *                                  non-empty pair, 401 otherwise
 * Run: java stubs/LibraryServer.java <folder of folio folders> <port>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class LibraryServer {
	public static void main(String[] args) throws IOException {
		File root = new File(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
		server.createContext("/", exchange -> {
			try {
				handle(root, exchange);
			} catch (Exception e) {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				exchange.close();
			}
		});
		server.start();
		System.out.println("Library server on http://127.0.0.1:" + args[1] + "/ serving " + root.getAbsolutePath());
	}

	private static void handle(File root, HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/library") && exchange.getRequestMethod().equals("GET")) {
			library(root, exchange);
		} else if (path.equals("/signin") && exchange.getRequestMethod().equals("POST")) {
			signIn(exchange);
		} else if (path.startsWith("/folios/") && path.endsWith(".zip")) {
			File folio = folio(root, path.substring("/folios/".length(), path.length() - ".zip".length()));
			if (folio == null) {
				send(exchange, 404, "text/plain", new byte[0]);
			} else {
				send(exchange, 200, "application/zip", zip(folio));
			}
		} else if (path.startsWith("/folios/") && path.endsWith("/cover.png")) {
			File folio = folio(root, path.substring("/folios/".length(), path.length() - "/cover.png".length()));
			File cover = folio == null ? null : new File(folio, "cover.png");
			if (cover == null || !cover.isFile()) {
				send(exchange, 404, "text/plain", new byte[0]);
			} else {
				send(exchange, 200, "image/png", Files.readAllBytes(cover.toPath()));
			}
		} else {
			send(exchange, 404, "text/plain", new byte[0]);
		}
	}

	private static File folio(File root, String id) {
		File folio = new File(root, id);
		return !id.contains("/") && !id.startsWith(".") && new File(folio, "Folio.xml").isFile() ? folio : null;
	}

	private static void library(File root, HttpExchange exchange) throws Exception {
		long lastModified = root.lastModified();
		StringBuilder folios = new StringBuilder();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/folios/";
		File[] folders = root.listFiles();
		java.util.Arrays.sort(folders);
		for (File folder : folders) {
			File folioXml = new File(folder, "Folio.xml");
			if (folio(root, folder.getName()) == null) {
				continue;
			}
			lastModified = Math.max(lastModified, Math.max(folder.lastModified(), folioXml.lastModified()));
			Element folio = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(folioXml).getDocumentElement();
			String id = folder.getName();
			folios.append(folios.length() == 0 ? "" : ",").append("{\"id\":").append(quote(id))
					.append(",\"title\":").append(quote(folio.hasAttribute("title") ? folio.getAttribute("title") : id))
					.append(",\"version\":").append(Integer.parseInt(folio.hasAttribute("version") ? folio.getAttribute("version") : "1"))
					.append(",\"cover\":").append(quote(base + id + "/cover.png"))
					.append(",\"archive\":").append(quote(base + id + ".zip")).append("}");
		}
		String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(lastModified / 1000 * 1000).atZone(ZoneOffset.UTC));
		exchange.getResponseHeaders().set("Last-Modified", date);
		String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
		if (since != null && !Instant.from(DateTimeFormatter.RFC_1123_DATE_TIME.parse(since)).isBefore(Instant.from(DateTimeFormatter.RFC_1123_DATE_TIME.parse(date)))) {
			exchange.sendResponseHeaders(304, -1);
		} else {
			send(exchange, 200, "application/json", ("{\"folios\":[" + folios + "]}").getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void signIn(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] parts = pair.split("=", 2);
			form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}
		String email = form.getOrDefault("email", "");
		if (email.isEmpty() || form.getOrDefault("password", "").isEmpty()) {
			send(exchange, 401, "application/json", "{\"error\":\"refused\"}".getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 200, "application/json", ("{\"token\":" + quote(UUID.randomUUID().toString()) + ",\"userName\":" + quote(email) + "}")
					.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static byte[] zip(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			addToZip(zip, folder, "");
		}
		return bytes.toByteArray();
	}

	private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
		for (File file : folder.listFiles()) {
			if (file.isDirectory()) {
				addToZip(zip, file, prefix + file.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
