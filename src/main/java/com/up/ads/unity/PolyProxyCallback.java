package com.up.ads.unity;

/**
 * The game engine plugin's side of the bridge: every ad answer goes back through it. The C# plugin
 * implements it (an AndroidJavaProxy) and hands it to BaseProxy.bindSDKWithPolyProxyCallback.
 */
public interface PolyProxyCallback {
    /**
     * Gets every ad event for the game; placeId names the placement concerned.
     */
    void invokeCallback(String event, String message, String placeId);
}
