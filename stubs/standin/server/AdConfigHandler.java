/*
 * Stand-in for the ad config server's config (GET /ads/config), which can't be had here: it
 * serves stubs/standin/ads_config.json, the plain envelope {"data": {...}} the SDK saves, with
 * each "{base}" in it turned into this server's address so the files it names are fetched here.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

class AdConfigHandler implements HttpHandler {
    static final String PATH = "/ads/config";
    static final File CONFIG = new File("stubs/standin/ads_config.json");
    private final StandInServer owner;

    AdConfigHandler(StandInServer owner) {
        this.owner = owner;
    }

    static String config(StandInServer owner) throws IOException {
        String text = new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8);
        return text.replace("{base}", owner.url());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        owner.record(ex, StandInServer.readBody(ex));
        StandInServer.send(ex, 200, "application/json", config(owner).getBytes(StandardCharsets.UTF_8));
    }
}
