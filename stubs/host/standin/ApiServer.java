/*
 * Stand-in for the squad's web server (api.php), which can't be had here: a small working replacement
 * on the JDK's HTTP server, keeping its state in memory. Run it with
 *   java stubs/host/standin/ApiServer.java 8080
 * GET /api.php?exec=...; each reply is text, one record a line, fields split by '|'; empty when none.
 *   status         stores the unit; answers id|name|lat|lng|unit_type for each other unit with its key
 *   send_message   keeps the message for reciver
 *   recive_message hands over and drops what waits for reciver: sender|message|sender_unit_name
 *   send_command   keeps the command for reciver ("all": every other unit with that key)
 *   recive_command hands over and drops what waits for reciver: sender|command|command_data
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
	/** Last status of each unit, by device id: name, lat, lng, unit_type, secret_key. */
	private final Map<String, String[]> units = new LinkedHashMap<String, String[]>();
	/** Lines waiting for a reciver, by secret_key and reciver id. */
	private final Map<String, List<String>> messages = new HashMap<String, List<String>>();
	private final Map<String, List<String>> commands = new HashMap<String, List<String>>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("api.php stand-in on http://127.0.0.1:" + port + "/api.php");
	}

	/** Serves /api.php on 127.0.0.1 at this port (0: a free one). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final ApiServer api = new ApiServer();
		server.createContext("/api.php", exchange -> api.handle(exchange));
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		String reply = answer(q);
		byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 400 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized String answer(Map<String, String> q) {
		String key = q.getOrDefault("secret_key", "");
		switch (q.getOrDefault("exec", "")) {
		case "status": {
			String id = q.get("id_device");
			units.put(id, new String[] {q.get("unit_name"), q.get("lat"), q.get("lng"), q.get("unit_type"), key});
			List<String> lines = new ArrayList<String>();
			for (Map.Entry<String, String[]> unit : units.entrySet()) {
				String[] u = unit.getValue();
				if (!unit.getKey().equals(id) && u[4].equals(key))
					lines.add(unit.getKey() + "|" + u[0] + "|" + u[1] + "|" + u[2] + "|" + u[3]);
			}
			return String.join("\n", lines);
		}
		case "send_message": {
			String[] sender = units.get(q.get("sender"));
			String line = q.get("sender") + "|" + q.get("message") + (sender == null ? "" : "|" + sender[0]);
			waiting(messages, key, q.get("reciver")).add(line);
			return "";
		}
		case "send_command": {
			String line = q.get("sender") + "|" + q.get("command") + "|" + q.get("command_data");
			if ("all".equals(q.get("reciver"))) {
				for (Map.Entry<String, String[]> unit : units.entrySet())
					if (!unit.getKey().equals(q.get("sender")) && unit.getValue()[4].equals(key))
						waiting(commands, key, unit.getKey()).add(line);
			} else {
				waiting(commands, key, q.get("reciver")).add(line);
			}
			return "";
		}
		case "recive_message":
			return handOver(messages, key, q.get("reciver"));
		case "recive_command":
			return handOver(commands, key, q.get("reciver"));
		default:
			return null;
		}
	}

	private static List<String> waiting(Map<String, List<String>> box, String key, String reciver) {
		return box.computeIfAbsent(key + "\n" + reciver, k -> new ArrayList<String>());
	}

	private static String handOver(Map<String, List<String>> box, String key, String reciver) {
		List<String> lines = box.remove(key + "\n" + reciver);
		return lines == null ? "" : String.join("\n", lines);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}
}
