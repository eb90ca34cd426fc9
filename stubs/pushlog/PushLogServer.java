// Stand-in for the push-log server behind CommonUtilities.GCM_INSERT_LOG_PATH, which can't be had:
// it listens on 127.0.0.1, takes a form POST at any path, keeps each log (its path and the form's
// fields), prints it as one line and answers 200. By hand: java stubs/pushlog/PushLogServer.java <port>
package pushlog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PushLogServer {

	/** Each log received: "path", then the form's fields. */
	public final BlockingQueue<Map<String, String>> logs = new LinkedBlockingQueue<Map<String, String>>();
	private final HttpServer server;

	public PushLogServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> log = new LinkedHashMap<String, String>();
				log.put("path", exchange.getRequestURI().getPath());
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String field : form.split("&")) {
					String[] pair = field.split("=", 2);
					if (pair.length == 2) {
						log.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
								URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
					}
				}
				logs.add(log);
				System.out.println(log);
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new PushLogServer(Integer.parseInt(args[0]));
	}
}
