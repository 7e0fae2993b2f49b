package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL (form) encoding of request and response bodies.
 */
public class UrlCodec {

    public static String encode(String text, String charset) throws UnsupportedEncodingException {
        // Form encoding: a space becomes "+", not "%20".
        return URLEncoder.encode(text, charset);
    }

    public static String decode(String text, String charset) throws UnsupportedEncodingException {
        // charset must be a name Java knows, else UnsupportedEncodingException.
        return URLDecoder.decode(text, charset);
    }
}
