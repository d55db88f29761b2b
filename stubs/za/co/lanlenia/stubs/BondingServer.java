package za.co.lanlenia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import za.co.lanlenia.net.LabelBundle;

/**
 * Stand-in for the bonding server, a sign-in service: HTTP on port 7009, LabelBundle bodies.
 * It verifies devices with a new access token each time, makes a random code for a number and
 * writes it to its output in place of the SMS, checks that code and remembers bonded devices.
 * Its state lives in memory only.
 */
public class BondingServer implements HttpHandler {

	public static final int PORT = 7009;

	private final HttpServer server;
	private final PrintStream out;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> devices = new HashMap<String, String>();// access token -> device
	private final Map<String, String> bonded = new HashMap<String, String>();// device -> number
	private final Map<String, String[]> codes = new HashMap<String, String[]>();// access token -> number, code
	private final Set<String> known = new HashSet<String>();// numbers registration was asked for

	public BondingServer(String host, PrintStream output) throws IOException {
		out = output;
		server = HttpServer.create(new InetSocketAddress(host, PORT), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			JSONObject request = new JSONObject(LabelBundle.parse(exchange.getRequestBody().readAllBytes()).getName());
			JSONObject reply = new JSONObject().put("status", 0);
			LabelBundle answer;

			switch (exchange.getRequestURI().getPath()) {
			case "/verification":
				answer = LabelBundle.create("INIT_MSISDN_RSP");
				verify(request, reply);
				break;
			case "/registration":
				answer = LabelBundle.create("SEND_SMS_RSP");
				register(request, reply);
				break;
			case "/bonding":
				answer = LabelBundle.create("VERIFY_OTP_RSP");
				bond(request, reply);
				break;
			default:
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			answer.setName(reply.toString());
			byte[] body = answer.serialize();
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		} catch (RuntimeException | JSONException ex) {
			exchange.sendResponseHeaders(400, -1);
		} finally {
			exchange.close();
		}
	}

	// A: the device is bonded to this number; B: the number is unknown; C: known, not bonded here
	private void verify(JSONObject request, JSONObject reply) throws JSONException {
		String device = request.getString("usid");
		String number = request.getString("kmsisdn");
		String token = UUID.randomUUID().toString();
		devices.put(token, device);

		String rule = number.equals(bonded.get(device)) ? "A" : known.contains(number) ? "C" : "B";
		reply.put("rule", rule).put("message", "Verified").put("accessToken", token).put("kmsisdn", number);
	}

	private void register(JSONObject request, JSONObject reply) throws JSONException {
		String token = request.optString("accessToken");
		String number = request.getString("kmsisdn");
		String device = devices.get(token);

		if (device == null) {
			reply.put("status", 11563).put("message", "Unknown access token");
			return;
		}
		known.add(number);
		reply.put("kmsisdn", number).put("accessToken", token);

		if (number.equals(bonded.get(device))) {
			reply.put("xmsisdn", number).put("message", "Device already bonded");
		} else {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(token, new String[] { number, code });
			out.println("SMS to " + number + ": " + code);
			reply.put("message", "Code sent");
		}
	}

	private void bond(JSONObject request, JSONObject reply) throws JSONException {
		String token = request.optString("accessToken");
		String[] pending = codes.get(token);

		if (pending == null || !pending[1].equals(request.getString("otp"))) {
			reply.put("status", 11561).put("message", "Invalid code");
			return;
		}
		codes.remove(token);
		bonded.put(devices.get(token), pending[0]);
		reply.put("message", "Bonded").put("kmsisdn", pending[0]);
	}
}
