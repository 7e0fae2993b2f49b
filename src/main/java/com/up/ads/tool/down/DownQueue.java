package com.up.ads.tool.down;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads queued files one after another on its own thread, and tells each request's callback
 * how it went.
 */
public class DownQueue {
    public interface DownCallback {
        void onDownFail(Exception e, int code, ResQuest quest);

        void onDownSuccess(ResQuest quest);

        /** Progress: bytes so far, total bytes (-1 when unknown), and the request's expected size. */
        void onReceive(long received, long total, long expected);
    }

    /**
     * This is keyed by url. Re-adding a url that is already pending replaces its request but keeps
     * its old place, because a LinkedHashMap keeps insertion order on a re-put.
     */
    private final LinkedHashMap<String, ResQuest> pending = new LinkedHashMap<>();
    /**
     * A single thread, so downloads never overlap and jobs run in the order they were submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public synchronized void addDownResQuest(ResQuest quest) {
        if (quest != null && quest.url != null) {
            pending.put(quest.url, quest);
        }
    }

    public synchronized void deleteDownResquest(String url) {
        pending.remove(url);
    }

    /** Downloads everything queued. */
    public void start() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Each request is taken under the lock one at a time. Requests added or deleted
                // during a download are seen by the next pass, and the loop ends when the map is
                // empty.
                for (ResQuest quest; (quest = next()) != null; ) {
                    download(quest);
                }
            }
        });
    }

    /** Downloads this request before the rest of the queue. */
    public void start(final ResQuest quest) {
        // The request is dropped from the queue first, so a running drain won't download it a
        // second time.
        deleteDownResquest(quest.url);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                download(quest);
            }
        });
    }

    private synchronized ResQuest next() {
        if (pending.isEmpty()) {
            return null;
        }
        String url = pending.keySet().iterator().next();
        return pending.remove(url);
    }

    private void download(ResQuest quest) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(quest.url).openConnection();
            // Any final status other than 200 is a failure and is reported with that code. The
            // finally block still disconnects.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(quest, new Exception("HTTP " + code + " for " + quest.url), code);
                return;
            }
            File out = new File(quest.savepath);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            // This is -1 when the server sends no length, and onReceive gets it as is.
            long total = conn.getContentLength();
            long received = 0;
            try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                    received += n;
                    if (quest.processCallback != null) {
                        quest.processCallback.onReceive(received, total, quest.fileSize);
                    }
                }
            }
            // Success is reported after both streams close. The md5, fileSize and byte count are
            // not compared here, so the callback does any such check.
            if (quest.processCallback != null) {
                quest.processCallback.onDownSuccess(quest);
            }
        } catch (Exception e) {
            // An exception from a callback is caught here too. A throwing onDownSuccess is
            // therefore also reported through onDownFail, with code -1.
            fail(quest, e, -1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(ResQuest quest, Exception e, int code) {
        // Without a callback, the failure is dropped with no report.
        if (quest.processCallback != null) {
            quest.processCallback.onDownFail(e, code, quest);
        }
    }
}
