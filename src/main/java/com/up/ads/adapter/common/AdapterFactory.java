package com.up.ads.adapter.common;

import android.content.Context;

import com.up.ads.adapter.BaseAdAdapter;

/**
 * Makes the adapter of a network named in the config; null for an unknown or missing network.
 */
public abstract class AdapterFactory {
    public abstract BaseAdAdapter createAdapter(Context context, String type);
}
