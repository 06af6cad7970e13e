// Stand-in for the Google Mobile Ads SDK (not served here; ads are not rebuilt): only what MainActivity calls.
package com.google.android.gms.ads;

import android.content.Context;

/** Interstitial: loadAd lo da por cargado; show lo muestra y lo cierra en el acto. */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (adListener != null)
            adListener.onAdClosed();
    }
}
