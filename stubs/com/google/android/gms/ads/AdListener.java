// Sustituto del SDK de Google Mobile Ads (no se sirve aqui; los anuncios no se reconstruyen): solo lo que llama MainActivity.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
