package unnamed;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Headers and body of a request whose body is a URL-encoded form string.
 */
public class RequestFactory {

    /**
     * Has no charset parameter; see createBody for what OkHttp does then.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    /**
     * Nothing in the app says which headers the body calls for, so there are none beyond the
     * Content-Type the request adds.
     */
    public static Headers createHeaders(String body, boolean withDigest) {
        // body and withDigest are not used; every call gives an empty set.
        return new Headers.Builder().build();
    }

    public static RequestBody createBody(String body) {
        // With no charset in FORM, OkHttp encodes the body as UTF-8 and adds charset=utf-8 to the
        // type.
        return RequestBody.create(FORM, body);
    }
}
