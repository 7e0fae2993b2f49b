/*
 * Empty marker interface annotated with KeepForSdk.
 */
package unnamed;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface SdkMarker {
}
