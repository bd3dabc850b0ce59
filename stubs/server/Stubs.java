// Stand-in server for the app's four outside servers: next bus arrivals of services 179 and 199, the
// campus buses' positions, the campus place search, and comments. Java's proxy setting
// (http.proxyHost=127.0.0.1, http.proxyPort=PORT) sends every request here, and it answers by path,
// whatever the host, from the request and its own state. Start: java stubs/server/Stubs.java PORT
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Stubs {
	// The stops of each service in route order. A bus leaves the first stop every INTERVAL minutes and
	// takes BETWEEN minutes from one stop to the next.
	static final int INTERVAL = 10, BETWEEN = 2;
	static final Map<String, List<String>> ROUTES = Map.of(
			"179", List.of("22009", "22501", "22511", "22521", "22451", "27301", "27321", "27281", "27291",
					"27311", "27061", "27211", "27221", "27231", "27241", "27251", "27261", "27329", "27309",
					"22459", "22529", "22519", "22509"),
			"199", List.of("22009", "22489", "21371", "27091", "27101", "27121", "27171", "27181", "27011",
					"27021", "27031", "27041", "27051", "27219", "27069", "27209", "27199", "27189", "27179",
					"27169", "27109", "27099", "21379", "22481"));
	// name, lat, lon, unit number (none for an open place)
	static final String[][] PLACES = {
			{"Lee Wee Nam Library", "1.3474", "103.6811", "NS3-03-01"},
			{"North Spine Plaza", "1.3468", "103.6802", "NS4-01-30"},
			{"South Spine", "1.3429", "103.6823", "SS1-01-15"},
			{"Nanyang Auditorium", "1.3451", "103.6812", "NA-01-01"},
			{"Sports Field", "1.3496", "103.6880", null}};

	/** Each bus's latest report, by its id. */
	public final Map<String, Map<String, String>> positions = new LinkedHashMap<>();
	/** Each comment received, with its user. */
	public final List<Map<String, String>> comments = new ArrayList<>();
	final HttpServer server;

	public Stubs(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new Stubs(Integer.parseInt(args[0]));
		System.out.println("listening on 127.0.0.1:" + args[0]);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
		}
		String answer = answer(exchange.getRequestURI().getPath(), query);
		System.out.println(exchange.getRequestURI() + " " + query + " -> " + answer);
		byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	synchronized String answer(String path, Map<String, String> query) {
		switch (path) {
		case "/open_api/nextbus.aspx":
			int stop = ROUTES.getOrDefault(query.get("svc"), List.of()).indexOf(query.get("busstop"));
			if (stop < 0) return "<nextbus><t>-</t><t>-</t></nextbus>";
			int next = Math.floorMod(stop * BETWEEN - LocalTime.now().toSecondOfDay() / 60, INTERVAL);
			return "<nextbus><t>" + next + "</t><t>" + (next + INTERVAL) + "</t></nextbus>";
		case "/report":
			positions.put(query.get("id"), query);
			return "ok";
		case "/ntubus/index.php/main/getCurrentPosition/":
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<current_position>\n");
			for (Map<String, String> bus : positions.values())
				xml.append(String.format("<device id=\"%s\" route_id=\"%s\" lon=\"%s\" lat=\"%s\"/>\n",
						bus.get("id"), bus.get("route_id"), bus.get("lon"), bus.get("lat")));
			return xml.append("</current_position>").toString();
		case "/a/search":
			for (String[] place : PLACES)
				if (place[0].toLowerCase().contains(query.getOrDefault("q", "").toLowerCase()))
					return String.format("{\"results\": [{\"name\": \"%s\", \"location\": [%s, %s]%s}]}", place[0], place[1],
							place[2], place[3] == null ? "" : ", \"unit_number\": \"" + place[3] + "\"");
			return "{\"results\": []}";
		case "/ntubuscmt/comm.php":
			comments.add(query);
			return "ok";
		default:
			return null;
		}
	}
}
