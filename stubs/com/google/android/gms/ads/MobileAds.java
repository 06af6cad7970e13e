// Sustituto del SDK de Google Mobile Ads (no se sirve aqui; los anuncios no se reconstruyen): solo lo que llama MainActivity.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
        // Nada que inicializar: no hay servicio de anuncios.
    }
}
