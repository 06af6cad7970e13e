// Sustituto del SDK de Google Mobile Ads (no se sirve aqui; los anuncios no se reconstruyen): solo lo que llama MainActivity.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Ignores deviceId; the SDK registers it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
