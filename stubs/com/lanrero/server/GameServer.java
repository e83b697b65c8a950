package com.lanrero.server;

import com.lanrero.items.Player;
import com.lanrero.util.Encrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's server (game-server.example) and the profile picture service
 * (graph.facebook.com), which are not rebuilt here. It runs on the JDK's own HTTP server, answers
 * the paths PlayerMapper builds and /{uid}/picture, and keeps the players it is given in memory.
 * Requests that carry a player's key are taken over TLS only, on port 443, with the certificate
 * in the JVM's javax.net.ssl.keyStore. A hosts file points both names at 127.0.0.1 (see the README).
 */
public final class GameServer {

	private static final Map<String, Map<String, Object>> sPlayers = new LinkedHashMap<String, Map<String, Object>>();
	private static final Map<String, String> sPostKeys = new HashMap<String, String>();

	/** Starts serving on 127.0.0.1 at the port, and over TLS at 443, once in the whole JVM. */
	public static synchronized void start(int port) throws IOException, NoSuchAlgorithmException {
		if (System.getProperty("game.server.port") != null)
			return;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", GameServer::handle);
		server.start();
		HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		tls.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		tls.createContext("/", GameServer::handle);
		tls.start();
		System.setProperty("game.server.port", String.valueOf(port));
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getRawPath().substring(1).split("/");
		byte[] body;
		String type = "application/json";
		int status = 200;
		try {
			if (path.length == 2 && path[1].equals("picture")) {
				body = picture(path[0]);
				type = "image/png";
			} else {
				Map<String, String> args = new HashMap<String, String>();
				for (int i = 2; i + 1 < path.length; i += 2)
					args.put(path[i], URLDecoder.decode(path[i + 1], "UTF-8"));
				JSONObject answer = answer(path.length > 1 ? path[1] : "", args, exchange instanceof HttpsExchange);
				if (answer == null) {
					status = 403;
					answer = new JSONObject().put("error", "refused");
				}
				body = answer.toString().getBytes("UTF-8");
			}
		} catch (JSONException | RuntimeException e) {
			status = 400;
			body = ("{\"error\":\"" + e + "\"}").getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The answer to one game request, or null when its key is refused or came in the clear. */
	private static synchronized JSONObject answer(String action, Map<String, String> args, boolean secure) throws JSONException {
		String fbid = args.get("fbid");
		boolean keyed = secure && Encrypt.GetKey(fbid).equals(args.get("key"));
		switch (action) {
			case "exists":
				return new JSONObject().put("exists", sPlayers.containsKey(fbid));
			case "createplayer":
				if (!keyed)
					return null;
				if (!sPlayers.containsKey(fbid))
					sPlayers.put(fbid, newPlayer(fbid, args.get("name"), 0));
				return new JSONObject().put("created", true);
			case "getpostkey":
				if (!keyed)
					return null;
				String postKey = UUID.randomUUID().toString();
				sPostKeys.put(fbid, postKey);
				return new JSONObject().put("post_key", postKey);
			case "updateplayer":
				String handedOut = sPostKeys.remove(fbid);
				if (!keyed || handedOut == null || !Encrypt.GetKey(handedOut).equals(args.get("postkey")))
					return null;
				Map<String, Object> player = sPlayers.get(fbid);
				if (player == null)
					sPlayers.put(fbid, player = newPlayer(fbid, "PLAYER", 0));
				for (String field : player.keySet())
					if (args.containsKey(field) && !field.equals("fbid") && !field.equals("name"))
						player.put(field, Integer.parseInt(args.get(field)));
				return new JSONObject().put("updated", true);
			case "player":
				return sPlayers.containsKey(fbid) ? json(sPlayers.get(fbid)) : new JSONObject().put("error", "no such player");
			case "getbyrank":
				int rank = Integer.parseInt(args.get("rank"));
				Map<String, Object> opponent = null;
				for (Map<String, Object> p : sPlayers.values()) {
					int r = (Integer) p.get("rank");
					if (!p.get("fbid").equals(fbid) && r >= rank && (opponent == null || r < (Integer) opponent.get("rank")))
						opponent = p;
				}
				return json(opponent != null ? opponent : newPlayer("-1", "SNIPE BOT", rank));
			default:
				throw new IllegalArgumentException("unknown request " + action);
		}
	}

	/** A new player's fields, named as PlayerMapper reads them, with Player's starting values. */
	private static Map<String, Object> newPlayer(String fbid, String name, int rank) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("fbid", fbid);
		p.put("name", name);
		String[] pairs = new Player().getPostUrl().substring(1).split("/");
		for (int i = 0; i + 1 < pairs.length; i += 2)
			p.put(pairs[i], Integer.parseInt(pairs[i + 1]));
		p.put("rank", rank);
		return p;
	}

	/** The player with its place among all players ordered by kills. */
	private static JSONObject json(Map<String, Object> player) throws JSONException {
		JSONObject o = new JSONObject(player);
		int standing = 1;
		for (Map<String, Object> p : sPlayers.values())
			if ((Integer) p.get("kills") > (Integer) player.get("kills"))
				standing++;
		return o.put("global_standing", standing);
	}

	/** A small picture in one solid colour, a colour per user. */
	private static byte[] picture(String uid) throws IOException {
		BufferedImage image = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(uid.hashCode() & 0xffffff));
		g.fillRect(0, 0, 50, 50);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
