/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest: what a load asks for. Nothing serves ads
 * here, so the request keeps nothing the loads would read.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    /**
     * Both settings are dropped here, unlike the real builder, which puts them in the built
     * request.
     */
    public static class Builder {
        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
