/*
 * Stand-in for the servers that host the app's static files (e.g. icon-ad images): serves
 * GET /files/<name> from a folder on this machine, 404 for a name it does not hold.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

class StaticFilesHandler implements HttpHandler {
    static final String PATH = "/files/";
    private final StandInServer owner;
    private final File dir;

    StaticFilesHandler(StandInServer owner, File dir) {
        this.owner = owner;
        this.dir = dir;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        owner.record(ex, StandInServer.readBody(ex));
        String name = ex.getRequestURI().getPath().substring(PATH.length());
        File file = new File(dir, name);
        if (name.isEmpty() || name.contains("..") || !file.isFile()) {
            StandInServer.send(ex, 404, "text/plain", "not found".getBytes());
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        StandInServer.send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }
}
