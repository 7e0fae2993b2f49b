/*
 * Stand-in for the servers the app talks to (purchase check, ad config, static files), which
 * can't be had here. It is a small HTTP server on this machine. Clients find it through the
 * system property "standin.server.url" (the ad SDK through its own, AdAuctionClient.SERVER_URL_PROPERTY),
 * which start() sets. Run it alone with: java standin.server.StandInServer [port]
 */
package standin.server;

import com.prosfun.core.pay.PayConfig;
import com.up.ads.net.AdAuctionClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInServer {
    public static final String URL_PROPERTY = "standin.server.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8700";

    private final HttpServer server;
    /** Each request seen, as "METHOD path body", in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PayConfig.CHECK_PATH, new PurchaseCheckHandler(this));
        server.createContext(StaticFilesHandler.PATH, new StaticFilesHandler(this, new java.io.File("stubs/standin/files")));
        server.createContext(AdConfigHandler.PATH, new AdConfigHandler(this));
        server.createContext(AdVersionHandler.PATH, new AdVersionHandler(this));
        server.createContext(AdTrackHandler.PATH, new AdTrackHandler(this));
        server.createContext(AdAuctionHandler.PATH, new AdAuctionHandler(this));
    }

    /** Starts the server on the port (0 picks a free one) and points the clients at it. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        s.server.start();
        System.setProperty(URL_PROPERTY, s.url());
        System.setProperty(AdAuctionClient.SERVER_URL_PROPERTY, s.url());
        return s;
    }

    /** The address the clients use: the setting, else this machine's default port. */
    public static String baseUrl() {
        return System.getProperty(URL_PROPERTY, DEFAULT_URL);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    void record(HttpExchange ex, byte[] body) {
        requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(body));
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8700);
        System.out.println("stand-in server on " + s.url());
    }
}
