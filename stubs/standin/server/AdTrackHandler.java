/*
 * Stand-in for the ad trackers and the SDK's report endpoint (/ads/track): it keeps each hit
 * (the server's request list) and answers an empty 200.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

class AdTrackHandler implements HttpHandler {
    static final String PATH = "/ads/track";
    private final StandInServer owner;

    AdTrackHandler(StandInServer owner) {
        this.owner = owner;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        owner.record(ex, StandInServer.readBody(ex));
        StandInServer.send(ex, 200, "text/plain", new byte[0]);
    }
}
