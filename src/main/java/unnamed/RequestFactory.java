package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Headers and body of a request whose body is a URL-encoded form string.
 */
public class RequestFactory {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * With withDigest, the headers carry the body's Content-MD5 (RFC 1864) so the server can tell
     * a cut or altered body; otherwise there are none.
     */
    public static Headers createHeaders(String body, boolean withDigest) {
        Headers.Builder builder = new Headers.Builder();
        if (withDigest) {
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(body.getBytes(UTF_8));
                builder.add("Content-MD5", Base64.encodeToString(md5, Base64.NO_WRAP));
            } catch (Exception e) {
                AdLog.error("Content-MD5", e);
            }
        }
        return builder.build();
    }

    public static RequestBody createBody(String body) {
        return RequestBody.create(FORM, body);
    }
}
