/*
 * Stand-in for the ad bid auction (POST /ads/auction): the body holds the bids as
 * {"d":[{"ri": request id, "fi": price}...]}. There are no other bidders here, so a bid above
 * zero wins ("win"); otherwise the answer is "loss".
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AdAuctionHandler implements HttpHandler {
    static final String PATH = "/ads/auction";
    private static final Pattern PRICE = Pattern.compile("\"fi\"\\s*:\\s*\"?([0-9.eE+-]+)");
    private final StandInServer owner;

    AdAuctionHandler(StandInServer owner) {
        this.owner = owner;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] body = StandInServer.readBody(ex);
        owner.record(ex, body);
        boolean win = false;
        Matcher m = PRICE.matcher(new String(body, StandardCharsets.UTF_8));
        while (m.find()) {
            try {
                win |= Double.parseDouble(m.group(1)) > 0;
            } catch (NumberFormatException ignored) {
            }
        }
        StandInServer.send(ex, 200, "text/plain", (win ? "win" : "loss").getBytes(StandardCharsets.UTF_8));
    }
}
