package com.up.ads.adapter;

/**
 * Hears an ad's show: opened, clicked, closed, or failed to show. Some adapters use the short
 * names.
 */
public interface AdRequestListener {
    void onOpened();

    void onClicked();

    void onClosed();

    void onShowFailed(String message);

    /**
     * The short names forward to the long ones, so implementers write only the four abstract
     * methods.
     */
    default void onOpen() {
        onOpened();
    }

    default void onClick() {
        onClicked();
    }

    default void onClose() {
        onClosed();
    }
}
