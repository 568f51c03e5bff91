/*
 * Stand-in for the ad server, which can't be had here. It listens on localhost at the port given
 * as its argument: a POST with RequestCode "get" is answered with the VservAppAdsEnabled header,
 * any other with a blank placeholder ad, a strip of two frames, and the headers AdLoader reads.
 */
package adserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

public final class AdServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(final int port) throws IOException {
		InputStream in = AdServer.class.getResourceAsStream("/adserver/ad.png");
		ByteArrayOutputStream strip = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			strip.write(b);
		}
		final byte[] ad = strip.toByteArray();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			Headers headers = exchange.getResponseHeaders();
			byte[] body = new byte[0];
			if ("get".equals(exchange.getRequestHeaders().getFirst("RequestCode"))) {
				headers.set("VservAppAdsEnabled", "true");
			} else {
				body = ad;
				headers.set("AdClickUrl", "http://localhost:" + port + "/click");
				headers.set("AdFrames", "2");
				headers.set("AdFrameDelays", "200,400");
			}
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
