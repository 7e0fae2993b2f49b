package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.up.ads.Engine;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request library's answers, with the network replaced by an okhttp interceptor. */
@RunWith(RobolectricTestRunner.class)
public class CacheableRequestTest {
    /**
     * Callbacks may come from another thread; the queue hands each result over with a timeout.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    /**
     * Counts answers given by the interceptor; a throwing interceptor never increments it.
     */
    private final AtomicInteger sent = new AtomicInteger();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Clears in-memory state so an earlier test's cached answer cannot reply.
        Engine.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void eachFailureEndsInItsErrorCode() throws Exception {
        // Codes: 1 network failure, 2 body not decodable to JSON, 3 status not "success", 4
        // request not valid.
        assertEquals("error 1", run(request(chain -> {
            throw new IOException("offline");
        }, "")));
        assertEquals("error 2", run(request(answering(""), "")));
        // A quoted string that decodes to text that is not JSON.
        assertEquals("error 2", run(request(answering("\"not json\""), "")));
        assertEquals("error 3", run(request(answering(encoded("{\"status\":\"fail\"}")), "")));
        Probe invalid = request(answering(encoded("{\"status\":\"success\"}")), "");
        invalid.valid = false;
        assertEquals("error 4", run(invalid));
        // Empty, "not json" and "fail" were answered; the IOException threw before counting. 3 in
        // all.
        assertEquals(3, sent.get()); // the invalid request never went out
    }

    @Test
    public void aSuccessIsCachedInMemoryAndOnFile() throws Exception {
        Interceptor server = answering(encoded("{\"status\":\"success\",\"v\":7}"));
        assertEquals("ok 7 false", run(request(server, "key")));
        // Same cache key, so the second answer comes from cache without a request.
        assertEquals("ok 7 true", run(request(server, "key")));
        // Memory is cleared but the file copy stays, so the third answer is still cached and sent
        // stays 1.
        Engine.reset();
        assertEquals("ok 7 true", run(request(server, "key")));
        assertEquals(1, sent.get());
    }

    @Test
    public void aRetryGoesToTheBackupUrl() throws Exception {
        Probe probe = request(chain -> {
            if (chain.request().url().encodedPath().equals("/a")) {
                throw new IOException("down");
            }
            return answering(encoded("{\"status\":\"success\",\"v\":8}")).intercept(chain);
        }, "");
        // One retry allows a second attempt, which goes to the backup URL and succeeds.
        probe.maxRetries = 1;
        probe.backupUrl = "http://localhost/b";
        assertEquals("ok 8 false", run(probe));
    }

    private String run(Probe probe) throws InterruptedException {
        probe.setCallback(new CacheableRequest.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, boolean fromCache) {
                results.add("ok " + data.optInt("v") + " " + fromCache);
            }

            @Override
            public void onError(int errorCode, String errorDes) {
                results.add("error " + errorCode);
            }
        });
        probe.execute();
        // Null after 10 s with no callback, failing the caller's assertEquals.
        return results.poll(10, TimeUnit.SECONDS);
    }

    private Probe request(Interceptor network, String cacheKey) {
        Probe probe = new Probe(context);
        // Path "/a" is what the retry test's interceptor fails on.
        probe.baseUrl = "http://localhost/a";
        probe.interceptor = network;
        probe.key = cacheKey;
        return probe;
    }

    private Interceptor answering(String body) {
        return chain -> {
            sent.incrementAndGet();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK").body(ResponseBody.create(MediaType.parse("text/plain"), body)).build();
        };
    }

    /** The server's form: a quoted, URL-encoded JSON string. */
    private static String encoded(String json) throws IOException {
        // URLEncoder turns spaces into '+', as a form encoder does.
        return "\"" + URLEncoder.encode(json, "UTF-8") + "\"";
    }

    /**
     * Hands the decoded JSON straight back so tests can read "v"; the key and validity are set per
     * test.
     */
    static class Probe extends CacheableRequest<JSONObject> {
        String key;
        boolean valid = true;

        Probe(Context context) {
            super(context);
        }

        @Override
        public String getTag() {
            return "Probe";
        }

        @Override
        public String getCacheSubdir() {
            return "probe";
        }

        @Override
        public void addExtraParams(JSONObject json) throws JSONException {
            json.put("q", 1);
        }

        @Override
        public JSONObject parseData(JSONObject data) {
            return data;
        }

        @Override
        public String getCacheKey() {
            return key;
        }

        @Override
        public boolean isValid() {
            return valid;
        }
    }
}
