package com.up.ads.wrapper.icon;

/**
 * Hears an icon ad: its load, its display and a click on it.
 */
public interface UPIconAdListener {
    /**
     * Called when the icon ad's load succeeds. onLoadFailed is called when it fails.
     */
    void onLoadSuccessed();

    void onLoadFailed();

    void onClicked();

    void onDisplayed();
}
