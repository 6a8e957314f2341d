package com.calvinex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the game server, on loopback: answers the version check from the versionCode it is sent
 * and serves the new package. Making it points the JVM's proxy setting, and so game-server.example, at it.
 */
public class GameServer {
	public final HttpServer http;
	private final int latestVersionCode, isUpdate;
	private final byte[] apk = new byte[300 * 1024];

	public GameServer(int latestVersionCode, int isUpdate) throws IOException {
		this.latestVersionCode = latestVersionCode;
		this.isUpdate = isUpdate;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/h5/app_version_check/versioncheck.php", ex -> send(ex, versionAnswer(
				Integer.parseInt(ex.getRequestURI().getQuery().replaceAll(".*versionCode=(\\d+).*", "$1"))).getBytes("UTF-8")));
		http.createContext("/h5/app/", ex -> send(ex, apk));
		http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
	}

	/** The answer to the version check of an app at versionCode. */
	public String versionAnswer(int versionCode) {
		return "{\"type\":" + (latestVersionCode > versionCode ? 1 : 0) + ",\"is_update\":" + isUpdate
				+ ",\"package_url\":\"http://game-server.example/h5/app/kdyglm_" + latestVersionCode
				+ ".apk\",\"package_size\":\"" + apk.length / 1024 + "KB\"}";
	}

	private static void send(HttpExchange ex, byte[] body) throws IOException {
		System.out.println("game-server: " + ex.getRequestMethod() + " " + ex.getRequestURI());
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
