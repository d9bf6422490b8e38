// Stand-in for the offer wall's update server (an ad service, not rebuilt here). On loopback it
// answers the config post at /cgi-bin/owg with the file "owg", and any other path with the file
// of the same name, all from one folder; "{base}" in the config becomes this server's address.
// It sends files in 8 KB pieces 50 ms apart, as a slow network would, so a download takes a while.
// Start: java stubs/update-server/java/updateserver/UpdateServer.java [port] [folder]
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UpdateServer {
	private final HttpServer server;
	private final File folder;
	/** "METHOD path" of each request, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	public UpdateServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestMethod() + " " + path);
		System.out.println("update server: " + exchange.getRequestMethod() + " " + path);
		exchange.getRequestBody().readAllBytes();
		File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		if (path.equals("/cgi-bin/owg"))
			body = new String(body, StandardCharsets.UTF_8).replace("{base}", base())
					.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			for (int at = 0; at < body.length; at += 8192) {
				os.write(body, at, Math.min(8192, body.length - at));
				os.flush();
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File folder = new File(args.length > 1 ? args[1] : "stubs/update-server/files");
		UpdateServer server = new UpdateServer(port, folder);
		System.out.println("Update server stand-in on " + server.base() + ", serving " + folder);
		System.out.println("Point the app at it with -Dofferwall.update.url=" + server.base() + "/cgi-bin/owg");
	}
}
