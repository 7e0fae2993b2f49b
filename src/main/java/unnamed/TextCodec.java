package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Turns a name into a stable file name: the hex MD5 of its UTF-8 bytes, the same on every run.
 */
public class TextCodec {

    public static String encode(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                // %02x keeps leading zeros, so each byte gives two characters and every name has
                // 32.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // UTF-8 and MD5 are always there, so this is not expected; a null text also ends here.
            throw new IllegalStateException(e);
        }
    }
}
