// Stand-in for the game's servers, on one local port (config *_url): the platform server (login
// check, order, report), the SJoy account and pay server, and the Reyun and GDT stats endpoints.
package com.dalterio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class StubServer implements HttpHandler {
	/** SJoy billing answers unpaid; only a test's own code sets this. */
	public static boolean paid;
	private static HttpServer server;
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> visitors = new HashMap<String, String>();
	private int orders;

	public static synchronized void start(int port) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", new StubServer());
			server.start();
		}
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
		System.out.println("server " + path + " " + body
				+ (path.startsWith("/gdt") ? " User-Agent=" + exchange.getRequestHeaders().getFirst("User-Agent") : ""));
		String answer;
		try {
			JSONObject data = answer(path, new JSONObject(body));
			answer = data == null ? "{\"code\":1,\"msg\":\"refused\"}" : new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
		} catch (Exception e) {
			answer = "{\"code\":1,\"msg\":\"bad request\"}";
		}
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The data of an accepted request, or null for a refusal. */
	private JSONObject answer(String path, JSONObject request) throws Exception {
		if (path.equals("/platform/login")) {
			String uid = request.optString("uid");
			String token = request.optString("token");
			if (uid.isEmpty() || token.isEmpty()) {
				return null;
			}
			return new JSONObject().put("token", uid + "." + Integer.toHexString((uid + ":" + token).hashCode()));
		} else if (path.equals("/platform/order")) {
			if (request.optString("money").isEmpty()) {
				return null;
			}
			JSONObject cchData = new JSONObject().put("count", "1").put("goodsID", request.optString("order_name"));
			return new JSONObject().put("order_no", "M" + (++orders)).put("cch_data", cchData.toString());
		} else if (path.equals("/sjoy/login")) {
			String account = request.optString("account");
			String password = request.optString("password");
			boolean isReg = !passwords.containsKey(account);
			if (account.isEmpty() || !isReg && !passwords.get(account).equals(password)) {
				return null;
			}
			passwords.put(account, password);
			return user("a" + Integer.toHexString(account.hashCode()), isReg, false);
		} else if (path.equals("/sjoy/visitor")) {
			String device = request.optString("device");
			boolean isReg = !visitors.containsKey(device);
			if (device.isEmpty()) {
				return null;
			}
			if (isReg) {
				visitors.put(device, "v" + (visitors.size() + 1));
			}
			return user(visitors.get(device), isReg, true);
		} else if (path.equals("/sjoy/pay")) {
			return paid ? new JSONObject().put("no", "S" + (++orders)) : null;
		}
		// report, role, Reyun and GDT: printed above
		return new JSONObject();
	}

	private static JSONObject user(String uid, boolean isReg, boolean isVisitor) throws Exception {
		return new JSONObject().put("uid", uid).put("token", UUID.randomUUID().toString())
				.put("is_reg", isReg).put("is_visitor", isVisitor);
	}
}
