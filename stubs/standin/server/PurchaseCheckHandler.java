/*
 * Stand-in for the pay server's purchase check (POST /pay/check), which can't be had here. The
 * body is the URL-encoded JSON that BillingChecker sends through CacheableRequest:
 * {"ssp_check_list":[{"ssp_id","ssp_token","ssp_pkg"}...], "basic":{...}, ...}. It answers
 * unpaid: status "success" with every listed purchase "failed", so none checks out. The answer
 * is a quoted, URL-encoded JSON string, the form CacheableRequest reads.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PurchaseCheckHandler implements HttpHandler {
    private static final Pattern SSP_ID = Pattern.compile("\"ssp_id\":\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final StandInServer server;

    PurchaseCheckHandler(StandInServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] body = StandInServer.readBody(ex);
        server.record(ex, body);
        if (!"POST".equals(ex.getRequestMethod())) {
            StandInServer.send(ex, 405, "text/plain", new byte[0]);
            return;
        }
        String request = URLDecoder.decode(new String(body, "UTF-8"), "UTF-8");
        StringBuilder answer = new StringBuilder("{\"status\":\"success\",\"response_data\":[");
        Matcher m = SSP_ID.matcher(request);
        for (int i = 0; m.find(); i++) {
            answer.append(i == 0 ? "" : ",").append("{\"ssp_id\":\"").append(m.group(1))
                    .append("\",\"failed\":true,\"finished\":true}");
        }
        answer.append("]}");
        String quoted = "\"" + URLEncoder.encode(answer.toString(), "UTF-8") + "\"";
        StandInServer.send(ex, 200, "text/plain; charset=utf-8", quoted.getBytes("UTF-8"));
    }
}
