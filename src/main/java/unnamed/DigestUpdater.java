/*
 * Declares one method that writes into a supplied MessageDigest and may throw
 * UnsupportedEncodingException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public interface DigestUpdater {
  void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException;
}
