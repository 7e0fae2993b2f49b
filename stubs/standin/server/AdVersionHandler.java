/*
 * Stand-in for the ad config server's version (GET /ads/version): the "region" of the config it
 * serves, which is how the SDK tells whether its saved config is still current.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AdVersionHandler implements HttpHandler {
    static final String PATH = "/ads/version";
    private static final Pattern REGION = Pattern.compile("\"region\"\\s*:\\s*\"([^\"]*)\"");
    private final StandInServer owner;

    AdVersionHandler(StandInServer owner) {
        this.owner = owner;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        owner.record(ex, StandInServer.readBody(ex));
        Matcher m = REGION.matcher(AdConfigHandler.config(owner));
        if (!m.find()) {
            StandInServer.send(ex, 404, "text/plain", "no version".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.send(ex, 200, "text/plain", m.group(1).getBytes(StandardCharsets.UTF_8));
    }
}
