// Sustituto del SDK de Google Mobile Ads (no se sirve aqui; los anuncios no se reconstruyen): solo lo que llama MainActivity.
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
        // Instant here; the SDK loads asynchronously.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        // Closes now; SDK waits for dismissal.
        adListener.onAdClosed();
    }
}
